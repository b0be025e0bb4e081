package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 BitmapDescriptorFactory: makes marker icons from
 * drawable resources.
 */
public final class BitmapDescriptorFactory
{
	private BitmapDescriptorFactory()
	{
	}

	public static BitmapDescriptor fromResource(int aResourceId)
	{
		return new BitmapDescriptor(aResourceId);
	}
}

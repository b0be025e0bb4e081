package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 BitmapDescriptor: a marker icon, here the drawable
 * resource it is made from.
 */
public final class BitmapDescriptor
{
	private final int	myResourceId;

	BitmapDescriptor(int aResourceId)
	{
		myResourceId = aResourceId;
	}

	public int getResourceId()
	{
		return myResourceId;
	}
}

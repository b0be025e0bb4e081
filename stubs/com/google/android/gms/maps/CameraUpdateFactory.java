package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps Android API v2 CameraUpdateFactory: the two camera moves the app
 * makes.
 */
public final class CameraUpdateFactory
{
	private CameraUpdateFactory()
	{
	}

	public static CameraUpdate newLatLngZoom(LatLng aTarget, float aZoom)
	{
		return new CameraUpdate(aTarget, aZoom, null, 0);
	}

	/** Fits the box into the map, aPadding pixels in from each edge. */
	public static CameraUpdate newLatLngBounds(LatLngBounds aBounds, int aPadding)
	{
		return new CameraUpdate(null, 0, aBounds, aPadding);
	}
}

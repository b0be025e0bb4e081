package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps Android API v2 CameraUpdate: where a camera move goes, either a
 * target at a zoom or a box to fit into the map (resolved against the map's size when drawn).
 */
public final class CameraUpdate
{
	final LatLng		myTarget;
	final float			myZoom;
	final LatLngBounds	myBounds;
	final int			myPadding;

	CameraUpdate(LatLng aTarget, float aZoom, LatLngBounds aBounds, int aPadding)
	{
		myTarget = aTarget;
		myZoom = aZoom;
		myBounds = aBounds;
		myPadding = aPadding;
	}
}

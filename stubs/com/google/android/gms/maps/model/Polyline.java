package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps Android API v2 Polyline: a line drawn on a stand-in GoogleMap.
 */
public final class Polyline
{
	private final GoogleMap			myMap;
	private final PolylineOptions	myOptions;

	public Polyline(GoogleMap aMap, PolylineOptions aOptions)
	{
		myMap = aMap;
		myOptions = aOptions;
	}

	public PolylineOptions getOptions()
	{
		return myOptions;
	}

	public void remove()
	{
		myMap.onShapeRemoved(this);
	}
}

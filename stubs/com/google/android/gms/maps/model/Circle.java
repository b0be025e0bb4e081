package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps Android API v2 Circle: a circle drawn on a stand-in GoogleMap.
 */
public final class Circle
{
	private final GoogleMap		myMap;
	private final CircleOptions	myOptions;

	public Circle(GoogleMap aMap, CircleOptions aOptions)
	{
		myMap = aMap;
		myOptions = aOptions;
	}

	public CircleOptions getOptions()
	{
		return myOptions;
	}

	public void remove()
	{
		myMap.onShapeRemoved(this);
	}
}

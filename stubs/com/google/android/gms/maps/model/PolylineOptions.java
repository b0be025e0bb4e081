package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v2 PolylineOptions: a line's points, width and colour.
 */
public final class PolylineOptions
{
	private final List<LatLng>	myPoints	= new ArrayList<LatLng>();
	private float				myWidth		= 10;
	private int					myColor		= 0xFF000000;

	public PolylineOptions add(LatLng aPoint)
	{
		myPoints.add(aPoint);
		return this;
	}

	public PolylineOptions width(float aWidth)
	{
		myWidth = aWidth;
		return this;
	}

	public PolylineOptions color(int aColor)
	{
		myColor = aColor;
		return this;
	}

	public List<LatLng> getPoints()
	{
		return myPoints;
	}

	public float getWidth()
	{
		return myWidth;
	}

	public int getColor()
	{
		return myColor;
	}
}

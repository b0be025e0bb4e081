package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 CircleOptions: a circle's centre, radius in metres
 * and colours.
 */
public final class CircleOptions
{
	private LatLng	myCenter;
	private double	myRadius;
	private float	myStrokeWidth	= 10;
	private int		myStrokeColor	= 0xFF000000;
	private int		myFillColor;

	public CircleOptions center(LatLng aCenter)
	{
		myCenter = aCenter;
		return this;
	}

	public CircleOptions radius(double aMetres)
	{
		myRadius = aMetres;
		return this;
	}

	public CircleOptions strokeWidth(float aWidth)
	{
		myStrokeWidth = aWidth;
		return this;
	}

	public CircleOptions strokeColor(int aColor)
	{
		myStrokeColor = aColor;
		return this;
	}

	public CircleOptions fillColor(int aColor)
	{
		myFillColor = aColor;
		return this;
	}

	public LatLng getCenter()
	{
		return myCenter;
	}

	public double getRadius()
	{
		return myRadius;
	}

	public float getStrokeWidth()
	{
		return myStrokeWidth;
	}

	public int getStrokeColor()
	{
		return myStrokeColor;
	}

	public int getFillColor()
	{
		return myFillColor;
	}
}

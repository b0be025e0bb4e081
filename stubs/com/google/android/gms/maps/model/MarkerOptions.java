/*
 * Each setter stores its value and returns this; Marker reads the getters.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 MarkerOptions: what a marker is made of.
 */
public final class MarkerOptions
{
	private LatLng				myPosition;
	private BitmapDescriptor	myIcon;
	private String				myTitle;
	private String				mySnippet;

	public MarkerOptions position(LatLng aPosition)
	{
		myPosition = aPosition;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor aIcon)
	{
		myIcon = aIcon;
		return this;
	}

	public MarkerOptions title(String aTitle)
	{
		myTitle = aTitle;
		return this;
	}

	public MarkerOptions snippet(String aSnippet)
	{
		mySnippet = aSnippet;
		return this;
	}

	public LatLng getPosition()
	{
		return myPosition;
	}

	public BitmapDescriptor getIcon()
	{
		return myIcon;
	}

	public String getTitle()
	{
		return myTitle;
	}

	public String getSnippet()
	{
		return mySnippet;
	}
}

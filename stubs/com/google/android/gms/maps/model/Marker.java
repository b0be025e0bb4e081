package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps Android API v2 Marker: a marker on a stand-in GoogleMap, shown as
 * its icon with its title as a label, anchored by default at the icon's bottom centre.
 */
public final class Marker
{
	private final GoogleMap		myMap;
	private final MarkerOptions	myOptions;
	private float				myAnchorU	= 0.5f;
	private float				myAnchorV	= 1f;

	public Marker(GoogleMap aMap, MarkerOptions aOptions)
	{
		myMap = aMap;
		myOptions = aOptions;
	}

	public LatLng getPosition()
	{
		return myOptions.getPosition();
	}

	public BitmapDescriptor getIcon()
	{
		return myOptions.getIcon();
	}

	public String getTitle()
	{
		return myOptions.getTitle();
	}

	public String getSnippet()
	{
		return myOptions.getSnippet();
	}

	public float getAnchorU()
	{
		return myAnchorU;
	}

	public float getAnchorV()
	{
		return myAnchorV;
	}

	/** Sets the point of the icon (fractions of its width and height) that sits on the position. */
	public void setAnchor(float aAnchorU, float aAnchorV)
	{
		myAnchorU = aAnchorU;
		myAnchorV = aAnchorV;
		myMap.onShapeChanged();
	}

	public void showInfoWindow()
	{
		myMap.onInfoWindowShown(this);
	}

	public void remove()
	{
		myMap.onShapeRemoved(this);
	}
}

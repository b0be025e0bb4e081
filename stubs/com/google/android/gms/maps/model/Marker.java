package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps Android API v2 Marker: a marker on a stand-in GoogleMap, shown as
 * its icon with its title as a label, anchored by default at the icon's bottom centre.
 */
public final class Marker
{
	private final GoogleMap		myMap;
	private final LatLng		myPosition;
	private final BitmapDescriptor	myIcon;
	private final String		myTitle;
	private final String		mySnippet;
	private float				myAnchorU	= 0.5f;
	private float				myAnchorV	= 1f;

	public Marker(GoogleMap aMap, MarkerOptions aOptions)
	{
		myMap = aMap;
		myPosition = aOptions.getPosition();
		myIcon = aOptions.getIcon();
		myTitle = aOptions.getTitle();
		mySnippet = aOptions.getSnippet();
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

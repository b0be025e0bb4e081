package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps Android API v2 UiSettings: whether the stand-in map shows its
 * zoom buttons and its compass mark.
 */
public final class UiSettings
{
	private final GoogleMap	myMap;
	private boolean			myZoomControlsEnabled;
	private boolean			myCompassEnabled;

	UiSettings(GoogleMap aMap)
	{
		myMap = aMap;
	}

	public void setZoomControlsEnabled(boolean aEnabled)
	{
		myZoomControlsEnabled = aEnabled;
		myMap.rebuildView();
	}

	public void setCompassEnabled(boolean aEnabled)
	{
		myCompassEnabled = aEnabled;
		myMap.onShapeChanged();
	}

	boolean isZoomControlsEnabled()
	{
		return myZoomControlsEnabled;
	}

	boolean isCompassEnabled()
	{
		return myCompassEnabled;
	}
}

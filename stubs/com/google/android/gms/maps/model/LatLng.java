package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 LatLng: a point in degrees.
 */
public final class LatLng
{
	public final double	latitude;
	public final double	longitude;

	public LatLng(double aLatitude, double aLongitude)
	{
		latitude = aLatitude;
		longitude = aLongitude;
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}

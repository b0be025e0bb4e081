package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API v2 LatLngBounds: the smallest box around the points
 * given to its Builder.
 */
public final class LatLngBounds
{
	public final LatLng	southwest;
	public final LatLng	northeast;

	private LatLngBounds(LatLng aSouthwest, LatLng aNortheast)
	{
		southwest = aSouthwest;
		northeast = aNortheast;
	}

	/** Grows a box to hold every included point. */
	public static final class Builder
	{
		private double	mySouth	= Double.POSITIVE_INFINITY, myWest = Double.POSITIVE_INFINITY;
		private double	myNorth	= Double.NEGATIVE_INFINITY, myEast = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng aPoint)
		{
			mySouth = Math.min(mySouth, aPoint.latitude);
			myNorth = Math.max(myNorth, aPoint.latitude);
			myWest = Math.min(myWest, aPoint.longitude);
			myEast = Math.max(myEast, aPoint.longitude);
			return this;
		}

		public LatLngBounds build()
		{
			if (mySouth > myNorth)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(mySouth, myWest), new LatLng(myNorth, myEast));
		}
	}
}

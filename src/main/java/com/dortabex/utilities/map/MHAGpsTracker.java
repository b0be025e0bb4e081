package com.dortabex.utilities.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

/**
 * Current position for the map screens: the newest last known location of the enabled GPS and
 * network providers, read afresh on every call. Also formats the distance between two points.
 */
public class MHAGpsTracker
{
	private Context myContext;
	private LocationManager myLocationManager;

	public MHAGpsTracker(Context aContext)
	{
		myContext = aContext;
		myLocationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location getLocation()
	{
		return getNewestLastKnownLocation(myLocationManager);
	}

	/** The newest last known location of the enabled GPS and network providers, or null. */
	static Location getNewestLastKnownLocation(LocationManager aManager)
	{
		Location aBest = null;
		for (String aProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
		{
			if (aManager.isProviderEnabled(aProvider))
			{
				Location aLocation = aManager.getLastKnownLocation(aProvider);
				if (aLocation != null && (aBest == null || aLocation.getTime() > aBest.getTime()))
					aBest = aLocation;
			}
		}
		return aBest;
	}

	/**
	 * True when a location fix is known.
	 */
	public boolean canGetLocation()
	{
		return getLocation() != null;
	}

	public double getLatitude()
	{
		Location aLocation = getLocation();
		return aLocation != null ? aLocation.getLatitude() : 0;
	}

	public double getLongitude()
	{
		Location aLocation = getLocation();
		return aLocation != null ? aLocation.getLongitude() : 0;
	}

	public LatLng getLatLng()
	{
		return new LatLng(getLatitude(), getLongitude());
	}

	/**
	 * Offers to open the location settings.
	 */
	public void showSettingsAlert()
	{
		new AlertDialog.Builder(myContext)
				.setTitle("Location settings")
				.setMessage("Your location is not available. Do you want to open the location settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface aDialog, int aWhich)
					{
						myContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/**
	 * Distance between two points as whole kilometres, for example "12 km". Coordinates that do
	 * not parse (such as "" when no current location is stored) give "0 km", which the lists take
	 * as "no distance" and hide the direction button.
	 */
	public static String getDistanceInKM(String aLat1, String aLng1, String aLat2, String aLng2)
	{
		try
		{
			float[] aResults = new float[1];
			Location.distanceBetween(Double.parseDouble(aLat1), Double.parseDouble(aLng1),
					Double.parseDouble(aLat2), Double.parseDouble(aLng2), aResults);
			return Math.round(aResults[0] / 1000.0) + " km";
		}
		catch (NumberFormatException e)
		{
			return "0 km";
		}
	}
}

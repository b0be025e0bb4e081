package com.dortabex.utilities.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * One-shot current location. startListen asks LocationManager for updates from the GPS and
 * network providers that are enabled; the first fix (the last known one, if the device has it)
 * goes to the listener set at that moment, and listening then stops.
 */
public class MHAGpsLocation implements LocationListener
{
	private Activity myActivity;
	private LocationManager myLocationManager;
	private onCurrentLocationReceive myListener;
	private boolean myIsListening = false;
	private Handler myHandler = new Handler(Looper.getMainLooper());

	/**
	 * Receives the fix.
	 */
	public interface onCurrentLocationReceive
	{
		void onCurrentLocationReceive(Location aLocation);
	}

	public MHAGpsLocation(Activity aActivity)
	{
		myActivity = aActivity;
		myLocationManager = (LocationManager) aActivity.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isGpsEnabled()
	{
		return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void setOnCurrentLocationReceiveListener(onCurrentLocationReceive aListener)
	{
		myListener = aListener;
	}

	public void startListen()
	{
		myIsListening = true;
		for (String aProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
		{
			if (myLocationManager.isProviderEnabled(aProvider))
			{
				myLocationManager.requestLocationUpdates(aProvider, 0, 0, this, Looper.getMainLooper());
			}
		}
		final Location aLastKnown = MHAGpsTracker.getNewestLastKnownLocation(myLocationManager);
		// Posted, so that a listener set just after startListen still receives it.
		if (aLastKnown != null)
		{
			myHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					onLocationChanged(aLastKnown);
				}
			});
		}
	}

	public void stopListen()
	{
		myIsListening = false;
		myLocationManager.removeUpdates(this);
	}

	public void callGpsSettingScreen()
	{
		myActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
	public void onLocationChanged(Location aLocation)
	{
		if (!myIsListening || myListener == null)
			return;
		stopListen();
		myListener.onCurrentLocationReceive(aLocation);
	}

	// Below API 30 these three have no default bodies; a provider's change needs nothing here.
	@Override
	public void onStatusChanged(String aProvider, int aStatus, Bundle aExtras)
	{
	}

	@Override
	public void onProviderEnabled(String aProvider)
	{
	}

	@Override
	public void onProviderDisabled(String aProvider)
	{
	}
}

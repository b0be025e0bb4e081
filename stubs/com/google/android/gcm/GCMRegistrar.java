package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (the old gcm.jar). No push service is here:
 * the device's registration id is made once per install and kept in the app's preferences, and
 * registering hands it to the app as the REGISTRATION broadcast that GCMBroadcastReceiver passes on
 * to the app's GCMIntentService.
 */
public final class GCMRegistrar
{
	static final String			ACTION_REGISTRATION		= "com.google.android.c2dm.intent.REGISTRATION";
	static final String			ACTION_RECEIVE			= "com.google.android.c2dm.intent.RECEIVE";
	static final String			EXTRA_REGISTRATION_ID	= "registration_id";
	static final String			EXTRA_UNREGISTERED		= "unregistered";
	static final String			EXTRA_ERROR				= "error";

	private static final String	PREFERENCES				= "com.google.android.gcm";
	private static final String	STAND_IN_REGISTRATION_ID	= "standInRegistrationId";

	private GCMRegistrar()
	{
	}

	/** Throws IllegalStateException on a device too old for push messages (before Android 2.2). */
	public static void checkDevice(Context aContext)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new IllegalStateException("Device must be at least API level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/** Throws IllegalStateException unless the app's manifest declares GCMBroadcastReceiver. */
	public static void checkManifest(Context aContext)
	{
		String aPackage = aContext.getPackageName();
		try
		{
			ActivityInfo[] aReceivers = aContext.getPackageManager().getPackageInfo(aPackage, PackageManager.GET_RECEIVERS).receivers;
			if (aReceivers != null)
				for (ActivityInfo aReceiver : aReceivers)
					if (GCMBroadcastReceiver.class.getName().equals(aReceiver.name))
						return;
		}
		catch (PackageManager.NameNotFoundException aError)
		{
			throw new IllegalStateException("Could not get receivers for package " + aPackage, aError);
		}
		throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName() + " for package " + aPackage);
	}

	/** Sends the device's registration id to the app (REGISTRATION broadcast with "registration_id"). */
	public static void register(Context aContext, String... aSenderIds)
	{
		if (aSenderIds == null || aSenderIds.length == 0)
			throw new IllegalArgumentException("No sender id");
		SharedPreferences aPreferences = aContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String aRegistrationId = aPreferences.getString(STAND_IN_REGISTRATION_ID, null);
		if (aRegistrationId == null)
		{
			aRegistrationId = "APA91b" + UUID.randomUUID().toString().replace("-", "");
			aPreferences.edit().putString(STAND_IN_REGISTRATION_ID, aRegistrationId).commit();
		}
		String aPackage = aContext.getPackageName();
		aContext.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(aPackage).addCategory(aPackage)
				.putExtra(EXTRA_REGISTRATION_ID, aRegistrationId));
	}
}

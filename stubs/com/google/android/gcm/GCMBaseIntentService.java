package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService: the app's GCMIntentService extends
 * it, and it turns the intents that GCMBroadcastReceiver passes on into its callbacks: REGISTRATION
 * into onRegistered (or onError for an "error" extra, onUnregistered for an "unregistered" one),
 * RECEIVE into onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService(String... aSenderIds)
	{
		super("GCMIntentService-" + String.join(",", aSenderIds));
	}

	protected abstract void onRegistered(Context aContext, String aRegistrationId);

	protected abstract void onUnregistered(Context aContext, String aRegistrationId);

	protected abstract void onMessage(Context aContext, Intent aIntent);

	protected abstract void onError(Context aContext, String aErrorId);

	@Override
	protected void onHandleIntent(Intent aIntent)
	{
		if (aIntent == null)
			return;
		if (GCMRegistrar.ACTION_REGISTRATION.equals(aIntent.getAction()))
		{
			if (aIntent.getStringExtra(GCMRegistrar.EXTRA_ERROR) != null)
				onError(this, aIntent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
			else if (aIntent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null)
				onUnregistered(this, aIntent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
			else
				onRegistered(this, aIntent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
		}
		else if (GCMRegistrar.ACTION_RECEIVE.equals(aIntent.getAction()))
			onMessage(this, aIntent);
	}
}

package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBroadcastReceiver: the receiver the manifest declares
 * for the REGISTRATION and RECEIVE broadcasts. It passes each one on, as it is, to the app's
 * service named "(package).GCMIntentService".
 */
public class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context aContext, Intent aIntent)
	{
		aContext.startService(new Intent(aIntent).setClassName(aContext, aContext.getPackageName() + ".GCMIntentService"));
	}
}

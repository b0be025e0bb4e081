package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: ties an activity's lifecycle to the
 * active Session. It makes sure an active session exists from onCreate on (the activity forwards
 * every activity result to it), hears that session's state changes through its callback while
 * the activity is resumed, and keeps the one share dialog call that is waiting for its result.
 */
public class UiLifecycleHelper
{
	private static final String			PENDING_CALL_KEY	= "com.facebook.UiLifecycleHelper.pendingCallRequestCode";

	private final Activity				myActivity;
	private final Session.StatusCallback	myCallback;
	private FacebookDialog.PendingCall	myPendingCall;

	public UiLifecycleHelper(Activity aActivity, Session.StatusCallback aCallback)
	{
		myActivity = aActivity;
		myCallback = aCallback;
	}

	public void onCreate(Bundle aSavedInstanceState)
	{
		if (Session.getActiveSession() == null)
			Session.setActiveSession(new Session());
		if (aSavedInstanceState != null && aSavedInstanceState.containsKey(PENDING_CALL_KEY))
			myPendingCall = new FacebookDialog.PendingCall(aSavedInstanceState.getInt(PENDING_CALL_KEY));
	}

	public void onResume()
	{
		Session aSession = Session.getActiveSession();
		if (aSession != null)
			aSession.addCallback(myCallback);
	}

	public void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
	{
		if (myPendingCall != null && myPendingCall.getRequestCode() == aRequestCode)
			myPendingCall = null;
	}

	public void onSaveInstanceState(Bundle aOutState)
	{
		if (myPendingCall != null)
			aOutState.putInt(PENDING_CALL_KEY, myPendingCall.getRequestCode());
	}

	public void onPause()
	{
		Session aSession = Session.getActiveSession();
		if (aSession != null)
			aSession.removeCallback(myCallback);
	}

	public void onDestroy()
	{
		myPendingCall = null;
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall aPendingCall)
	{
		myPendingCall = aPendingCall;
	}
}

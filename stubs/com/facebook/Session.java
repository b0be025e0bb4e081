package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 3.x Session: a sign-in session that opens for the stand-in
 * user (see Request) without any Facebook service. There is one active session; its state changes
 * are reported to the callbacks added to it. The stand-in keeps no access token, so closing it
 * only drops the session to CLOSED.
 */
public class Session
{
	private static Session			ourActiveSession;

	private final List<StatusCallback>	myCallbacks	= new ArrayList<StatusCallback>();
	private SessionState			myState		= SessionState.CREATED;

	/** Receives the state changes of a session. */
	public interface StatusCallback
	{
		void call(Session aSession, SessionState aState, Exception aException);
	}

	public static Session getActiveSession()
	{
		return ourActiveSession;
	}

	static void setActiveSession(Session aSession)
	{
		ourActiveSession = aSession;
	}

	/**
	 * Makes a new active session (unless the active one is already open) and logs the stand-in
	 * user in: the session is OPENING at once and OPENED, with aCallback told, on the main looper
	 * as a real asynchronous login would be. The stand-in login needs no UI, so aAllowLoginUI
	 * changes nothing.
	 */
	public static Session openActiveSession(Activity aActivity, boolean aAllowLoginUI, StatusCallback aCallback)
	{
		Session aSession = ourActiveSession;
		if (aSession == null || !aSession.isOpened())
		{
			aSession = new Session();
			ourActiveSession = aSession;
		}
		aSession.addCallback(aCallback);
		if (!aSession.isOpened())
		{
			aSession.myState = SessionState.OPENING;
			Session aOpening = aSession;
			new Handler(Looper.getMainLooper()).post(() ->
			{
				if (aOpening.myState == SessionState.OPENING)
					aOpening.changeState(SessionState.OPENED);
			});
		}
		else
			aCallback.call(aSession, aSession.myState, null);
		return aSession;
	}

	public SessionState getState()
	{
		return myState;
	}

	public boolean isOpened()
	{
		return myState.isOpened();
	}

	public boolean isClosed()
	{
		return myState.isClosed();
	}

	public void closeAndClearTokenInformation()
	{
		if (myState != SessionState.CLOSED)
			changeState(SessionState.CLOSED);
	}

	/**
	 * The stand-in login starts no activity, so no activity result belongs to it: always false.
	 */
	public boolean onActivityResult(Activity aActivity, int aRequestCode, int aResultCode, Intent aData)
	{
		return false;
	}

	void addCallback(StatusCallback aCallback)
	{
		if (aCallback != null && !myCallbacks.contains(aCallback))
			myCallbacks.add(aCallback);
	}

	void removeCallback(StatusCallback aCallback)
	{
		myCallbacks.remove(aCallback);
	}


	private void changeState(SessionState aState)
	{
		myState = aState;
		for (StatusCallback aCallback : new ArrayList<StatusCallback>(myCallbacks))
			aCallback.call(this, aState, null);
	}
}

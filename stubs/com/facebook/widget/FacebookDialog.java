package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookDialog with its share dialog builder. No
 * Facebook app is here, so presenting the share dialog offers the link to any app that shares
 * text (a chooser started for a result) and returns the call that waits for that result.
 */
public class FacebookDialog
{
	private static final int	SHARE_REQUEST_CODE	= 0xFACE;

	private final Activity		myActivity;
	private final String		myLink;

	private FacebookDialog(Activity aActivity, String aLink)
	{
		myActivity = aActivity;
		myLink = aLink;
	}

	public PendingCall present()
	{
		Intent aShare = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, myLink);
		myActivity.startActivityForResult(Intent.createChooser(aShare, null), SHARE_REQUEST_CODE);
		return new PendingCall(SHARE_REQUEST_CODE);
	}

	/** A presented dialog waiting for its activity result, known by its request code. */
	public static class PendingCall
	{
		private final int	myRequestCode;

		public PendingCall(int aRequestCode)
		{
			myRequestCode = aRequestCode;
		}

		public int getRequestCode()
		{
			return myRequestCode;
		}
	}

	/** Builds a dialog that shares a link. */
	public static class ShareDialogBuilder
	{
		private final Activity	myActivity;
		private String			myLink;

		public ShareDialogBuilder(Activity aActivity)
		{
			myActivity = aActivity;
		}

		public ShareDialogBuilder setLink(String aLink)
		{
			myLink = aLink;
			return this;
		}

		public FacebookDialog build()
		{
			return new FacebookDialog(myActivity, myLink);
		}
	}
}

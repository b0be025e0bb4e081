package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook Android SDK 3.x WebDialog with its feed dialog builder. No Facebook
 * page can be shown, so the dialog shows the feed parameters as plain text; a tap closes it, and
 * its listener hears that nothing was posted (values without "post_id", no error).
 */
public class WebDialog extends Dialog
{
	/** Hears how the dialog ended. */
	public interface OnCompleteListener
	{
		void onComplete(Bundle aValues, FacebookException aError);
	}

	WebDialog(Context aContext, Bundle aParameters, OnCompleteListener aListener)
	{
		super(aContext);
		StringBuilder aText = new StringBuilder();
		for (String aKey : aParameters.keySet())
			aText.append(aKey).append(": ").append(aParameters.get(aKey)).append('\n');
		TextView aTextView = new TextView(aContext);
		aTextView.setPadding(24, 24, 24, 24);
		aTextView.setText(aText.toString().trim());
		aTextView.setOnClickListener(aView ->
		{
			dismiss();
			if (aListener != null)
				aListener.onComplete(new Bundle(), null);
		});
		setContentView(aTextView);
	}

	/** Builds the feed dialog; the stand-in posts nothing, so it needs nothing of the session. */
	public static class FeedDialogBuilder
	{
		private final Context		myContext;
		private final Bundle		myParameters;
		private OnCompleteListener	myListener;

		public FeedDialogBuilder(Context aContext, Session aSession, Bundle aParameters)
		{
			myContext = aContext;
			myParameters = aParameters != null ? aParameters : new Bundle();
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener aListener)
		{
			myListener = aListener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(myContext, myParameters, myListener);
		}
	}
}

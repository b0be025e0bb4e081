package com.facebook;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Android SDK 3.x RequestAsyncTask: runs a Request's completion later
 * on the main looper, as the answer of a real network request would arrive.
 */
public class RequestAsyncTask
{
	private final Runnable	myCompletion;

	RequestAsyncTask(Runnable aCompletion)
	{
		myCompletion = aCompletion;
	}

	RequestAsyncTask execute()
	{
		new Handler(Looper.getMainLooper()).post(myCompletion);
		return this;
	}
}

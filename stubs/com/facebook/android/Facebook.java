package com.facebook.android;

import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for the old Facebook Android SDK class com.facebook.android.Facebook (the synchronous
 * Graph API client). No Graph API is served here, so every request fails with an IOException,
 * as one would without a network; making the object does nothing that can fail.
 */
public class Facebook
{
	private final String	myAppId;

	public Facebook(String aAppId)
	{
		myAppId = aAppId;
	}

	public String request(String aGraphPath) throws IOException
	{
		return request(aGraphPath, new Bundle(), "GET");
	}

	public String request(String aGraphPath, Bundle aParameters, String aHttpMethod) throws IOException
	{
		throw new IOException("No Graph API here for app " + myAppId + ": " + aHttpMethod + " " + aGraphPath);
	}
}

package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookException: the error a Facebook dialog or
 * request reports.
 */
public class FacebookException extends RuntimeException
{
	public FacebookException(String aMessage)
	{
		super(aMessage);
	}
}

package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException: the error a
 * Facebook dialog reports when the user cancels it.
 */
public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException(String aMessage)
	{
		super(aMessage);
	}
}

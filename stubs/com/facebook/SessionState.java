package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x SessionState: the states a stand-in Session goes
 * through (created, opening while the login runs, opened, closed).
 */
public enum SessionState
{
	CREATED, OPENING, OPENED, CLOSED;

	public boolean isOpened()
	{
		return this == OPENED;
	}

	public boolean isClosed()
	{
		return this == CLOSED;
	}
}

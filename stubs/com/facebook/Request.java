package com.facebook;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook Android SDK 3.x Request: only the "me" request, answered with the
 * stand-in user for an open session and with no user otherwise.
 */
public class Request
{
	/** The stand-in user that every stand-in login signs in as: its Graph "me" properties. */
	private static final String[][]	STAND_IN_USER	= { { "id", "100000000000001" }, { "first_name", "Facebook" },
			{ "last_name", "Tester" }, { "email", "fb.tester@example.com" }, { "gender", "male" } };

	/** Receives the user of a "me" request. */
	public interface GraphUserCallback
	{
		void onCompleted(GraphUser aUser, Response aResponse);
	}

	private Request()
	{
	}

	public static RequestAsyncTask executeMeRequestAsync(Session aSession, GraphUserCallback aCallback)
	{
		GraphUser aUser = aSession != null && aSession.isOpened() ? new User(STAND_IN_USER) : null;
		return new RequestAsyncTask(() -> aCallback.onCompleted(aUser, new Response(aUser))).execute();
	}

	/** A Graph user read from its properties. */
	private static class User implements GraphUser
	{
		private final Map<String, Object>	myProperties	= new HashMap<String, Object>();

		User(String[][] aProperties)
		{
			for (String[] aProperty : aProperties)
				myProperties.put(aProperty[0], aProperty[1]);
		}

		@Override
		public Object getProperty(String aPropertyName)
		{
			return myProperties.get(aPropertyName);
		}

		@Override
		public String getId()
		{
			return (String) getProperty("id");
		}

		@Override
		public String getFirstName()
		{
			return (String) getProperty("first_name");
		}

		@Override
		public String getLastName()
		{
			return (String) getProperty("last_name");
		}
	}
}

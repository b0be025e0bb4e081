package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook Android SDK 3.x Response: the answer of a Request, holding the Graph
 * object it returned (null when the request had no open session).
 */
public class Response
{
	private final GraphObject	myGraphObject;

	Response(GraphObject aGraphObject)
	{
		myGraphObject = aGraphObject;
	}

	public GraphObject getGraphObject()
	{
		return myGraphObject;
	}
}

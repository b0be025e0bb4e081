package com.facebook.model;

/**
 * Stand-in for the Facebook Android SDK 3.x GraphUser: the Graph API user ("me"), with the
 * getters for its "id", "first_name" and "last_name" properties.
 */
public interface GraphUser extends GraphObject
{
	String getId();

	String getFirstName();

	String getLastName();
}

package com.facebook.model;

/**
 * Stand-in for the Facebook Android SDK 3.x GraphObject: a Graph API object read by property name.
 */
public interface GraphObject
{
	Object getProperty(String aPropertyName);
}

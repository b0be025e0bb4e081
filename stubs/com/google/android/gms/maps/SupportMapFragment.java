package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Maps Android API v2 SupportMapFragment (support-library fragment, as
 * declared in layouts with a fragment tag): its view is the stand-in GoogleMap's plain drawing, and
 * getMap() returns that map, which keeps what is added to it while the view comes and goes.
 */
public class SupportMapFragment extends Fragment
{
	private final GoogleMap	myMap	= new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
	{
		return myMap.createView(aInflater.getContext());
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		myMap.destroyView();
	}

	public GoogleMap getMap()
	{
		return myMap;
	}
}

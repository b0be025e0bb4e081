/*
 * Shows search results: the view inflates the nearby-screen layout, reveals its search bar, and
 * hands the view and the static SEARCH_LIST to an MHAScreenCommonListManager in search mode. On
 * resume it reopens the filter popup if that was showing, and reloads from the server when the
 * main activity shows its tap-to-refresh prompt.
 */
package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

/**
 * 
 * @Description  :  Shows the search result list and its filters
 *
 *
 */
public class MHAScreenSearch extends MHAFragment implements MHAScreenMode,MHACommonValues{

	public static Uri URI=new Uri.Builder().fragment(MHAScreenSearch.class.getSimpleName()).scheme(String.valueOf(5)).build();
	/**
	 * Static and public, so one list is shared by every instance of this fragment and is reachable
	 * from other classes.
	 */
	public static ArrayList<MHAReturnValues.DetailInfo> SEARCH_LIST=new ArrayList<MHAReturnValues.DetailInfo>();
	private MHAScreenCommonListManager myDetailsListManger;
	
	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_nearby, container, false);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		RelativeLayout mySearchLay = (RelativeLayout) rootView.findViewById(R.id.screen_nearby_search_LAY_search);
		mySearchLay.setVisibility(View.VISIBLE);
		// Empty bundle: this screen passes no extra arguments to the list manager.
		Bundle aBundle=new Bundle();
		myDetailsListManger=new MHAScreenCommonListManager(getActivity(),CATEGORY_SEARCH);
		myDetailsListManger.configureViews(rootView,inflater,SEARCH_LIST,aBundle);
		return rootView;
	}


	
	@Override
	public boolean onResumeFragment() {
		 // re-open the filter pop-up if it was shown
		if(MHAScreenCommonListManager.ALERT_TYPE_SHOWN)
		{
			MHAScreenCommonListManager.ALERT_TYPE_SHOWN=false;	
			myDetailsListManger.showFilterPopUpFilters(false);	
		}
		// Requires the host activity to be MHAScreenMain; the cast fails otherwise.
		if(((MHAScreenMain)getActivity()).isTapToRefreshVisible())
		{
			myDetailsListManger.loadDetailsInfoFromServer();
			Log.e(URI.getFragment(),"LOAD INTIAL");
		}

		// Returns false on every path.
		return false;
	}
}

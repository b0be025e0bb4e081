/*
 * Shows the hospital list by handing layout, data and paging to an MHAScreenCommonListManager
 * built for the hospital category. The list, the page counters, the filters and the sort order are
 * static, so they outlive this fragment and come back when the screen is rebuilt. On resume it may
 * reopen the filter pop-up or reload from the server, and then it lets the manager run its own
 * resume logic.
 */
package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class MHAScreenHospitalsList extends MHAFragment implements MHAScreenMode,MHACommonValues {
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenHospitalsList.class.getSimpleName())
			.scheme(String.valueOf(5)).build();
	private MHAScreenCommonListManager myDetailsListManger;

	/**
	 * A shared cache that the manager receives by reference, so entries it adds remain here after
	 * the view is destroyed.
	 */
	public static ArrayList<MHAReturnValues.DetailInfo> HOSPITAL_LIST = new ArrayList<MHAReturnValues.DetailInfo>();
	// METADATA
	public static int TOTAL_PAGE = 0;
	public static int CURRENT_PAGE = 0;
	public static String FILTER_HOSPITAL_TYPE = "";
	public static String FILTER_SPECIALITY_TYPE = "";
	public static String FILTER_AREA = "";
	/**
	 * SORTBY starts as "2" and is not reset by resetCache.
	 */
	public static String SORTBY = "2";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.screen_nearby, container,
				false);
		// The stored page and filter state are copied into a bundle so the manager starts from
		// where the list was left off.
		myDetailsListManger = new MHAScreenCommonListManager(getActivity(),CATEGORY_HOSPITAL);

		Bundle aBundle = new Bundle();
		aBundle.putInt(MHAScreenCommonListManager.BUNDLE_CURRENT_PAGE,
				CURRENT_PAGE);
		aBundle.putInt(MHAScreenCommonListManager.BUNDLE_TOTAL_PAGE, TOTAL_PAGE);
		aBundle.putString(
				MHAScreenCommonListManager.BUNDLE_FILTERS_HOSPITAL_TYPE,
				FILTER_HOSPITAL_TYPE);
		aBundle.putString(
				MHAScreenCommonListManager.BUNDLE_FILTERS_SPEACIALITY,
				FILTER_SPECIALITY_TYPE);
		aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_AREA,
				FILTER_AREA);
		aBundle.putString(MHAScreenCommonListManager.BUNDLE_SORTBY, SORTBY);
		myDetailsListManger.configureViews(rootView, inflater, HOSPITAL_LIST,
				aBundle);
		
		return rootView;
	}

	/**
	 * Empties the cached list and resets paging and filters, so the next onCreateView starts from
	 * page 0 with no filters; the sort order is kept.
	 */
	public static void resetCache() {
		HOSPITAL_LIST.clear();
		// METADATA
		TOTAL_PAGE = 0;
		CURRENT_PAGE = 0;
		FILTER_HOSPITAL_TYPE = "";
		FILTER_SPECIALITY_TYPE = "";
		FILTER_AREA = "";
	}
	@Override
	public boolean onResumeFragment() {

		// Both log lines cast the host activity to MHAScreenMain, so this fragment must be hosted
		// by that activity.
		Log.e(URI.getFragment(), "HOSPITAL "
				+ MHAScreenCommonListManager.ALERT_TYPE_SHOWN);
		Log.e(URI.getFragment(), "IS TAP REFRESH VISIBLE"
				+ ((MHAScreenMain) getActivity()).isTapToRefreshVisible());

		// The static flag is cleared before the pop-up is shown again, so it is handled only once.
		if (MHAScreenCommonListManager.ALERT_TYPE_SHOWN) {
			MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
			myDetailsListManger.showFilterPopUpFilters(false);
		} 
		// A visible tap-to-refresh prompt means the earlier load did not finish, so loading is
		// started again from the server.
		if(((MHAScreenMain) getActivity()).isTapToRefreshVisible()){
			myDetailsListManger.loadDetailsInfoFromServer();
			
			Log.e(URI.getFragment(), "LOAD INTIAL");

		}
		
		if (myDetailsListManger != null)
			myDetailsListManger.onResumeFragment();

		return false;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		myDetailsListManger.onDestroyView();
	}
}

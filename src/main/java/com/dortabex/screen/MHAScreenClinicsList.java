/*
 * Shows the clinic listing from static state: the rows, paging counters, filters and sort order
 * outlive the view and are shared by all instances. onCreateView copies the counters and filters
 * into a Bundle and passes them with the shared list to an MHAScreenCommonListManager. On resume
 * it first reopens the filter popup if the manager's static flag is set, then reloads from the
 * server while the host shows tap to refresh, and last lets the manager run its own resume step;
 * resetCache clears everything but the sort order.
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

public class MHAScreenClinicsList extends MHAFragment implements MHAScreenMode,
        MHACommonValues {
    public static Uri URI = new Uri.Builder().fragment(MHAScreenClinicsList.class.getSimpleName())
            .scheme(String.valueOf(5)).build();
    /**
     * The same list object is given to the manager, so rows it adds stay here after the view is
     * destroyed.
     */
    public static ArrayList<MHAReturnValues.DetailInfo> CLINICS_LIST = new ArrayList<MHAReturnValues.DetailInfo>();
    public static int TOTAL_PAGE = 0;
    public static int CURRENT_PAGE = 0;
    public static String FILTER_HOSPITAL_TYPE = "";
    public static String FILTER_SPECIALITY_TYPE = "";
    public static String FILTER_AREA = "";
    /**
     * Not reset by resetCache, so the sort choice is kept across resets.
     */
    public static String SORTBY = "2";
    private MHAScreenCommonListManager myDetailsListManger;

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_nearby, container, false);
        myDetailsListManger = new MHAScreenCommonListManager(getActivity(), CATEGORY_CLINICS);
        Bundle aBundle = new Bundle();
        // Values are copied into the Bundle at this moment; the static fields are not read again
        // through it.
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_CURRENT_PAGE, CURRENT_PAGE);
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_TOTAL_PAGE, TOTAL_PAGE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_HOSPITAL_TYPE, FILTER_HOSPITAL_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_SPEACIALITY, FILTER_SPECIALITY_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_AREA, FILTER_AREA);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_SORTBY, SORTBY);
        myDetailsListManger.configureViews(rootView, inflater, CLINICS_LIST, aBundle);
        return rootView;
    }

    public static void resetCache() {
        CLINICS_LIST.clear();
        TOTAL_PAGE = 0;
        CURRENT_PAGE = 0;
        FILTER_HOSPITAL_TYPE = "";
        FILTER_SPECIALITY_TYPE = "";
        FILTER_AREA = "";
    }

    @Override
    public boolean onResumeFragment() {
        Log.e("ON RESIME FRAGMENT", "HSOPITQAKL " + MHAScreenCommonListManager.ALERT_TYPE_SHOWN);
        if (MHAScreenCommonListManager.ALERT_TYPE_SHOWN) {
            // Cleared first so the popup is shown once per raised flag, not on every resume.
            MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
            myDetailsListManger.showFilterPopUpFilters(false);
        }
        // Needs the host activity to be MHAScreenMain, else the cast throws.
        if (((MHAScreenMain) getActivity()).isTapToRefreshVisible()) {
            myDetailsListManger.loadDetailsInfoFromServer();
            Log.e(URI.getFragment(), "LOAD INTIAL");
        }
        // The manager's resume step runs after the popup and reload checks.
        if (myDetailsListManger != null) {
            myDetailsListManger.onResumeFragment();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myDetailsListManger.onDestroyView();
    }

}

/*
 * Shows the doctors listing, with its rows, paging counters, filters and sort order held in static
 * fields that every instance shares and that outlive the view. onCreateView packs counters and
 * filters into a Bundle and passes them, with the shared list, to an MHAScreenCommonListManager
 * that builds and drives the list. On resume the filter popup is reopened if the manager's static
 * flag is set, and data is reloaded from the server while the host shows tap to refresh;
 * resetCache wipes the cached state.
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

public class MHAScreenDoctorsList extends MHAFragment implements MHAScreenMode,
        MHACommonValues {
    public static Uri URI = new Uri.Builder().fragment(MHAScreenDoctorsList.class.getSimpleName())
            .scheme(String.valueOf(5)).build();
    /**
     * The manager receives this same list object, so rows it loads remain after the view is
     * destroyed.
     */
    public static ArrayList<MHAReturnValues.DetailInfo> DOCTORS_LIST = new ArrayList<MHAReturnValues.DetailInfo>();
    public static int TOTAL_PAGE = 0;
    public static int CURRENT_PAGE = 0;
    public static String FILTER_HOSPITAL_TYPE = "";
    public static String FILTER_SPECIALITY_TYPE = "";
    public static String FILTER_AREA = "";
    /**
     * Left unchanged by resetCache, so the sort choice is kept.
     */
    public static String SORTBY = "2";
    private MHAScreenCommonListManager myDetailsListManger;

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_nearby, container, false);
        myDetailsListManger = new MHAScreenCommonListManager(getActivity(), CATEGORY_DOCTORS);
        Bundle aBundle = new Bundle();
        // Copied into the Bundle as they stand now; later changes to the statics are not seen
        // here.
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_CURRENT_PAGE, CURRENT_PAGE);
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_TOTAL_PAGE, TOTAL_PAGE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_HOSPITAL_TYPE, FILTER_HOSPITAL_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_SPEACIALITY, FILTER_SPECIALITY_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_AREA, FILTER_AREA);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_SORTBY, SORTBY);
        myDetailsListManger.configureViews(rootView, inflater, DOCTORS_LIST, aBundle);
        return rootView;
    }

    public static void resetCache() {
        DOCTORS_LIST.clear();
        TOTAL_PAGE = 0;
        CURRENT_PAGE = 0;
        FILTER_HOSPITAL_TYPE = "";
        FILTER_SPECIALITY_TYPE = "";
        FILTER_AREA = "";
    }

    @Override
    public boolean onResumeFragment() {
        if (MHAScreenCommonListManager.ALERT_TYPE_SHOWN) {
            // Reset before the popup is shown so it is not shown again on the next resume.
            MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
            myDetailsListManger.showFilterPopUpFilters(false);
        }
        // The host activity must be MHAScreenMain or this cast throws.
        if (((MHAScreenMain) getActivity()).isTapToRefreshVisible()) {
            myDetailsListManger.loadDetailsInfoFromServer();
            Log.e(URI.getFragment(), "LOAD INTIAL");
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myDetailsListManger.onDestroyView();
    }

}

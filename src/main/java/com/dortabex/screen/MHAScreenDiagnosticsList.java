/*
 * Shows the diagnostics listing, keeping rows, paging counters, filters and sort order in static
 * fields shared by all instances and kept after the view goes. onCreateView snapshots the counters
 * and filters into a Bundle and gives them, with the shared list, to an MHAScreenCommonListManager
 * that runs the list. On resume it reopens the filter popup when the manager's static flag is set,
 * reloads from the server while the host shows tap to refresh, then calls the manager's own resume
 * step; resetCache clears all but the sort order.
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

public class MHAScreenDiagnosticsList extends MHAFragment implements MHAScreenMode,
        MHACommonValues {
    public static Uri URI = new Uri.Builder().fragment(MHAScreenDiagnosticsList.class.getSimpleName())
            .scheme(String.valueOf(5)).build();
    /**
     * Handed to the manager as the same object, so loaded rows persist here between views.
     */
    public static ArrayList<MHAReturnValues.DetailInfo> DIAGNOSTICS_LIST = new ArrayList<MHAReturnValues.DetailInfo>();
    public static int TOTAL_PAGE = 0;
    public static int CURRENT_PAGE = 0;
    public static String FILTER_HOSPITAL_TYPE = "";
    public static String FILTER_SPECIALITY_TYPE = "";
    public static String FILTER_AREA = "";
    /**
     * Kept by resetCache, so a chosen sort outlasts a reset.
     */
    public static String SORTBY = "2";
    private MHAScreenCommonListManager myDetailsListManger;

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_nearby, container, false);
        myDetailsListManger = new MHAScreenCommonListManager(getActivity(),
                CATEGORY_DIAGNOSTICS);
        Bundle aBundle = new Bundle();
        // These values are copied now; later edits to the statics do not reach this Bundle.
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_CURRENT_PAGE, CURRENT_PAGE);
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_TOTAL_PAGE, TOTAL_PAGE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_HOSPITAL_TYPE, FILTER_HOSPITAL_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_SPEACIALITY, FILTER_SPECIALITY_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_AREA, FILTER_AREA);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_SORTBY, SORTBY);
        myDetailsListManger.configureViews(rootView, inflater, DIAGNOSTICS_LIST, aBundle);
        return rootView;
    }

    public static void resetCache() {
        DIAGNOSTICS_LIST.clear();
        TOTAL_PAGE = 0;
        CURRENT_PAGE = 0;
        FILTER_HOSPITAL_TYPE = "";
        FILTER_SPECIALITY_TYPE = "";
        FILTER_AREA = "";
    }

    @Override
    public boolean onResumeFragment() {
        if (MHAScreenCommonListManager.ALERT_TYPE_SHOWN) {
            // Cleared before showing, so the popup opens once per raised flag.
            MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
            myDetailsListManger.showFilterPopUpFilters(false);
        }
        // Throws ClassCastException unless the host activity is MHAScreenMain.
        if (((MHAScreenMain) getActivity()).isTapToRefreshVisible()) {
            myDetailsListManger.loadDetailsInfoFromServer();
            Log.e(URI.getFragment(), "LOAD INTIAL");
        }
        // The manager's resume runs last, after the popup and reload checks.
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

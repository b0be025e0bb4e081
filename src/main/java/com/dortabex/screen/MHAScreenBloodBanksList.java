/*
 * Shows the blood bank listing, keeping its rows, paging counters, filters and sort order in
 * static fields so they outlive any one view. onCreateView packs the counters and filters into a
 * Bundle and hands them, with the shared list, to an MHAScreenCommonListManager, which builds and
 * drives the list. On resume it reopens the filter popup when the manager's static flag asks for
 * it, and reloads from the server while the host shows tap to refresh; resetCache empties the
 * cached state.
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

public class MHAScreenBloodBanksList extends MHAFragment implements MHAScreenMode,
        MHACommonValues {
    public static Uri URI = new Uri.Builder().fragment(MHAScreenBloodBanksList.class.getSimpleName())
            .scheme(String.valueOf(5)).build();
    /**
     * Static, so every instance of this screen sees the same loaded rows; the list object itself
     * is passed to the manager, not a Bundle value.
     */
    public static ArrayList<MHAReturnValues.DetailInfo> BLOODBANK_LIST = new ArrayList<MHAReturnValues.DetailInfo>();
    public static int TOTAL_PAGE = 0;
    public static int CURRENT_PAGE = 0;
    public static String FILTER_HOSPITAL_TYPE = "";
    public static String FILTER_SPECIALITY_TYPE = "";
    public static String FILTER_AREA = "";
    /**
     * Sort order given to the manager; resetCache does not touch it, so a chosen sort survives a
     * reset.
     */
    public static String SORTBY = "2";
    private MHAScreenCommonListManager myDetailsListManger;

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_nearby, container, false);
        myDetailsListManger = new MHAScreenCommonListManager(getActivity(), CATEGORY_BLOODBANK);
        Bundle aBundle = new Bundle();
        // The ints and strings are put into the Bundle as they are now, so later changes to the
        // static fields are not seen through this Bundle.
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_CURRENT_PAGE, CURRENT_PAGE);
        aBundle.putInt(MHAScreenCommonListManager.BUNDLE_TOTAL_PAGE, TOTAL_PAGE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_HOSPITAL_TYPE, FILTER_HOSPITAL_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_SPEACIALITY, FILTER_SPECIALITY_TYPE);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_FILTERS_AREA, FILTER_AREA);
        aBundle.putString(MHAScreenCommonListManager.BUNDLE_SORTBY, SORTBY);
        myDetailsListManger.configureViews(rootView, inflater, BLOODBANK_LIST, aBundle);
        return rootView;
    }

    public static void resetCache() {
        BLOODBANK_LIST.clear();
        TOTAL_PAGE = 0;
        CURRENT_PAGE = 0;
        FILTER_HOSPITAL_TYPE = "";
        FILTER_SPECIALITY_TYPE = "";
        FILTER_AREA = "";
    }

    @Override
    public boolean onResumeFragment() {
        // The flag is cleared before the popup is shown, so the next resume does not show it
        // again.
        if (MHAScreenCommonListManager.ALERT_TYPE_SHOWN) {
            MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
            myDetailsListManger.showFilterPopUpFilters(false);
        }
        // The cast requires the host activity to be MHAScreenMain; any other host throws
        // ClassCastException here.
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

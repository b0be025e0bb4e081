/*
 * Shows a review screen where the user picks one of five categories with radio buttons and sees
 * that category's recently viewed entries from the local database. Typing a search fetches
 * matching entries for the session's city from the web service, one page at a time. A threshold
 * event or keyboard search action resets the list and page number through reloadAll, which starts
 * a GetReviewList task. Its onPostExecute stores the total page count and hands the rows to
 * loadListData, and scrolling to the last row requests the next page until that count is reached.
 * myReviewSearchList is shared by reference with ReviewListAdapter, so each change to it is
 * followed by an adapter update. Tapping a row opens a category-specific review screen, going
 * through the login screen first when the session is not logged in.
 */
package com.dortabex.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASearchEditText;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.values.MHADataBaseValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MHAScreenReviewMain extends MHAFragment implements MHAScreenMode, MHACommonValues,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, MHADataBaseValues {
    /**
     * Identifies this screen to MHAFragmentManager.updateContent: the fragment part holds the
     * simple class name and the scheme is the string "5".
     */
    public static Uri URI = new Uri.Builder().fragment(MHAScreenReviewMain.class.getSimpleName())
            .scheme(String.valueOf(5))
            .build();
    private ListView mySearchListview;
    private MHASearchEditText mySearchTextEdt;
    private TextView myNoDataAvailableTxt, myRecenViewTitleTXT, myCityChangeTxt;
    private RelativeLayout myInitialLoadingBarLay, myCityChangeLay;
    private MHAFragmentManager myFragmentManager;
    private RadioButton myHospitalsRadioBtn, myClinicsRadioBtn, myDiagnosticsRadioBtn, myDoctorsRadioBtn,
            myBloodBanksRadioBtn;
    private MHADBHelper myDBHelper;
    /**
     * Rows shown in the list, one map per entry keyed by the MHAReturnValues.SEARCH_REVIEW_LIST_*
     * constants. loadRecentViewed and the first loadListData replace the reference, so each new
     * list is handed to the adapter through update.
     */
    private ArrayList<HashMap<String, String>> myReviewSearchList = new ArrayList<HashMap<String, String>>();
    private ReviewListAdapter myReviewListAdapter;
    private MHASession mySession;
    private MHAWebservice myWebservice;

    //Async Task
    private GetReviewList myGetDetailsInfoAsync;

    /**
     * Number of the last page requested, where 0 means none yet. loadDetailsInfoFromServer raises
     * it before each request and a failed response lowers it again.
     */
    private int CURRENT_PAGE_COUNT = 0;
    /**
     * Sent as the final argument of each getReviewSearchList request, after the page number.
     */
    private int TOTAL_CONTENT_TO_FETCH = 5;
    /**
     * Selected category. It picks the request category, the adapter's row display, the recently
     * viewed filter and the detail screen opened on tap.
     */
    private String CATEGORY_TYPE = CATEGORY_HOSPITAL;
    private String SearchText = "";
    /**
     * Total pages reported by the last successful response. It starts at 1 and becomes 0 when the
     * server value is not an integer, which stops paging in onScroll.
     */
    private int MyTotalPage = 1;
    /**
     * isDataLoadedAlready is set after the first non-empty response and is not cleared in this
     * class, so later responses are appended to the current list. isSearchInProgress stops the
     * threshold callback from starting a second search while one is running.
     */
    private boolean isDataLoadedAlready = false, isSearchInProgress = false;
    /**
     * City the current list was loaded for. onResumeFragment compares it with the session city to
     * detect a change made on the settings screen.
     */
    private String CURRENT_CITY = "";


    /**
     * Inflates the layout and wires every view and listener. MHAHideSoftKeyboard then attaches its
     * keyboard handling to the whole view tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View aRootView = inflater.inflate(R.layout.screen_review_main, container, false);

        classAndWidgetInitialize(aRootView, inflater);

        MHAHideSoftKeyboard.setupUI(aRootView, getActivity());

        return aRootView;
    }

    /**
     * Builds the helpers, finds the views and sets the listeners in an order the later steps rely
     * on. The footer and adapter exist before configureListView attaches them, and expired
     * recently viewed rows are removed before any are loaded. Hospitals is checked last, so its
     * listener runs with all views ready.
     */
    private void classAndWidgetInitialize(View aView, LayoutInflater inflater) {

        myFragmentManager = new MHAFragmentManager(getActivity());
        myDBHelper = new MHADBHelper(getActivity());
        myWebservice = new MHAWebservice(getActivity());
        mySession = new MHASession(getActivity());

        mySearchListview = (ListView) aView.findViewById(R.id.screen_review_main_LST_search_list);
        mySearchTextEdt = (MHASearchEditText) aView.findViewById(R.id.inflate_header_search_EDT_search);
        myInitialLoadingBarLay = (RelativeLayout) aView.findViewById(R.id.screen_review_main_LAY_loading);
        // The footer loading row is inflated without a parent so it can be added to the list as a
        // footer view.
        myFooterLoadingLay = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_inflate_loading_details, null);
        myCityChangeLay = (RelativeLayout) aView.findViewById(R.id.screen_review_main_LAY_city);
        myCityChangeTxt = (TextView) aView.findViewById(R.id.screen_review_main_TXT_city);
        myRecenViewTitleTXT = (TextView) aView.findViewById(R.id.screen_review_main_TXT_recent_view_title);
        myHospitalsRadioBtn = (RadioButton) aView.findViewById(R.id.screen_search_RDBTN_hospitals);
        myClinicsRadioBtn = (RadioButton) aView.findViewById(R.id.screen_search_RDBTN_clinics);
        myDiagnosticsRadioBtn = (RadioButton) aView.findViewById(R.id.screen_search_RDBTN_diagnostics);
        myDoctorsRadioBtn = (RadioButton) aView.findViewById(R.id.screen_search_RDBTN_doctors);
        myBloodBanksRadioBtn = (RadioButton) aView.findViewById(R.id.screen_search_RDBTN_bloodbanks);

        myNoDataAvailableTxt = (TextView) aView.findViewById(R.id.screen_review_main_TXT_no_data_found);

        // Created with the still-empty row list. The constructor copies the entries, but later
        // update calls share the caller's list directly.
        myReviewListAdapter = new ReviewListAdapter(getActivity(), myReviewSearchList, CATEGORY_TYPE);

        //Listeners
        myHospitalsRadioBtn.setOnCheckedChangeListener(this);
        myClinicsRadioBtn.setOnCheckedChangeListener(this);
        myDiagnosticsRadioBtn.setOnCheckedChangeListener(this);
        myDoctorsRadioBtn.setOnCheckedChangeListener(this);
        myBloodBanksRadioBtn.setOnCheckedChangeListener(this);
        myCityChangeLay.setOnClickListener(this);

        deleteRecentlyViewed();

        // The city is remembered so onResumeFragment can tell when the user has switched cities.
        CURRENT_CITY = mySession.getUsersCurrentCity();
        setCityName(mySession.getUsersCurrentCity());

        configureListView();
        configureHeaderLayout(aView);
        configureSearchEdittextThreshold();

        //Handling the Failure Screen
        ((MHAScreenMain) getActivity()).configureTapToRetry(aView);
        ((MHAScreenMain) getActivity()).setTapToRefreshStatus(false, "It seems you're not connected to the internet.");

        // Both start hidden and are only shown once a search or a next-page load begins.
        setFooterLoadingList(false);
        showRecentViewedTitle(false);

        // setChecked notifies only on a state change, so this fires onCheckedChanged only if the
        // button was not already checked. That call sets the hint and loads the hospital recently
        // viewed rows.
        myHospitalsRadioBtn.setChecked(true);

    }

    /**
     * Adds the footer before setAdapter, then attaches the tap and scroll handlers that drive
     * detail navigation and paging.
     */
    private void configureListView() {

        //Footer Loading
        mySearchListview.addFooterView(myFooterLoadingLay);

        mySearchListview.setAdapter(myReviewListAdapter);

        mySearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int aPosition, long arg3) {

                // aPosition is used directly as an index into myReviewSearchList. Any exception
                // from the lookups or the navigation is caught and printed rather than thrown.
                try {
                    Log.e("NAME", " " + myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                    Log.e("ADDRESS", " " + myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                    Log.e("ID", " " + myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                    Log.e("TYPE", " " + myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE));

                    // The position is kept so that, after a login, onResumeFragment can open the
                    // same row.
                    myPosition = aPosition;
                    if (mySession.IsLoggedIn())
                        reviewDetailScreen(aPosition);
                    else {
                        // The flag tells onResumeFragment to open the saved row once the user
                        // returns logged in.
                        onResumeFlag = true;
                        myFragmentManager.updateContent(MHAScreenLoginMain.URI, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        mySearchListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Paging applies only to server search results. An empty list, or the recently
                // viewed list (isSearchStarted false), never loads more.
                if (myReviewSearchList.size() == 0 || !isSearchStarted)
                    return;
                // The last row, footer included, is on screen when first plus visible equals
                // total. For example, first 3, visible 4 and total 7 gives 7 == 7, so a next page
                // is considered.
                int aLastInScreen = firstVisibleItem + visibleItemCount;
                if ((aLastInScreen == totalItemCount)) {

                    Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());

                    if (MHAHelper.isInternetOn(getActivity())) {

                        //Asynctask getdetails check
                        if (!isAsynctaskGetDetailsRunning()) {

                            //If totalpage is 0 - don't load next set
                            if (getTotalPage() == 0 || getTotalPage() <= getCurrentPageCount()) {

                                // A total of 0, or a current page at or past the total, means
                                // everything has been fetched. For example, total 3 with current 3
                                // stops here, while total 3 with current 2 loads page 3.
                                setFooterLoadingList(false);
                                setInitialLoadingBarStatus(false);

                            } else {

                                // Shows the footer spinner and requests the next page;
                                // loadDetailsInfoFromServer raises the page number itself.
                                setFooterLoadingList(true);
                                loadDetailsInfoFromServer();

                            }
                        }
                    } else {
                        // Offline at the end of the list, a popup is shown and both loading
                        // indicators are hidden, with no change to the page number.
                        MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "It seems you're not connected to the internet.",
                                R.layout.layout_custom_alert_failure);

                        setFooterLoadingList(false);
                        setInitialLoadingBarStatus(false);
                    }

                }


            }
        });


    }

    /**
     * Builds a bundle from the row at aPosition and opens the matching review screen. Hospitals,
     * clinics and diagnostics share MHAScreenReviewHospital with the same string keys and differ
     * only in RATING_TYPE. Blood banks and doctors use their own screens' key constants. Each
     * branch reads the user id from the database and tags the bundle with LOGIN_TAG, and a
     * category matching no case opens nothing.
     */
    private void reviewDetailScreen(int aPosition) {

        switch (CATEGORY_TYPE) {
            case CATEGORY_HOSPITAL:
                Bundle aHospitalBundle = new Bundle();

                aHospitalBundle.putString("HOSPITAL_NAME", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                aHospitalBundle.putString("HOSPITAL_ID", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                aHospitalBundle.putString("HOSPITAL_TYPE", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE));
                aHospitalBundle.putString("HOSPITAL_ADDRESS", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                aHospitalBundle.putString("HOSPITAL_RATING_HEADER", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING));
                aHospitalBundle.putString("REVIEW_COUNT", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT));
                aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
                aHospitalBundle.putString("RATING_TYPE", CATEGORY_HOSPITAL);
                aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");

                myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);

                break;

            case CATEGORY_CLINICS:
                Bundle aClinicBundle = new Bundle();

                aClinicBundle.putString("HOSPITAL_NAME", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                aClinicBundle.putString("HOSPITAL_ID", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                aClinicBundle.putString("USER_ID", getUserDetailInfo().getUserId());
                aClinicBundle.putString("HOSPITAL_TYPE", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE));
                aClinicBundle.putString("HOSPITAL_ADDRESS", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                aClinicBundle.putString("HOSPITAL_RATING_HEADER", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING));
                aClinicBundle.putString("REVIEW_COUNT", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT));
                aClinicBundle.putString("RATING_TYPE", CATEGORY_CLINICS);
                aClinicBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");

                myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aClinicBundle);

                break;

            case CATEGORY_DIAGNOSTICS:
                Bundle aDiagnosticsBundle = new Bundle();

                aDiagnosticsBundle.putString("HOSPITAL_NAME", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                aDiagnosticsBundle.putString("HOSPITAL_ID", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                aDiagnosticsBundle.putString("HOSPITAL_TYPE", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE));
                aDiagnosticsBundle.putString("HOSPITAL_ADDRESS", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                aDiagnosticsBundle.putString("HOSPITAL_RATING_HEADER", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING));
                aDiagnosticsBundle.putString("REVIEW_COUNT", myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT));
                aDiagnosticsBundle.putString("USER_ID", getUserDetailInfo().getUserId());
                aDiagnosticsBundle.putString("RATING_TYPE", CATEGORY_DIAGNOSTICS);
                aDiagnosticsBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");

                myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aDiagnosticsBundle);

                break;

            case CATEGORY_BLOODBANK:
                Bundle aBloodbankBundle = new Bundle();

                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ID, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_NAME, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_RATING, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING));
                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ADDRESS, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_REVIEW_COUNT, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT));
                aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_USER_ID, getUserDetailInfo().getUserId());
                aBloodbankBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");

                myFragmentManager.updateContent(MHAScreenReviewBloodbanks.URI, aBloodbankBundle);
                break;

            case CATEGORY_DOCTORS:
                Bundle aDoctorsBundle = new Bundle();

                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_ID, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ID));
                // The doctor type is fixed text rather than a value taken from the row.
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_TYPE, "Doctors");
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_SPECIALIZATION, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION));
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_ADDRESS, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_NAME, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_RATING, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING));
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_REVIEW_COUNT, myReviewSearchList.get(aPosition).get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT));
                aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_USER_ID, getUserDetailInfo().getUserId());
                aDoctorsBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");

                myFragmentManager.updateContent(MHAScreenReviewDoctors.URI, aDoctorsBundle);

                break;
        }

    }

    /**
     * Sets up the two ways a search starts: the edit text's threshold callback and the keyboard
     * search action. Any exception during setup is printed.
     */
    private void configureSearchEdittextThreshold() {
        try {

            //time for threshold hold when no characters are typed after specific characters
            mySearchTextEdt.setThreshold(1500);
            // For non-empty trimmed text the callback starts a fresh search from page 0; for empty
            // text it falls back to the recently viewed list.
            mySearchTextEdt.setOnThresholdTextChanged(new MHASearchEditText.MHASearchEditTextComlplete() {
                @Override
                public void onTextCompleteListener(Editable aEnteredText) {

                    if (mySearchTextEdt.getText().toString().trim().length() > 0) {

                        // Marks the list as search results so that onScroll may request more
                        // pages.
                        isSearchStarted = true;
                        showRecentViewedTitle(false);

                        // A search already in flight is not restarted by another threshold event.
                        // The flag is cleared in onPostExecute, loadRecentViewed(), or when
                        // loadDetailsInfoFromServer() finds no connection.
                        if (!isSearchInProgress()) {

                            setSearchInProgress(true);

                            //Hiding the keyboard when threshold reached
                            MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());

                            //Set the Search text initially
                            setSearchText(mySearchTextEdt.getText().toString().trim());

                            //Initially Set Page count to zero
                            setCurrentPageNo(0);
                            // reloadAll clears the rows and, since the stored text is non-empty,
                            // starts the request. The page number becomes 1 before it is sent.
                            reloadAll();

                        }

                    } else {

                        //Hiding the keyboard when threshold reached
                        MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());

                        //Show the recently viewed list
                        isSearchStarted = false;
                        // loadRecentViewed also clears isSearchInProgress.
                        loadRecentViewed();
                        setFooterLoadingList(false);

                    }

                }
            });

            // Unlike the threshold path, the keyboard search does not check isSearchInProgress.
            // reloadAll cancels any running request before starting the new one.
            mySearchTextEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                        // Set before the text is checked; in the empty-text branch,
                        // loadRecentViewed clears it again.
                        setSearchInProgress(true);

                        MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());

                        //Set the Search text initially
                        if (mySearchTextEdt.getText().toString().trim().length() > 0) {

                            isSearchStarted = true;

                            setSearchText(mySearchTextEdt.getText().toString().trim());
                            setCurrentPageNo(0);
                            reloadAll();

                        } else if (mySearchTextEdt.getText().toString().trim().length() == 0) {

                            //Show the Previous list
                            isSearchStarted = false;
                            loadRecentViewed();
                            setFooterLoadingList(false);

                            // Keeps the stored search text empty, matching the cleared field, so a
                            // later reloadAll starts no request.
                            setSearchText(mySearchTextEdt.getText().toString().trim());

                        }

                        // Returning true consumes the search action so that it is not handled
                        // further.
                        return true;
                    }
                    return false;
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the logged-in user's details through a new database helper on each call. It supplies
     * the USER_ID of every detail bundle.
     */
    private MHAReturnValues.UserDetailInfo getUserDetailInfo() {

        MHADBHelper aDBHelper = new MHADBHelper(getActivity());
        return aDBHelper.getUserDetails();

    }

    private void setCityName(String aCityName) {

        myCityChangeTxt.setText("Currently searching in : " + aCityName);

    }

    /**
     * Maps the category to a singular label for the search hint and the no-data message; an
     * unknown category gives an empty string. For example, blood banks give the hint " Search by
     * blood bank..." and the text "No Blood Bank available".
     */
    private String getScreenName() {

        String aScreenName = "";

        switch (CATEGORY_TYPE) {
            case CATEGORY_HOSPITAL:
                aScreenName = "Hospital";
                break;
            case CATEGORY_CLINICS:
                aScreenName = "Clinic";
                break;
            case CATEGORY_DIAGNOSTICS:
                aScreenName = "Diagnostic";
                break;
            case CATEGORY_BLOODBANK:
                aScreenName = "Blood Bank";
                break;
            case CATEGORY_DOCTORS:
                aScreenName = "Doctor";
                break;
        }

        return aScreenName;

    }


    /**
     * Sets all five buttons to one state. With true, each setChecked that changes state fires
     * onCheckedChanged, which unchecks the others, so the buttons are checked in turn. Blood banks
     * ends up as the only checked button and the selected category. With false, all end unchecked
     * and the category stays as it was.
     */
    public void setRadioButttonStatus(boolean aStatus) {

        myHospitalsRadioBtn.setChecked(aStatus);
        myClinicsRadioBtn.setChecked(aStatus);
        myDiagnosticsRadioBtn.setChecked(aStatus);
        myDoctorsRadioBtn.setChecked(aStatus);
        myBloodBanksRadioBtn.setChecked(aStatus);
        
    }

    //Load the previous viewed list
    private void loadRecentViewed() {

        // Replaces the rows with the category's recently viewed entries from the database. The
        // list is emptied and the adapter refreshed first, so stale search results disappear even
        // when the database returns none.
        setFooterLoadingList(false);

        //Truncate the existing list
        myReviewSearchList.clear();
        myReviewListAdapter.update(myReviewSearchList, CATEGORY_TYPE);
        //Getting data from Database
        myReviewSearchList = getRecentViewedList();
        // Clears the in-progress flag so the next threshold event can start a search.
        setSearchInProgress(false);

        if (myReviewSearchList.size() > 0) {

            showRecentViewedTitle(true);
            myReviewListAdapter.update(myReviewSearchList, CATEGORY_TYPE);

        } else {

            showRecentViewedTitle(false);
        }

    }

    //Load the initial list based on the City
    public void loadInitial() {

        // When online with rows present, fetches the next page under the footer spinner. With no
        // rows, it shows the full-screen loading bar instead, and offline it only shows a popup.
        if (MHAHelper.isInternetOn(getActivity())) {

            //Checking for data already in the list
            if (myReviewSearchList.size() > 0) {

                Log.e("DATABASE", "HOSPITAL PRESENCE");

                setInitialLoadingBarStatus(false);
                setFooterLoadingList(true);
                loadDetailsInfoFromServer();

            } else {

                Log.e("DATABASE", "HOSPITAL NOT PRESENCE");
                loadInitialDataFromServer();
            }

        } else {

            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
                    "It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);
        }

    }

    /**
     * The full-screen loading variant of a fetch, for when the list is empty.
     */
    private void loadInitialDataFromServer() {

        setFooterLoadingList(false);
        setInitialLoadingBarStatus(true);
        loadDetailsInfoFromServer();
    }

    /**
     * Starts one GetReviewList task for the next page when online. If a task is still running, the
     * call only logs and requests nothing.
     */
    public void loadDetailsInfoFromServer() {

        if (MHAHelper.isInternetOn(getActivity())) {

            // Hides the retry view before retrying, and with no rows shows the full-screen loading
            // bar in its place.
            if (((MHAScreenMain) getActivity()).isTapToRefreshVisible()) {
                ((MHAScreenMain) getActivity()).setTapToRefreshStatus(false, "It seems you're not connected to the internet.");

                if (myReviewSearchList.size() == 0)
                    setInitialLoadingBarStatus(true);

            }

            if (!isAsynctaskGetDetailsRunning()) {

                Log.e("LOAD DETAILS FROM SERVER", "SERVER LOADING");
                // The page number rises before the request, so the first fetch after reloadAll
                // sends page 1. onPostExecute lowers it again on failure.
                setCurrentPageNo(getCurrentPageCount() + 1);
                //Calling the Asynctask
                myGetDetailsInfoAsync = new GetReviewList();
                myGetDetailsInfoAsync.execute();

            } else {
                Log.e("ASYNC TASK IS IN PROGRESS", "ASYNC TASK IS IN PROGRESS");
            }

        } else {

            // Offline with an empty list shows the retry view. With rows listed it shows a popup
            // instead. No request starts, so the search is no longer in progress.
            setSearchInProgress(false);
            if (myReviewSearchList.size() == 0) {
                ((MHAScreenMain) getActivity()).setTapToRefreshStatus(true, "It seems you're not connected to the internet.");
            } else {
                MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
                        "It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);
            }

        }

    }

    /**
     * Resets to an empty first-page state: it clears the rows and adapter, hides the title, footer
     * and no-data text, sets page 0 and cancels a running request. The request starts only for
     * non-empty search text; otherwise the loading bar just shown is hidden again.
     */
    private void reloadAll() {

        //Clean the previous List and load adaptor
        myReviewSearchList.clear();
        myReviewListAdapter.update(myReviewSearchList, CATEGORY_TYPE);

        showRecentViewedTitle(false);

        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataAvailabelBarStatus(false);
        setCurrentPageNo(0);

        if (isAsynctaskGetDetailsRunning()) {
            // A cancelled AsyncTask does not run onPostExecute, so the old search cannot append
            // its rows to the new list. Nulling the field lets the next request start.
            myGetDetailsInfoAsync.cancel(true);
            myGetDetailsInfoAsync = null;
        }

        //Load from the server only when there is a search text
        if (getSearchText().length() == 0) {
            setInitialLoadingBarStatus(false);
        } else {
            loadDetailsInfoFromServer();
        }

    }

    //ASYNC TASK CHECK METHOD
    private boolean isAsynctaskGetDetailsRunning() {

        // Only RUNNING counts as running, so a task never created, still pending or finished
        // allows a new one. The status stays RUNNING until onPostExecute has returned.
        return (myGetDetailsInfoAsync != null && myGetDetailsInfoAsync.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Reads the recently viewed rows for the selected category from the database.
     */
    private ArrayList<HashMap<String, String>> getRecentViewedList() {
        return myDBHelper.getRecentlyViewed(CATEGORY_TYPE);
    }

    /**
     * Footer row added below the list, shown while a next page loads.
     */
    private RelativeLayout myFooterLoadingLay;
    /**
     * Row position tapped while logged out, reopened by onResumeFragment after login.
     */
    private int myPosition;
    /**
     * Set when a tap sends the user to login and cleared once onResumeFragment has handled it.
     */
    private boolean onResumeFlag = false;
    /**
     * True while the list holds server search results rather than recently viewed rows; only then
     * does onScroll fetch more pages.
     */
    private boolean isSearchStarted = false;


    /**
     * Hides the header's next and back controls and places the write-review icon to the left of
     * the title.
     */
    private void configureHeaderLayout(View aView) {

        View aIncludelayout = aView.findViewById(R.id.screen_footer_review_LAY_header);
        TextView aNextTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
        TextView aTitleTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
        ImageButton aBack = (ImageButton) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);

        aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_write_review, 0, 0, 0);
        aNextTXT.setVisibility(View.GONE);
        aBack.setVisibility(View.GONE);

    }

    //Loading and Updating List Data from server
    private void loadListData(ArrayList<HashMap<String, String>> aReviewListArray) {

        //Setting On/off progress while loading Data
        setInitialLoadingBarStatus(false);

        // A non-empty response ends the search. The first one replaces the list reference and
        // later ones are appended to it, so scrolled pages accumulate. An empty response leaves
        // the existing rows and shows the no-data text, for example "No Clinic available" for
        // clinics.
        if (aReviewListArray.size() > 0) {

            setSearchInProgress(false);

            //If already Data Loaded
            if (isDataLoadedAlready()) {

                for (int aCount = 0; aCount < aReviewListArray.size(); aCount++) {
                    addDetailsList(aReviewListArray.get(aCount));
                }

                //update the list and call adaptor
                myReviewListAdapter.update(myReviewSearchList, CATEGORY_TYPE);

            } else { //If Data loading First Time

                // The adapter is given the response list itself, so the fragment and the adapter
                // share it from here on.
                myReviewSearchList = aReviewListArray;
                myReviewListAdapter.update(myReviewSearchList, CATEGORY_TYPE);
                setDataLoadedAlready(true);

            }

        } else {
            //Showing No data Available
            setNoDataAvailabelBarStatus(true);
            setNoDataText("No " + getScreenName() + " available");
            setFooterLoadingList(false);
        }

    }


    private void addDetailsList(HashMap<String, String> aMap) {
        myReviewSearchList.add(aMap);
    }


    //Loading bar for showing loading screen
    private void setInitialLoadingBarStatus(boolean aStatus) {

        if (aStatus)
            myInitialLoadingBarLay.setVisibility(RelativeLayout.VISIBLE);
        else
            myInitialLoadingBarLay.setVisibility(RelativeLayout.GONE);
    }

    
    //While No data Available
    private void setNoDataAvailabelBarStatus(boolean aStatus) {

        if (aStatus)
            myNoDataAvailableTxt.setVisibility(TextView.VISIBLE);
        else
            myNoDataAvailableTxt.setVisibility(TextView.GONE);

    }

    //Showing text for no data available
    private void setNoDataText(String aNoDataText) {

        myNoDataAvailableTxt.setText(aNoDataText);

    }

    private void showRecentViewedTitle(boolean aStatus) {
        if (aStatus)
            myRecenViewTitleTXT.setVisibility(TextView.VISIBLE);
        else
            myRecenViewTitleTXT.setVisibility(TextView.GONE);
    }

    private void setFooterLoadingList(boolean aStatus) {

        if (aStatus)
            myFooterLoadingLay.setVisibility(RelativeLayout.VISIBLE);
        else
            myFooterLoadingLay.setVisibility(RelativeLayout.GONE);


    }

    /*GETTERS AND SETTERS*/
    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int aCurrentPageCount) {
        this.CURRENT_PAGE_COUNT = aCurrentPageCount;
    }

    public int getTotalPageToFetch() {
        return TOTAL_CONTENT_TO_FETCH;
    }

    private String getSearchText() {
        return SearchText;
    }

    public void setSearchText(String searchText) {
        SearchText = searchText;
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int aTotalPage) {
        this.MyTotalPage = aTotalPage;
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
        this.isDataLoadedAlready = aIsDataLoadedAlready;
    }


    //Radio button selector
    @Override
    public void onCheckedChanged(CompoundButton aButtonView, boolean isChecked) {

        // Only a check event acts here. The unchecks it triggers on the other buttons come back
        // with isChecked false and are ignored.
        int aId = aButtonView.getId();

        if (isChecked) {

            // Each case stores its category and unchecks the other four, so the five buttons
            // behave as one group.
            switch (aId) {
                case R.id.screen_search_RDBTN_hospitals:
                    CATEGORY_TYPE = CATEGORY_HOSPITAL;
                    myClinicsRadioBtn.setChecked(false);
                    myDiagnosticsRadioBtn.setChecked(false);
                    myDoctorsRadioBtn.setChecked(false);
                    myBloodBanksRadioBtn.setChecked(false);
                    break;
                case R.id.screen_search_RDBTN_clinics:
                    CATEGORY_TYPE = CATEGORY_CLINICS;
                    myHospitalsRadioBtn.setChecked(false);
                    myDiagnosticsRadioBtn.setChecked(false);
                    myDoctorsRadioBtn.setChecked(false);
                    myBloodBanksRadioBtn.setChecked(false);
                    break;
                case R.id.screen_search_RDBTN_diagnostics:
                    CATEGORY_TYPE = CATEGORY_DIAGNOSTICS;
                    myHospitalsRadioBtn.setChecked(false);
                    myClinicsRadioBtn.setChecked(false);
                    myDoctorsRadioBtn.setChecked(false);
                    myBloodBanksRadioBtn.setChecked(false);
                    break;
                case R.id.screen_search_RDBTN_doctors:
                    CATEGORY_TYPE = CATEGORY_DOCTORS;
                    myHospitalsRadioBtn.setChecked(false);
                    myClinicsRadioBtn.setChecked(false);
                    myDiagnosticsRadioBtn.setChecked(false);
                    myBloodBanksRadioBtn.setChecked(false);
                    break;
                case R.id.screen_search_RDBTN_bloodbanks:
                    CATEGORY_TYPE = CATEGORY_BLOODBANK;
                    myHospitalsRadioBtn.setChecked(false);
                    myClinicsRadioBtn.setChecked(false);
                    myDiagnosticsRadioBtn.setChecked(false);
                    myDoctorsRadioBtn.setChecked(false);
                    break;
            }

            // A category switch discards the search: the field, the stored text and the paging
            // flag are cleared, the hint names the new category, and its recently viewed rows are
            // shown.
            mySearchTextEdt.setText("");
            setSearchText("");
            mySearchTextEdt.setHint(" Search by " + getScreenName().toLowerCase() + "...");

            isSearchStarted = false;
            loadRecentViewed();
        }

    }


    public boolean isSearchInProgress() {
        return isSearchInProgress;
    }

    public void setSearchInProgress(boolean isSearchInProgress) {
        this.isSearchInProgress = isSearchInProgress;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The city row opens the country and city settings; onResumeFragment notices any
            // change made there.
            case R.id.screen_review_main_LAY_city:
                myFragmentManager.updateContent(MHAScreenSettingChangeCountryCity.URI, null);

                break;
        }

    }

    /**
     * Runs when this screen is shown again and takes up to three steps in order. It reloads for a
     * changed city, retries after the network error view, and opens the saved row after a login.
     */
    @Override
    public boolean onResumeFragment() {

        //If Current city changed Reload the Data and Clear the old data
        if (!CURRENT_CITY.equals(mySession.getUsersCurrentCity())) {

            // A new city invalidates the list. The search is cleared, so reloadAll only resets the
            // view, and then the recently viewed rows are shown.
            mySearchTextEdt.setText("");
            setSearchText("");

            CURRENT_CITY = mySession.getUsersCurrentCity();
            setCityName(mySession.getUsersCurrentCity());

            reloadAll();
            isSearchStarted = false;
            loadRecentViewed();

        }

        if (((MHAScreenMain) getActivity()).isTapToRefreshVisible())  //When Network error
        {
            // With the retry view visible, reloadAll starts a request only when a search text is
            // stored.
            reloadAll();
            Log.e(URI.getFragment(), "LOAD INTIAL");
        }

        //Open the selected review screen after returning from login
        if (mySession.IsLoggedIn() && onResumeFlag) {
            // The saved position is used only when rows are present. The flag is cleared either
            // way, so one login trip opens the detail screen at most once.
            if (myReviewSearchList.size() > 0)
                reviewDetailScreen(myPosition);

            onResumeFlag = false;
        }

        return false;
    }

    /**
     * Clears the recently viewed table once the current time is after the stored viewed date,
     * parsed with the dd-MMM-yyyy pattern. An empty stored date skips the check. After clearing,
     * the date is reset to empty, so the table is not cleared again until a new date is stored.
     */
    private void deleteRecentlyViewed() {

        //Deleting the table when date expired for recently viewed
        if (!mySession.getViewedDate().equals("")) {

            //Get Date from Values
            Date aDate = MHAHelper.getDate(mySession.getViewedDate(), "dd-MMM-yyyy");

            //Check if the current date grater than then the date expired
            Date aCurrentDate = new Date();
            if (aCurrentDate.after(aDate)) {
                mySession.putViewedDate("");
                myDBHelper.truncateTable("recently_viewed_info");
            }

        }

    }

    /*ASYNC CLASS FOR GETTING DATA INFO FROM THE SERVER*/
    private class GetReviewList extends AsyncTask<Void, Void, Void> {

        /**
         * Response of the request; it stays null when the web service call throws.
         */
        MHAReturnValues myReturnValues;
        private MHAProgressDialog myProgressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is built here and dismissed in onPostExecute if it is showing.
            myProgressDialog = new MHAProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // The cancel listener does nothing, so cancelling the dialog leaves the request
            // running.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {


                }
            });
        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Sends the session city, the stored search text, the category, the page number
                // and the fetch size, with the numbers as strings. For example, the first page of
                // a search sends "1" and "5".
                myReturnValues = myWebservice.getReviewSearchList(mySession.getUsersCurrentCity(),
                        getSearchText(), CATEGORY_TYPE, "" + getCurrentPageCount(),
                        "" + getTotalPageToFetch());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            //Closing the Progress dialog
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }

            // A request that threw leaves no answer, and it is handled as a failed one.
            if (myReturnValues == null) {
                myReturnValues = new MHAReturnValues();
                myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
                myReturnValues.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
            }
            Log.e("LOGIN MESSAGE", "RESPONSE " + myReturnValues.getResonseMessage());

            // The flag is cleared on success and failure alike, so the threshold callback can
            // start another search.
            setSearchInProgress(false);
            //Checking the response Code
            if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

                // Any total page count that MHAHelper.isInteger rejects becomes 0, which onScroll
                // treats as no further pages. For example, "4" gives 4 pages.
                setTotalPage(MHAHelper.isInteger(myReturnValues.getTotalPageCount()) ?
                        Integer.parseInt(myReturnValues.getTotalPageCount()) : 0);

                //SUCCESS
                loadListData(myReturnValues.getReviewSearchList());

                Log.e("RESPONSE", " RESPONSE " + myReturnValues.getReviewSearchList());

            } else {

                //Failure Screen
                if (myReviewSearchList.size() == 0) {
                    ((MHAScreenMain) getActivity()).setTapToRefreshStatus(true, "Something went wrong. Please try again later.");
                } else {
                    // With rows already listed, the server's message appears in a popup instead of
                    // the retry view, so the rows stay visible.
                    MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", myReturnValues.getResonseMessage(),
                            R.layout.layout_custom_alert_failure);
                }

                //Reset the page No
                setCurrentPageNo(getCurrentPageCount() - 1);
                // With the page number lowered, a failed page 3 leaves the count at 2, so the next
                // scroll to the end asks for page 3 again. The footer spinner is hidden meanwhile.
                setFooterLoadingList(false);
            }

        }
    }

    /*ADAPTOR CLASS*/
    public class ReviewListAdapter extends BaseAdapter {

        FragmentActivity myContext;
        private LayoutInflater myInflater;
        /**
         * Rows displayed. After construction this is a private copy, but after update it is the
         * same list the fragment passed in.
         */
        ArrayList<HashMap<String, String>> myFilteOrgList = new ArrayList<HashMap<String, String>>();
        private String myCategoryMode;


        /**
         * Copies the initial entries into the adapter's own list and gets the layout inflater from
         * the activity.
         */
        public ReviewListAdapter(FragmentActivity aContext,
                                 ArrayList<HashMap<String, String>> aFilterList, String aCategoryType) {

            myContext = aContext;
            myInflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (HashMap<String, String> aList : aFilterList) {
                myFilteOrgList.add(aList);
            }

            myCategoryMode = aCategoryType;

        }

        @Override
        public int getCount() {
            return myFilteOrgList.size();
        }

        @Override
        public HashMap<String, String> getItem(int aPostion) {
            return myFilteOrgList.get(aPostion);
        }

        @Override
        public long getItemId(int aPostion) {
            return aPostion;
        }

        //Upadte When the list updated
        public void update(ArrayList<HashMap<String, String>> aReviewArrayList, String aCategoryType) {
            // Stores the caller's list by reference, so rows added to it later appear on the next
            // notifyDataSetChanged without another copy.
            myFilteOrgList = aReviewArrayList;
            myCategoryMode = aCategoryType;
            notifyDataSetChanged();
        }

        /**
         * Binds one row: name, address and rating for every category. Doctors also show a
         * specialization, blood banks hide the review count, and the other categories show an
         * underlined review count and a type.
         */
        @Override
        public View getView(int position, View aConvertView, ViewGroup parent) {

            ViewHolder aHolder;
            // A recycled row brings its ViewHolder in its tag, and a new row gets an empty holder.
            // Either way, the lookups below fill the holder's fields on every call.
            if (aConvertView == null) {

                aConvertView = myInflater.inflate(R.layout.inflate_listitem_review_searchlist, null);
                aHolder = new ViewHolder();
                aConvertView.setTag(aHolder);

            } else {
                aHolder = (ViewHolder) aConvertView.getTag();
            }

            aHolder.myHospitalNameTxt = (TextView) aConvertView.findViewById(R.id.inflate_listitem_review_searchlist_TXT_title);
            aHolder.myHospitalTypeTxt = (TextView) aConvertView.findViewById(R.id.inflate_listitem_review_searchlist_TXT_speciality);
            aHolder.myHospitalAddressTxt = (TextView) aConvertView.findViewById(R.id.inflate_listitem_review_searchlist_TXT_address);
            aHolder.myHospitalRatingTxt = (TextView) aConvertView.findViewById(R.id.inflate_listitem_review_searchlist_TXT_rating);
            aHolder.myHospitalReviewCountTxt = (TextView) aConvertView.findViewById(R.id.inflate_listitem_review_searchlist_TXT_review_count);

            HashMap<String, String> aReviewSearchItem = getItem(position);

            aHolder.myHospitalNameTxt.setText(aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_NAME));
            aHolder.myHospitalAddressTxt.setText(aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS));

            //Setting Rating

            String aRatingValue = aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_RATING);
            // The rating view is handled by MHAHelper.setRatingColor, which receives the raw
            // rating string.
            MHAHelper.setRatingColor(aRatingValue, aHolder.myHospitalRatingTxt);

            // A recycled row keeps its visibility and text from whatever it showed before, so each
            // branch sets the count visibility itself.
            if (myCategoryMode.equals(CATEGORY_DOCTORS)) {

                aHolder.myHospitalReviewCountTxt.setVisibility(View.GONE);

                if (!MHAReturnValues.SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION.equals(""))
                    aHolder.myHospitalTypeTxt.setText(aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION));

            } else if (myCategoryMode.equals(CATEGORY_BLOODBANK)) {
                aHolder.myHospitalReviewCountTxt.setVisibility(View.GONE);
            } else {

                // A recycled doctor or blood bank row has its count hidden, so it is shown again.
                aHolder.myHospitalReviewCountTxt.setVisibility(View.VISIBLE);
                // An empty count becomes "0" before formatting. For example, "" is shown through
                // getReviewCountText("0") and "12" through getReviewCountText("12").
                String aReviewCount = "0", aReviewCountValue;
                aReviewCountValue = aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT);

                if (!aReviewCountValue.equals(""))
                    aReviewCount = aReviewCountValue;

                aHolder.myHospitalReviewCountTxt.setText(MHAHelper.getReviewCountText(aReviewCount));
                // Underline is added to the recycled view's other paint flags.
                aHolder.myHospitalReviewCountTxt.setPaintFlags(aHolder.myHospitalReviewCountTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                if (!MHAReturnValues.SEARCH_REVIEW_LIST_TYPE.equals(""))
                    aHolder.myHospitalTypeTxt.setText(aReviewSearchItem.get(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE));


            }

            return aConvertView;
        }

        /**
         * Holds the five text views of one row.
         */
        class ViewHolder {
            TextView myHospitalNameTxt, myHospitalTypeTxt, myHospitalAddressTxt, myHospitalRatingTxt,
                    myHospitalReviewCountTxt;

        }


    }


}

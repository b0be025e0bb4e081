/*
 * Runs one paged list screen of entries (hospitals, clinics, diagnostics, doctors, blood banks) in
 * one of three modes chosen by the screen id: a single category, nearby, or search. configureViews
 * binds the views and listeners, restores paging and filters from a cache bundle, then loadInitial
 * shows cached rows or starts a GetDetailsAsync request. Each answer reaches loadListContent,
 * which replaces or appends rows. Scrolling to the end, searching, and the buttons that apply the
 * filter, sort, location and category popups all lead to loadDetailsInfoFromServer or reloadAll.
 * Applied filters sit in static fields, and onDestroyView copies the list, paging and filters into
 * static caches.
 */
package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAListAdapter;
import com.dortabex.adapter.MHAListAdapter.OnFilterListListener;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASearchEditText;
import com.dortabex.utilities.MHASearchEditText.MHASearchEditTextComlplete;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.QuickReturnListView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAReturnValues.DetailInfo;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Listens for check changes on the five category radio buttons of the search screen and for clicks
 * on the three filter bars of the header. The category ids, filter types and success response code
 * come unqualified from MHACommonValues.
 */
public class DetailsListManager implements MHACommonValues,
		OnCheckedChangeListener, OnClickListener {
	String TAG = DetailsListManager.class.getSimpleName();

	/**
	 * Speciality and Area, together with OrganizationFinalType, are the applied filters that
	 * GetDetailsAsync sends to the server. Being static, they are shared by every instance and
	 * survive the view being rebuilt.
	 */
	public static String Speciality = "";
	public static String Area = "";
	/**
	 * The SelectionType fields hold the choices in progress inside the filter popup. Apply copies
	 * them into the applied fields, and Clear empties them without touching the applied ones.
	 */
	public static String OrganizationSelectionType = "";
	public static String OrganizationFinalType = "";
	public static String SpecialitySelectionType = "";
	public static String AreaSelectionType = "";
	public static ArrayList<HashMap<String, String>> HOSIPITAL_TYPE_LIST = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> SPECIALITY_TYPE_LIST = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> AREA_TYPE_LIST = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> CLINICS_TYPE_LIST = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> DIAGNOSTICS_TYPE_LIST = new ArrayList<>();
	/**
	 * Set to true each time a row of the filter popup opens the filter screen.
	 */
	public static boolean ALERT_TYPE_SHOWN = false;

	// Layout elements

	ProgressBar mySearchProgressBar;
	/**
	 * The one result list used in every screen mode, not only the nearby one.
	 */
	QuickReturnListView myNearByListView;
	TextView myNoDataFoundLay;
	EditText myInnerSearchEDT;
	SwipeRefreshLayout mySwipeRefreshLayout;

	RelativeLayout myInitialLoadingBarLay;
	/**
	 * A footer row of the list, shown while a further page is on its way and hidden when paging
	 * ends or a request fails.
	 */
	RelativeLayout myFooterLoadingLay;

	/**
	 * The search box of the search screen. Its threshold callback and its IME search action both
	 * start a new search.
	 */
	MHASearchEditText mySearchTextEdt;
	View myHeaderlistView;
	/**
	 * The anchor under which the filter, sort and location popups drop down.
	 */
	View myHeaderLayout;

	RelativeLayout myFilterLocationLay;
	RelativeLayout myFilterSortLay;
	RelativeLayout myFilterForFiltersLay;
	private RadioButton myHospitalsRadioBtn;
	private RadioButton myClinicsRadioBtn;
	private RadioButton myDiagnosticsRadioBtn;
	private RadioButton myDoctorsRadioBtn;
	private RadioButton myBloodBanksRadioBtn;

	LinearLayout myFilterMainLay;
	/**
	 * The anchor under which the category popup of the nearby screen drops down.
	 */
	RelativeLayout myTopHeaderLay;
	TextView myEnterSearchTextTXT;

	// External classes
	FragmentActivity myContext;
	MHAFragmentManager myFragmentManager;
	MHAListAdapter myDetailsListAdapter;
	TextView myInitialLoadingTXT;
	LinearLayout myInnerSearchLAY;
	MHADBHelper myDbHelper;
	MHAWebservice myWebService;
	/**
	 * The request now in flight. A new task is made for each page, and
	 * isAsynctaskGetDetailsRunning reads its status so that only one request starts at a time.
	 */
	GetDetailsAsync myGetDetailsInfoAsync;
	MHASession mySession;

	LayoutInflater aInflater;
	/**
	 * Every popup this class builds is stored here, so closePopUpWindow and the Apply handlers can
	 * dismiss whichever one is open.
	 */
	private PopupWindow myPopUpWindow;
	/**
	 * Read by each show method before it builds a popup; closePopUpWindow and the dismiss
	 * listeners clear it.
	 */
	private boolean myPopUpIsShown = false;
	/**
	 * Text colours for unchecked and checked rows in the sort and category popups.
	 */
	String WHITE_COLOR = "#FFFFFF";
	String SELECTED_COLOR = "#FA7140";
	/**
	 * The rows now listed. The field is reassigned to the caller's list and then to the first
	 * server page, so each change is handed to the adapter again through updateContent.
	 */
	ArrayList<DetailInfo> myDetailsList = new ArrayList<>();

	// Variable for parsing the data from Server.

	int MyTotalPage = 1;
	/**
	 * The last page requested. It is incremented before each request and rolled back when a
	 * request fails or is cancelled on destroy. For example, from 0 the first request asks for
	 * page 1.
	 */
	int myPageNumber = 0;

	// Variable used in Screen logic

	boolean isDataLoadedAlready = false;
	String SearchText = "";
	String UserLocation = "";
	/**
	 * Search radius sent with every request, as the seek bar's progress (0 to 100) in string form;
	 * the popup labels it in Kms.
	 */
	String LocationFilter = "25";
	/**
	 * Either empty (no sort) or "1" to "4", which is the index plus one of the chosen sort
	 * checkbox.
	 */
	String SortBy = "";
	/**
	 * The category sent to the server. It starts as the screen id, but the nearby and search
	 * screens switch it to hospitals, and the category popup or the radio buttons can change it
	 * again.
	 */
	String CATEGORY_TYPE = "";
	/**
	 * The fixed screen mode. Unlike CATEGORY_TYPE it never changes after construction.
	 */
	String CURRENT_SCREEN_ID = "";
	boolean IsNearBy = false;
	boolean CAN_STORE_IN_DB = true;
	/**
	 * Passed to the map screen; only the nearby screen sets it to a non-empty value.
	 */
	String SCREEN_TAG_NAME = "";
	/**
	 * Sent to the server as the last request argument on every page.
	 */
	String TOTAL_PAGE_TO_FETCH = "5";
	String CURRENT_SCREEN_VALUE = "";
	/**
	 * The filter type the organization row of the filter popup passes to the filter screen. It is
	 * set only for the hospital, clinic and diagnostic categories.
	 */
	String CURRENT_ORGANIZATION_FILTER_TYPE = "";

	String Country = "";
	String City = "";
	String State = "";

	/**
	 * When true, the next page loadListContent receives replaces the listed rows instead of adding
	 * to them; loadListContent clears it again.
	 */
	boolean IS_SEARCHING_EXECUTED = false;

	/**
	 * Keys of the cache bundle read by getArguments.
	 */
	public static String BUNDLE_CURRENT_PAGE = "currrent_page";
	public static String BUNDLE_TOTAL_PAGE = "total_page";
	public static String BUNDLE_FILTERS_HOSPITAL_TYPE = "filters_hospital_type";
	public static String BUNDLE_FILTERS_SPEACIALITY = "filters_speciality";
	public static String BUNDLE_FILTERS_AREA = "filters_area";
	public static String BUNDLE_SORTBY = "filter_sortby";
	public static String BUNDLE_COUNTRY = "filter_country";
	public static String BUNDLE_STATE = "filter_state";
	public static String BUNDLE_CITY = "filter_city";

	/**
	 * The category given here also becomes the screen id. The two may diverge later, because only
	 * CATEGORY_TYPE is ever reassigned.
	 */
	public DetailsListManager(FragmentActivity aContext, String aCategoryType) {

		this.myContext = aContext;
		this.CATEGORY_TYPE = aCategoryType;
		this.CURRENT_SCREEN_ID = aCategoryType;

	}

	/**
	 * 
	 * @param aView
	 *            : A root view to have the elements references
	 * @param inflater
	 *            : The inflater to inflate the views
	 */
	public void configureViews(View aView, LayoutInflater inflater,
			ArrayList<DetailInfo> aHospitalList, Bundle aCacheBundle) {

		// The helpers are created here, so configureViews has to run before any other public
		// method of this class is used.
		myFragmentManager = new MHAFragmentManager(myContext);
		myDbHelper = new MHADBHelper(myContext);
		myWebService = new MHAWebservice(myContext);
		mySession = new MHASession(myContext);

		mySwipeRefreshLayout = (SwipeRefreshLayout) aView
				.findViewById(R.id.swipe_container);
		myNearByListView = (QuickReturnListView) aView
				.findViewById(R.id.screen_nearby_LST_list);
		myInitialLoadingBarLay = (RelativeLayout) aView
				.findViewById(R.id.screen_nearby_LAY_loading);
		myNoDataFoundLay = (TextView) aView
				.findViewById(R.id.screen_nearby_TXT_no_data_found);
		myInnerSearchEDT = (EditText) aView
				.findViewById(R.id.screen_nearby_EDT_search);
		myInnerSearchLAY = (LinearLayout) aView
				.findViewById(R.id.screen_nearby_LAY_search);
		mySearchTextEdt = (MHASearchEditText) aView
				.findViewById(R.id.inflate_header_search_EDT_search);
		myHeaderLayout = (RelativeLayout) aView.findViewById(R.id.test);
		myTopHeaderLay = (RelativeLayout) aView.findViewById(R.id.test_head);
		myEnterSearchTextTXT = (TextView) aView
				.findViewById(R.id.screen_nearby_TXT_enter_search_text);
		myInitialLoadingTXT = (TextView) aView
				.findViewById(R.id.layout_progress_TXT);

		myHeaderlistView = inflater.inflate(R.layout.inflate_quick_return,
				null);
		myHospitalsRadioBtn = (RadioButton) aView
				.findViewById(R.id.screen_search_RDBTN_hospitals);
		myClinicsRadioBtn = (RadioButton) aView
				.findViewById(R.id.screen_search_RDBTN_clinics);
		myDiagnosticsRadioBtn = (RadioButton) aView
				.findViewById(R.id.screen_search_RDBTN_diagnostics);
		myDoctorsRadioBtn = (RadioButton) aView
				.findViewById(R.id.screen_search_RDBTN_doctors);
		myBloodBanksRadioBtn = (RadioButton) aView
				.findViewById(R.id.screen_search_RDBTN_bloodbanks);

		mySearchProgressBar = (ProgressBar) aView
				.findViewById(R.id.inflate_header_search_PROGRESS_BAR_search);
		myFilterMainLay = (LinearLayout) aView
				.findViewById(R.id.layout_header_filter_LAY_main);
		myFilterLocationLay = (RelativeLayout) aView
				.findViewById(R.id.layout_header_filter_LAY_location);
		myFilterSortLay = (RelativeLayout) aView
				.findViewById(R.id.layout_header_filter_LAY_sort);
		myFilterForFiltersLay = (RelativeLayout) aView
				.findViewById(R.id.layout_header_filter_LAY_filters);

		myFooterLoadingLay = (RelativeLayout) inflater.inflate(
				R.layout.layout_inflate_loading_details, null);
		// The adapter also receives the no-data view and the list view. It starts with the list
		// the field holds now, which the assignment below replaces. The replacement reaches the
		// adapter when loadListContent calls updateContent.
		myDetailsListAdapter = new MHAListAdapter(myContext, myDetailsList,
				CATEGORY_TYPE, myNoDataFoundLay, myNearByListView);

		// The footer is added before the adapter is set, because older Android versions throw if a
		// footer is added to a ListView that already has an adapter.
		myNearByListView.addFooterView(myFooterLoadingLay);
		myNearByListView.setAdapter(myDetailsListAdapter);

		myFilterLocationLay.setOnClickListener(this);
		myFilterSortLay.setOnClickListener(this);
		myFilterForFiltersLay.setOnClickListener(this);

		myHospitalsRadioBtn.setOnCheckedChangeListener(this);
		myClinicsRadioBtn.setOnCheckedChangeListener(this);
		myDiagnosticsRadioBtn.setOnCheckedChangeListener(this);
		myDoctorsRadioBtn.setOnCheckedChangeListener(this);
		myBloodBanksRadioBtn.setOnCheckedChangeListener(this);

		((MHAScreenMain) myContext).configureTapToRetry(aView);
		((MHAScreenMain) myContext).setTapToRefreshStatus(false,
				"It seems you're not connected to the internet.");

		// From here the caller's list is the one listed and appended to. Caller and manager share
		// the same list object.
		myDetailsList = aHospitalList;

		// The order matters here. getArguments needs mySession for its defaults and must restore
		// paging and filters before loadInitial sends the first request. configureHeaderLayout
		// switches CATEGORY_TYPE to hospitals for the nearby and search screens before that
		// request. configureScreenMode checks the hospitals radio button, which runs
		// onCheckedChanged, so the adapter and search box must exist first.
		getArguments(aCacheBundle);
		configureListView();
		configureSwipeRefresh();
		configureInternalSearchLayout();
		configureHeaderLayout(aView);
		configureSearchEdittextThreshold();
		configureScreenMode();
		loadInitial();

		// Screen default behaviour

		setNoDataFoundStatus(false);
		setEnterSearchTextStatus(false);
		setInnerSearchEnableStatus(false);
		setSearchTextinScreen();
	}

	/**
	 * Sets the inner search hint from the screen id. Any unmatched id, including the search
	 * screen's, gets the blood-bank hint; the search screen hides that box anyway.
	 */
	private void setSearchTextinScreen() {

		try {
			if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
				myInnerSearchEDT.setHint(" Search hospitals nearby...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_HOSPITAL)) {
				myInnerSearchEDT.setHint(" Search hospitals...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_CLINICS)) {
				myInnerSearchEDT.setHint(" Search clinics...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_DIAGNOSTICS)) {
				myInnerSearchEDT.setHint(" Search diagnostics...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_DOCTORS)) {
				myInnerSearchEDT.setHint(" Search doctors...");
			} else {
				myInnerSearchEDT.setHint(" Search blood banks...");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null bundle leaves the field defaults: page 0, total 1, empty filters, sort and location.
	 */
	private void getArguments(Bundle aBundle) {

		if (aBundle != null) {
			// Bundle.getInt gives 0 for a missing key, so a bundle without a total page count sets
			// the total to 0 and stops paging.
			setPageNumber(aBundle.getInt(BUNDLE_CURRENT_PAGE));
			setTotalPage(aBundle.getInt(BUNDLE_TOTAL_PAGE));
			setOrganizationFinalType(aBundle.getString(
					BUNDLE_FILTERS_HOSPITAL_TYPE, ""));
			setSpecialityFinal(aBundle.getString(BUNDLE_FILTERS_SPEACIALITY,
					""));
			setAreaFinal(aBundle.getString(BUNDLE_FILTERS_AREA, ""));
			setSortBy(aBundle.getString(BUNDLE_SORTBY, ""));
			// The session's current country, city and state are used only when the bundle lacks
			// that key.
			setCountry(aBundle.getString(BUNDLE_COUNTRY,
					mySession.getUsersCurrentCountry()));
			setCity(aBundle.getString(BUNDLE_CITY, mySession.getUsersCurrentCity()));
			setState(aBundle.getString(BUNDLE_STATE,
					mySession.getUsersCurrentState()));
		}
	}

	/**
	 * Configures the screen to required type.
	 */
	private void configureScreenMode() {

		// Only the nearby screen has a location radius. Other screens hide that bar and set a
		// weight sum of 2, so the two remaining bars share the width.
		if (!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
			myFilterMainLay.setWeightSum(2);
			myFilterLocationLay.setVisibility(View.GONE);
		}

		// Checking the button runs onCheckedChanged. That sets the category to hospitals, clears
		// filters and the list, and sets the search hint, all without fetching anything.
		if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
			myHospitalsRadioBtn.setChecked(true);

		}

	}

	/**
	 * Configures the details List showed on the screen
	 */
	private void configureListView() {
		// A tap sends the single tapped entry to the details screen. The entry is wrapped in an
		// MHAReturnValues and serialised to JSON with Gson, next to the current category.
		myNearByListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				try {
					MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
					MHAReturnValues aReturnValues = new MHAReturnValues();
					ArrayList<DetailInfo> aDetailsList = new ArrayList<>();
					DetailInfo aDetailsInfo = (DetailInfo) arg0.getAdapter()
							.getItem(arg2);
					// The loading footer row holds no item, so a tap on it opens nothing.
					if (aDetailsInfo == null) {
						return;
					}
					aDetailsList.add(aDetailsInfo);
					aReturnValues.setHospitalDetailInfoList(aDetailsList);
					Bundle aBundle = new Bundle();
					aBundle.putString(
							MHAScreenHospitalDetails.BUNDLE_DETAILS, new Gson()
									.toJson(aReturnValues));
					aBundle.putString(
							MHAScreenHospitalDetails.BUNDLE_CATEGORY_TYPE,
							CATEGORY_TYPE);
					myFragmentManager.updateContent(
							MHAScreenHospitalDetails.URI, aBundle);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Paging is driven by the scroll listener instead of a load-more button.
		myNearByListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The end is reached when the last visible row is the last row, footer included.
				// For example, first 10 plus 6 visible against 16 items counts as the end. The
				// callback repeats during scrolling, and the running-task check below keeps that
				// to one request.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen == totalItemCount) {

					Log.e("Scroll last arrived", "Scroll last arrived "
							+ getTotalPage());
					// With total 3 and page 3, no page is left, so the footer and loading bar are
					// hidden instead of requesting.
					if (MHAHelper.isInternetOn(myContext)) {
						if (!isAsynctaskGetDetailsRunning()) {
							if ((getTotalPage() != 0)
									&& (getTotalPage() > getPageNumber())) {
								setFooterLoadingList(true);
								loadDetailsInfoFromServer();
							} else {
								setFooterLoadingList(false);
								setInitialLoadingBarStatus(false);
							}
						}
					} else {
						// Offline, the alert tells only of a page still to load, not of every
						// scroll callback at the end of a fully loaded list.
						if ((getTotalPage() != 0)
								&& (getTotalPage() > getPageNumber())) {
							MHASingleButtonAlert
									.showPopAlert(
											myContext,
											"MHA",
											"Data connection is not available",
											R.layout.layout_custom_alert_failure);
						}
						setFooterLoadingList(false);
						setInitialLoadingBarStatus(false);
					}
				}
			}
		});
	}

	/**
	 * Configures the SwipeREfresh layout
	 */
	@SuppressLint("InlinedApi")
	private void configureSwipeRefresh() {

		// A pull asks for page 1 again: any running request is cancelled, and the page number goes
		// to 0, which loadDetailsInfoFromServer then increments.
		mySwipeRefreshLayout
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {

						try {
							if (MHAHelper.isInternetOn(myContext)) {
								if (isAsynctaskGetDetailsRunning()) {
									myGetDetailsInfoAsync.cancel(true);
								}
								setPageNumber(0);
								loadDetailsInfoFromServer();
								// The spinner is turned on by hand here and turned off in
								// onPostExecute.
								mySwipeRefreshLayout.setRefreshing(true);

							} else {
								MHASingleButtonAlert.showPopAlert(myContext,
										"MHA",
										"Data connection is not available",
										R.layout.layout_custom_alert_failure);
								mySwipeRefreshLayout.setRefreshing(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// The four colours cycle in the refresh spinner.
		mySwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The gesture starts disabled; while it is disabled, pulling the list does not call the
		// listener above.
		mySwipeRefreshLayout.setEnabled(false);

	}

	/**
	 * Configures the internal search layout when the search is inside the list.
	 * It does a internal filter and do not make any call to server
	 */
	private void configureInternalSearchLayout() {
		// Filters the rows already loaded through the adapter, without a server call.
		myInnerSearchEDT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Typing into an empty list does nothing. The footer is hidden while filtering and
				// is shown again by the filter-complete listener if a request is still running.
				if (myDetailsList.size() > 0) {
					String text = myInnerSearchEDT.getText().toString()
							.toLowerCase(Locale.getDefault());
					// The query is lower-cased with the device's default locale before the adapter
					// filters on it.
					myDetailsListAdapter.filter(text);
					setFooterLoadingList(false);
				}
			}
		});

		// The search key only hides the keyboard, because filtering already happened on each text
		// change. Returning true consumes the action.
		myInnerSearchEDT.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean aStatus = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
					aStatus = true;
				}
				return aStatus;
			}
		});

		// Called by the adapter with the filtered rows. An empty result shows the no-data text,
		// and a non-empty one hides it.
		myDetailsListAdapter.setFilterCompleteListener(new OnFilterListListener() {

			@Override
			public void onFilterCompleteLister(
					ArrayList<DetailInfo> aCompletedList) {
				if (aCompletedList.size() == 0) {
					setFooterLoadingList(false);
					setNoDataFoundStatus(true);
				} else {
					setNoDataFoundStatus(false);

					// We know filtering is complete and we can say that we are
					// loading

					if (isAsynctaskGetDetailsRunning()) {
						setFooterLoadingList(true);
					}

				}

			}
		});
	}

	/**
	 * Attaches the listener to the search tab.
	 */
	private void configureSearchEdittextThreshold() {
		try {

			// The threshold value is handed to MHASearchEditText, whose callback below runs the
			// same steps as the IME search action further down.
			mySearchTextEdt.setThreshold(1500);
			mySearchTextEdt
					.setOnThresholdTextChanged(new MHASearchEditTextComlplete() {

						@Override
						public void onTextCompleteListener(Editable arg0) {

							// Non-empty text starts a new search: the text is stored, the page is
							// reset to 0, and IS_SEARCHING_EXECUTED is set so the first answer
							// replaces the old results. Empty text only clears the list and sends
							// no request.
							if (mySearchTextEdt.getText().toString().length() > 0) {

								setEnterSearchTextStatus(false);
								MHAHideSoftKeyboard
										.hideSoftKeyboard(myContext);
								setSearchText(mySearchTextEdt.getText()
										.toString());
								setPageNumber(0);
								setSearchBarVisibleStatus(false);
								IS_SEARCHING_EXECUTED = true;
								reloadAll();
							} else {
								setEnterSearchTextStatus(false);
								MHAHideSoftKeyboard
										.hideSoftKeyboard(myContext);
								myDetailsList.clear();
								myDetailsListAdapter.updateContent(
										myDetailsList, CATEGORY_TYPE);
							}
						}
					});

			// The same search runs when the keyboard's search key is pressed. Only that action is
			// consumed; any other action returns false and is left to the view.
			mySearchTextEdt.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					boolean aStatus = false;

					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						if (mySearchTextEdt.getText().toString().length() > 0) {

							setEnterSearchTextStatus(false);
							MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
							setSearchText(mySearchTextEdt.getText().toString());
							setPageNumber(0);
							setSearchBarVisibleStatus(false);
							IS_SEARCHING_EXECUTED = true;
							reloadAll();
						} else {
							setEnterSearchTextStatus(false);
							MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
							myDetailsList.clear();
							myDetailsListAdapter.updateContent(myDetailsList,
									CATEGORY_TYPE);
						}
						aStatus = true;
					}

					return aStatus;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Configures the Header layout sent as parameters to the Class
	 * 
	 * @param aView
	 *            : The header layout view
	 */
	public void configureHeaderLayout(View aView) {
		// Sets the title, icon and header buttons by screen mode, and wires the category popup and
		// map buttons.
		try {
			ImageButton aBackButtonBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_back);
			TextView aTitleTXT = (TextView) aView
					.findViewById(R.id.inflate_header_main_normal_TXT_title);

			ImageButton aPopUpBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_popup);

			ImageButton aMapBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_map);

			// The screen id must be a numeric, 1-based string: for id "3" the title and icon come
			// from index 2. A non-numeric id throws here, and the catch below then skips the rest,
			// listeners included.
			aTitleTXT
					.setText(CATEGORY_TYPE_DISPLAY_NAME[Integer
							.parseInt(CURRENT_SCREEN_ID) - 1]);
			aTitleTXT
					.setCompoundDrawablesWithIntrinsicBounds(
							CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE[Integer
									.parseInt(CURRENT_SCREEN_ID) - 1], 0,
							0, 0);
			RelativeLayout mySearchLay = (RelativeLayout) aView
					.findViewById(R.id.screen_nearby_search_LAY_search);

			// The nearby screen lists hospitals at first, shows the category popup button, hides
			// back, and tags the map with its id. The search screen also lists hospitals, shows
			// the search bar and hides the inner search. Every other screen shows back, hides the
			// category popup button and uses an empty map tag.
			if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
				aPopUpBTN.setBackgroundResource(R.drawable.style_btn_allreview_scroll);
				aMapBTN.setBackgroundResource(R.drawable.style_btn_map);
				CATEGORY_TYPE = CATEGORY_HOSPITAL;
				aBackButtonBTN.setVisibility(View.GONE);
				SCREEN_TAG_NAME = CATEGORY_NEARBY;
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
				CATEGORY_TYPE = CATEGORY_HOSPITAL;
				mySearchLay.setVisibility(View.VISIBLE);
				aBackButtonBTN.setVisibility(View.GONE);
				myInitialLoadingTXT.setText("Searching...");
				myInnerSearchLAY.setVisibility(View.GONE);
			} else {
				aMapBTN.setBackgroundResource(R.drawable.style_btn_map);
				aBackButtonBTN.setVisibility(View.VISIBLE);
				aPopUpBTN.setVisibility(View.GONE);
				SCREEN_TAG_NAME = "";
			}

			// The popup button opens the category chooser of the nearby screen.
			aPopUpBTN.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showNearByList();
				}
			});

			// Sends the whole current list, as Gson JSON, to the map screen with the category and
			// tag. The radius is first stored in the session.
			aMapBTN.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (myDetailsList.size() > 0) {
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenMapResult.BUNDLE_LOCATION,
								new Gson().toJson(myDetailsList));
						aBundle.putString(
								MHAScreenMapResult.BUNDLE_CATEGORY_TYPE,
								CATEGORY_TYPE);
						aBundle.putString(
								MHAScreenMapResult.SCREEN_TAG_NAME,
								SCREEN_TAG_NAME);
						mySession.putLocationValue(getLocationFilter());
						myFragmentManager.updateContent(
								MHAScreenMapResult.URI, aBundle);
					} else {
						// An empty list shows an alert instead, such as "No clinics available.".
						// For a category getScreenName does not know, the name part is empty.
						MHASingleButtonAlert
								.showPopAlert(
										myContext,
										"MHA",
										"No " + getScreenName()
												+ " available.",
										R.layout.layout_custom_alert_failure);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the internal search tab
	 **/
	private void setInnerSearchEnableStatus(boolean aStatus) {
		myInnerSearchEDT.setEnabled(aStatus);
	}

	/**
	 * Returns the screen name on the basis of the category type
	 */
	private String getScreenName() {
		// Maps CATEGORY_TYPE to a plural word for messages and hints; an unknown category gives an
		// empty string.
		String aScreenName = "";
		switch (CATEGORY_TYPE) {
		case CATEGORY_HOSPITAL:
			aScreenName = "hospitals";
			break;
		case CATEGORY_CLINICS:
			aScreenName = "clinics";
			break;
		case CATEGORY_DIAGNOSTICS:
			aScreenName = "diagnostics";
			break;
		case CATEGORY_BLOODBANK:
			aScreenName = "blood banks";
			break;
		case CATEGORY_DOCTORS:
			aScreenName = "doctors";
			break;

		default:
			break;
		}
		return aScreenName;
	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the Search progress bar
	 */
	private void setSearchBarVisibleStatus(boolean aStatus) {
		if (aStatus) {
			mySearchProgressBar.setVisibility(View.VISIBLE);
		} else {
			mySearchProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the Enter_search_layout when no data
	 *            available to show
	 */
	private void setEnterSearchTextStatus(boolean aStatus) {
		if (aStatus) {
			myEnterSearchTextTXT.setVisibility(View.VISIBLE);
		} else {
			myEnterSearchTextTXT.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads Details from server and send the response to List attacher. It
	 * coontains the page logic for screen.
	 */

	public void loadDetailsInfoFromServer() {

		// Online, it clears the tap-to-retry view, starts a task and increments the page number
		// first, so the task sends the new page. If a task is already running, nothing changes and
		// the page number stays as it is. Offline, the page number is untouched.
		if (MHAHelper.isInternetOn(myContext)) {

			if (((MHAScreenMain) myContext).isTapToRefreshVisible()) {
				((MHAScreenMain) myContext).setTapToRefreshStatus(false,
						"It seems you're not connected to the internet.");

				// The full-screen loading bar appears only when no rows are listed; otherwise the
				// footer stands for the loading.
				if (myDetailsList.size() == 0) {
					setInitialLoadingBarStatus(true);
				}
			}

			if (!isAsynctaskGetDetailsRunning()) {
				Log.e("LOAD DETAILS FROM SERVER", "SERVER LOADING");
				increaePageCount();
				myGetDetailsInfoAsync = new GetDetailsAsync();
				myGetDetailsInfoAsync.execute();
			} else {
				Log.e("ASYNC TASK IS IN PROGRESS", "ASYNC TASK IS IN PROGRESS");
			}
		} else {
			// Offline with nothing listed, the tap-to-retry view fills the screen; with rows
			// already listed, an alert appears and the rows stay.
			if (myDetailsList.size() == 0) {
				((MHAScreenMain) myContext).setTapToRefreshStatus(true,
						"It seems you're not connected to the internet.");
			} else {
				MHASingleButtonAlert.showPopAlert(myContext,
						"MHA",
						"Data connection is not available",
						R.layout.layout_custom_alert_failure);
			}
		}
	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the List when details data available
	 *            to show
	 */

	private void setListViewStatus(boolean aStatus) {
		if (aStatus) {
			myNearByListView.setVisibility(View.VISIBLE);
		} else {
			myNearByListView.setVisibility(View.GONE);
		}
	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the Screen loading layout when the
	 *            data is loading from server for the first time. for eg : when
	 *            the screen opens
	 */
	private void setInitialLoadingBarStatus(boolean aStatus) {
		if (aStatus) {
			myInitialLoadingBarLay.setVisibility(View.VISIBLE);
		} else {
			myInitialLoadingBarLay.setVisibility(View.GONE);
		}
	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the No Data layout when there are no
	 *            details to show
	 */
	private void setNoDataFoundStatus(boolean aStatus) {
		if (aStatus) {
			myNoDataFoundLay.setVisibility(View.VISIBLE);
		} else {
			myNoDataFoundLay.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the cached details list first and then loads the next page from
	 * server. The near by screen loads from server directly and the search
	 * screen waits for a search.
	 */

	public void loadInitial() {

		if (!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)
				&& !CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
			// Category screens with cached rows show them right away and then ask for the next
			// page. With a restored page of 2, the request asks for page 3, and its rows are
			// appended. Category screens with no cache load from scratch behind the full loading
			// bar.
			if (myDetailsList.size() > 0) {
				Log.e("DATABASE", "HOSPITAL PRESENCE");
				setInitialLoadingBarStatus(false);
				setNoDataFoundStatus(false);
				loadListContent(myDetailsList);
				setFooterLoadingList(true);
				loadDetailsInfoFromServer();
			} else {
				Log.e("DATABASE", "HOSPITAL NOT PRESENCE");
				loadInitialDataFromServer();
			}

		} else {
			// The nearby screen always fetches. The search screen fetches nothing until the user
			// searches.
			Log.e("DATABASE", "HOSPITAL NOT PRESENCE");
			if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
				loadInitialDataFromServer();
			}

		}
	}

	/**
	 * Loads the data from Server while the list is hidden and the initial
	 * loading layout is shown.
	 */

	private void loadInitialDataFromServer() {
		// Hides the list and the footer and shows the full loading bar, so the first page appears
		// all at once.
		setFooterLoadingList(false);
		setListViewStatus(false);
		setInitialLoadingBarStatus(true);
		loadDetailsInfoFromServer();
	}

	/**
	 * The data is reset here and is loaded from server. A running server call
	 * is cancelled before the first page is loaded again.
	 */
	private void reloadAll() {
		// Outside the search screen, the list is emptied and hidden, and the page number goes to
		// 0.
		if (!CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {

			// isDataLoadedAlready stays true, so the first new page is appended to an empty list,
			// which leaves only that page.
			myDetailsList.clear();
			myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);

			setListViewStatus(false);
			setInitialLoadingBarStatus(true);
			setNoDataFoundStatus(false);
			setPageNumber(0);

			// The reference is dropped so isAsynctaskGetDetailsRunning reports false and a new
			// request can start. A cancelled AsyncTask gets onCancelled rather than onPostExecute,
			// so the old answer is not listed.
			if (isAsynctaskGetDetailsRunning()) {
				myGetDetailsInfoAsync.cancel(true);
				myGetDetailsInfoAsync = null;
			}
			loadDetailsInfoFromServer();
		} else {
			// The search screen keeps its results shown while loading; the flag makes the new
			// first page replace them, for a filter or sort as for a new search.
			IS_SEARCHING_EXECUTED = true;
			setListViewStatus(true);
			setInitialLoadingBarStatus(true);
			setPageNumber(0);
			setFooterLoadingList(false);

			if (isAsynctaskGetDetailsRunning()) {
				myGetDetailsInfoAsync.cancel(true);
				myGetDetailsInfoAsync = null;
			}
			loadDetailsInfoFromServer();
		}

	}

	/**
	 * @param aStatus
	 *            : Boolean status to show the list footer loading layout when
	 *            the details scroll is at last and data is still to load.
	 */
	private void setFooterLoadingList(boolean aStatus) {
		if (aStatus) {
			myFooterLoadingLay.setVisibility(View.VISIBLE);
		} else {
			myFooterLoadingLay.setVisibility(View.GONE);
		}
	}

	/**
	 * @param aMap
	 *            : Detail info to be added to the details list
	 */
	private void addDetailsList(DetailInfo aMap) {
		myDetailsList.add(aMap);
	}

	private ArrayList<DetailInfo> getDetailsInfoArrayList() {
		return myDetailsList;
	}

	/**
	 * @return boolean if the async Task GetDetailsAsync is still in Progress
	 */
	private boolean isAsynctaskGetDetailsRunning() {
		// A task counts as running only while its status is RUNNING. This class executes each task
		// right after creating it, so the PENDING state is never seen.
		return myGetDetailsInfoAsync != null
				&& myGetDetailsInfoAsync.getStatus() == Status.RUNNING;
	}

	/***
	 * Adds the received details to the list, or replaces the list on the first
	 * load, and shows the no data layout when nothing is available.
	 * 
	 * @param aDetailsList
	 *            : The response Hospital details for the webservce from server.
	 */

	private void loadListContent(ArrayList<DetailInfo> aDetailsList) {
		// A non-empty page shows the list, hides the no-data and enter-text views, and enables the
		// inner search.
		if (aDetailsList.size() > 0) {
			setListViewStatus(true);
			setNoDataFoundStatus(false);
			setEnterSearchTextStatus(false);
			setInnerSearchEnableStatus(true);
			
			// We will clear the previous list before adding data to list.
			if (IS_SEARCHING_EXECUTED) {
				myDetailsList.clear();
				IS_SEARCHING_EXECUTED = false;
			}

			// Later pages are added one by one: with 20 rows listed, a page of 20 gives 40.
			if (isDataLoadedAlready()) {

				for (int aCount = 0; aCount < aDetailsList.size(); aCount++) {
					addDetailsList(aDetailsList.get(aCount));
				}
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);

			} else {

				// The first page adopts the server's list object as the listed one.
				myDetailsList = aDetailsList;
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
				setDataLoadedAlready(true);

			}

			Log.e("TOTAL COUNT", " " + getTotalPage());
			Log.e("CURRENT COUNT", " " + getPageNumber());

		} else {

			Log.e("EMPTY DATA", "EMPTY DATA");

			// An empty page keeps what is already listed, unless it answers a new search, whose
			// empty answer drops the earlier results. The no-data text appears only when nothing
			// is listed at all.
			if (IS_SEARCHING_EXECUTED) {
				myDetailsList.clear();
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
				IS_SEARCHING_EXECUTED = false;
			}
			if (getDetailsInfoArrayList().size() <= 0) {
				setNoDataFoundStatus(true);
				setInnerSearchEnableStatus(false);
			}

			setFooterLoadingList(false);

		}
	}

	// ##############################
	// # POP WINDOW CALlback
	/**
	 * 
	 * @param aCheckBox
	 *            : The Check box where the click Listener has to be applied
	 * @param aTextView
	 *            : The TextView where the text color chnages is to be applied
	 * @param aClearCheckStatus
	 *            : Boolean status when all the check boxes must be same
	 * @param aCheckbox
	 *            : The Check box were the status change is to be applied
	 * @param aTextViewArray
	 *            : The text views for which the color change is to be applied
	 */

	private void setCheckChangeListenAndColorChange(CheckBox aCheckBox,
			final TextView aTextView, final boolean aClearCheckStatus,
			final CheckBox[] aCheckbox, final TextView[] aTextViewArray) {
		// With aClearCheckStatus true, the boxes in aCheckbox act as a single-choice group.
		// Checking one unchecks the others and turns their text white, and each unchecked box also
		// fires its own listener with false. Unchecking the only checked box leaves none checked.
		aCheckBox
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							if (aClearCheckStatus) {
								for (int aCount = 0; aCount < aCheckbox.length; aCount++) {
									if (aCheckbox[aCount] != buttonView) {
										aCheckbox[aCount].setChecked(false);
										aTextViewArray[aCount]
												.setTextColor(Color
														.parseColor(WHITE_COLOR));
									}
								}

							}
							if (isChecked) {
								aTextView.setTextColor(Color
										.parseColor(SELECTED_COLOR));
							} else {
								aTextView.setTextColor(Color
										.parseColor(WHITE_COLOR));
							}
						} else {
							aTextView.setTextColor(Color
									.parseColor(WHITE_COLOR));
						}

					}

				});
	}

	/**
	 * 
	 * @param aCheckBox
	 *            : The Check box where the click Listener has to be applied
	 * @param aTextView
	 *            : The TextView where the text color chnages is to be applied
	 */
	private void setCheckChangeListenAndColorChange(CheckBox aCheckBox,
			final TextView aTextView) {
		// A colour-only variant: the box's text follows its own state, and other boxes are not
		// affected.
		aCheckBox
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							aTextView
									.setTextColor(Color.parseColor(SELECTED_COLOR));

						} else {
							aTextView.setTextColor(Color.parseColor(WHITE_COLOR));
						}

					}

				});
	}

	/**
	 * @param aLayout
	 *            : The layout on which the click listener has to be attached
	 * @param aCheckbox
	 *            : The Checkbox which has to be cheked on click on layout
	 */
	private void layoutClickListener(RelativeLayout aLayout,
			final CheckBox aCheckbox) {
		// Makes the whole row toggle its checkbox. The toggle fires the box's check listener, so
		// colours and exclusivity follow the row tap.
		aLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aCheckbox.setChecked(!aCheckbox.isChecked());

			}
		});
	}

	/**
	 * Dismisses the pop-up window if one is shown.
	 */
	public void closePopUpWindow() {
		// Works when no popup was ever built; the shown flag is cleared either way.
		if (myPopUpWindow != null) {
			myPopUpWindow.dismiss();
		}
		setPopUpStatus(false);
	}

	/**
	 * Empties the applied filters. They are static, so this clears them for every instance. The
	 * in-progress selections are left as they are.
	 */
	public void clearCache() {
		setOrganizationFinalType("");
		setSpecialityFinal("");
		setAreaFinal("");

		// Only the search screen empties its search box.
		if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
			mySearchTextEdt.setText("");
		}
	}

	/**
	 * Shows the Filter pop-up window
	 */
	public void showFilterPopUpFilters(boolean aIsManualClick) {

		// The rows visible depend on the category, and on the nearby screen also on whether it is
		// showing blood banks.
		try {
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View aListViewLayout = aInflater.inflate(
						R.layout.inflate_popup_window_filters_filter, null);

				RelativeLayout aHospitalTypeLay = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_LAY_hospital_type);
				RelativeLayout aSpecialityy = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_LAY_speciality);
				RelativeLayout aAreaSpecialty = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_LAY_area);

				TextView aCategoryTypeTitle = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_hospital_type);
				final TextView aHospitalSelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_hospital_select_type);
				final TextView aSpecialitySelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_speciality_select_type);
				final TextView aAreaSelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_area_select_type);
				ImageView aAreaImgBtn = (ImageView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_IMG_area_arrow);

				// A header-bar click (true) shows the applied filters and seeds the in-progress
				// selections from them.
				if (aIsManualClick) {
					aHospitalSelectedType
							.setText(getOrganizationFinalType());
					aSpecialitySelectedType.setText(getSpecialityFinal());
					aAreaSelectedType.setText(getAreaFinal());

					setOrganizationFilterSelectionType(getOrganizationFinalType());
					setAreaSelectionType(getAreaFinal());
					setSpecialitySelectionType(getSpecialityFinal());
				} else {
					// Otherwise the in-progress selections are shown as they stand, and the filter
					// screen may have changed them.
					aHospitalSelectedType.setText(getOrganizationFilterSelectionType());
					aSpecialitySelectedType.setText(getSpecialitySelectionType());
					aAreaSelectedType.setText(getAreaSelectionType());
				}

				// Hospitals keep the default type title. Diagnostics hide the speciality row.
				// Blood banks hide the type and speciality rows. Doctors hide the type row.
				switch (CATEGORY_TYPE) {
				case CATEGORY_HOSPITAL:
					CURRENT_ORGANIZATION_FILTER_TYPE = FILTER_HOSPITAL_TYPE;
					break;
				case CATEGORY_CLINICS:
					aCategoryTypeTitle.setText("Clinics Type");
					CURRENT_ORGANIZATION_FILTER_TYPE = FILTER_CLINICS;
					break;
				case CATEGORY_DIAGNOSTICS:
					aCategoryTypeTitle.setText("Diagnostics Type");
					aSpecialityy.setVisibility(View.GONE);
					CURRENT_ORGANIZATION_FILTER_TYPE = FILTER_DIAGNOSTICS;
					break;
				case CATEGORY_BLOODBANK:
					aHospitalTypeLay.setVisibility(View.GONE);
					aSpecialityy.setVisibility(View.GONE);
					break;
				case CATEGORY_DOCTORS:
					aHospitalTypeLay.setVisibility(View.GONE);
					break;

				default:
					break;
				}

				Button aApply = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_BTN_apply);
				Button aClear = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_BTN_clear);

				// On the nearby screen, blood banks show the city in the area row read-only, with
				// no Apply or Clear. Other categories there hide the area row.
				if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
					// only for Blood Bank near by
					if (CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)) {
						aAreaSelectedType.setText(getCity());
						aAreaSpecialty.setClickable(false);
						aHospitalTypeLay.setClickable(false);
						aApply.setVisibility(View.GONE);
						aClear.setVisibility(View.GONE);
						aAreaSpecialty.setEnabled(false);
						aAreaImgBtn.setVisibility(View.INVISIBLE);
						
					}else {
						aAreaSpecialty.setVisibility(View.GONE);
					}
					
				}

				// Apply copies the in-progress selections into the applied filters and reloads
				// from page 1 with them.
				aApply.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null) {
							myPopUpWindow.dismiss();
						}

						setOrganizationFinalType(DetailsListManager
								.getOrganizationFilterSelectionType());
						setSpecialityFinal(DetailsListManager
								.getSpecialitySelectionType());
						setAreaFinal(DetailsListManager.getAreaSelectionType());
						reloadAll();

					}
				});

				// Clear empties only the labels and the in-progress selections. The applied
				// filters stay until Apply is pressed.
				aClear.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						aHospitalSelectedType.setText("");
						aSpecialitySelectedType.setText("");
						aAreaSelectedType.setText("");

						setOrganizationFilterSelectionType("");
						setSpecialitySelectionType("");
						setAreaSelectionType("");

					}
				});

				// Each row closes the popup and opens the filter screen, telling it which filter
				// type to choose.
				aHospitalTypeLay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (myPopUpWindow != null && myPopUpWindow.isShowing()) {
							myPopUpWindow.dismiss();
						}

						ALERT_TYPE_SHOWN = true;
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE,
								CURRENT_ORGANIZATION_FILTER_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI,
								aBundle);

					}
				});

				aSpecialityy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (myPopUpWindow != null && myPopUpWindow.isShowing()) {
							myPopUpWindow.dismiss();
						}

						ALERT_TYPE_SHOWN = true;
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE,
								FILTER_COMMON_SPECIALITY_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI,
								aBundle);

					}
				});

				aAreaSpecialty.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (myPopUpWindow != null && myPopUpWindow.isShowing()) {
							myPopUpWindow.dismiss();
						}

						ALERT_TYPE_SHOWN = true;
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE,
								FILTER_AREA_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI,
								aBundle);

					}
				});

				// The popup is focusable, spans the width, and does not close on outside touches.
				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow.showAsDropDown(myHeaderLayout);
				// The filters bar is darkened while its popup is open, and the dismiss listener
				// restores its colour.
				myFilterForFiltersLay.setBackgroundColor(Color
						.parseColor("#217072"));

				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								myFilterForFiltersLay
										.setBackgroundColor(Color
												.parseColor("#2FA0A4"));
								setPopUpStatus(false);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the Location filter pop-up window
	 */
	public void showFilterPopUpLocation() {
		try {
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View aListViewLayout = aInflater.inflate(
						R.layout.inflate_popup_window_location_filter, null);

				ImageButton aFilter = (ImageButton) aListViewLayout
						.findViewById(R.id.filter_location);
				aFilter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null && myPopUpWindow.isShowing()) {
							myPopUpWindow.dismiss();
						}

						reloadAll();

					}
				});

				SeekBar aSeekBar = (SeekBar) aListViewLayout
						.findViewById(R.id.seekbar);
				aSeekBar.setMax(100);
				final TextView aKilometer = (TextView) aListViewLayout
						.findViewById(R.id.kms);
				final TextView aPlace = (TextView) aListViewLayout
						.findViewById(R.id.place);
				aPlace.setText(mySession.getUsersCurrentCity());

				aSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Every move writes the radius straight into LocationFilter and the label,
						// for example 30 gives "+30 Kms". Nothing is fetched until the filter
						// button is pressed.
						setLocationFilter("" + progress);
						aKilometer.setText("+" + progress + " Kms");

					}
				});

				// Restores the last radius; a non-numeric value leaves the bar at 0. The change
				// listener is already attached, so the label follows the restored value.
				if (MHAHelper.isInteger(getLocationFilter())) {
					int aProgress = Integer.parseInt(getLocationFilter().trim());
					if (aSeekBar != null) {
						aSeekBar.setProgress(aProgress);
					}
				}

				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								setPopUpStatus(false);
							}
						});
				myPopUpWindow.showAsDropDown(myHeaderLayout);
				myFilterLocationLay
						.setBackgroundColor(Color.parseColor("#217072"));

				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								myFilterLocationLay.setBackgroundColor(Color
										.parseColor("#2FA0A4"));
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the SortBy filter pop-up window
	 */
	public void showFilterPopUpSort() {
		try {
			if (!isPopUpShown()) {

				aInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View aListViewLayout = aInflater.inflate(
						R.layout.inflate_popup_window_sort_filter, null);

				// Index i holds distance, rating, most reviewed and newest in that order, and
				// SortBy stores i + 1.
				final CheckBox[] myCheckBox = new CheckBox[4];
				final TextView[] myTextView = new TextView[4];
				RelativeLayout[] myLayout = new RelativeLayout[4];

				TextView aDistance = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_distance);
				TextView aRating = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_rating);
				TextView aReviewed = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_mostly_reviewed);
				TextView aNewest = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_newest);

				myTextView[0] = aDistance;
				myTextView[1] = aRating;
				myTextView[2] = aReviewed;
				myTextView[3] = aNewest;

				CheckBox aDistanceCB = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_distance);
				CheckBox aRatingCB = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_cb_rating);
				CheckBox aReviewdCB = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_mostly_reviewed);
				CheckBox aNewestCB = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_newest);

				myCheckBox[0] = aDistanceCB;
				myCheckBox[1] = aRatingCB;
				myCheckBox[2] = aReviewdCB;
				myCheckBox[3] = aNewestCB;

				RelativeLayout aDistanceLay = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_distance);
				RelativeLayout aRatingLay = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_rating);
				RelativeLayout aReviewedLay = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_mostly_reviewd);
				RelativeLayout aNewestLay = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_newest);

				myLayout[0] = aDistanceLay;
				myLayout[1] = aRatingLay;
				myLayout[2] = aReviewedLay;
				myLayout[3] = aNewestLay;

				View aDivider = aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_VIEW_divider);

				// The tags are used only in the log line of Apply; the stored sort value comes
				// from the index.
				myCheckBox[0].setTag("distance");
				myCheckBox[1].setTag("rating");
				myCheckBox[2].setTag("mostlyreviewed");
				myCheckBox[3].setTag("newest");

				// Every box gets the single-choice listener before any box is checked, so the
				// restored choice below also turns its text to the selected colour.
				for (int aCount = 0; aCount < 4; aCount++) {
					setCheckChangeListenAndColorChange(myCheckBox[aCount],
							myTextView[aCount], true, myCheckBox, myTextView);
					layoutClickListener(myLayout[aCount], myCheckBox[aCount]);
				}

				// Sorting by distance is offered only on the nearby screen.
				if (!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
					myLayout[0].setVisibility(View.GONE);
					aDivider.setVisibility(View.GONE);
				}

				Button aApply = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_BTN_apply);
				Button aClear = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_BTN_clear);

				// SortBy "2" re-checks index 1, the rating box.
				if (MHAHelper.isInteger(getSortBy())) {
					myCheckBox[Integer.parseInt(getSortBy()) - 1].setChecked(true);
				}

				aApply.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (myPopUpWindow != null) {
							myPopUpWindow.dismiss();
						}

						// SortBy is rebuilt from the boxes: none checked gives "" and no sort. The
						// reload then starts again from page 1.
						setSortBy("");
						for (int aCount = 0; aCount < 4; aCount++) {
							if (myCheckBox[aCount].isChecked()) {
								Log.e("Checked",
										" "
												+ myCheckBox[aCount].getTag()
														.toString());
								setSortBy("" + (aCount + 1));
							}
						}
						reloadAll();
					}
				});

				aClear.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clear unchecks every box and empties SortBy right away, even without
						// Apply, but sends no request.
						for (int aCount = 0; aCount < 4; aCount++) {
							myCheckBox[aCount].setChecked(false);
							myTextView[aCount].setTextColor(Color
									.parseColor(WHITE_COLOR));
							setSortBy("");
						}
					}
				});

				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								setPopUpStatus(false);
							}
						});
				myPopUpWindow.showAsDropDown(myHeaderLayout);
				myFilterSortLay
						.setBackgroundColor(Color.parseColor("#217072"));

				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								myFilterSortLay.setBackgroundColor(Color
										.parseColor("#2FA0A4"));
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the Near by pop-up window
	 */

	public void showNearByList() {

		try {
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View aListViewLayout = aInflater.inflate(
						R.layout.inflate_popup_nearby_filter, null);
				// Index i pairs a category checkbox, its row and its label.
				final CheckBox[] myCheckBox = new CheckBox[5];
				RelativeLayout[] myRelativelay = new RelativeLayout[5];
				final TextView[] myTextViewlay = new TextView[5];

				// Initialize text view
				myTextViewlay[0] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_TXT_hospital);
				myTextViewlay[1] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_TXT_clinics);
				myTextViewlay[2] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_TXT_diagnostics);
				myTextViewlay[3] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_TXT_doctors);
				myTextViewlay[4] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_TXT_blood_bank);

				// Initialize in checkbox and tag it in CategoryCodes
				myCheckBox[0] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_hospital);
				myCheckBox[1] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_cb_clinics);
				myCheckBox[2] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_diagnostics);
				myCheckBox[3] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_doctors);
				myCheckBox[4] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_blood_bank);

				// Each box is tagged with its category id, and Apply copies that id into
				// CATEGORY_TYPE.
				myCheckBox[0].setTag(CATEGORY_HOSPITAL);
				myCheckBox[1].setTag(CATEGORY_CLINICS);
				myCheckBox[2].setTag(CATEGORY_DIAGNOSTICS);
				myCheckBox[3].setTag(CATEGORY_DOCTORS);
				myCheckBox[4].setTag(CATEGORY_BLOODBANK);

				myRelativelay[0] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_LAY_hospital);
				myRelativelay[1] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_LAY_clinics);
				myRelativelay[2] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_LAY_diagnostics);
				myRelativelay[3] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_LAY_doctor);
				myRelativelay[4] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_LAY_bloodbank);

				for (int aCount = 0; aCount < 5; aCount++) {
					setCheckChangeListenAndColorChange(myCheckBox[aCount],
							myTextViewlay[aCount], true, myCheckBox,
							myTextViewlay);
					layoutClickListener(myRelativelay[aCount],
							myCheckBox[aCount]);
					// The box for the category now listed starts checked.
					if (myCheckBox[aCount].getTag().equals(CATEGORY_TYPE)) {
						myCheckBox[aCount].setChecked(true);
					}

				}

				Button aApply = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_BTN_apply);
				Button aClear = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_BTN_clear);

				aApply.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null) {
							myPopUpWindow.dismiss();
						}

						// With none checked, Apply only closes the popup.
						for (int aCount = 0; aCount < 5; aCount++) {
							if (myCheckBox[aCount].isChecked()) {

								myInnerSearchEDT.setHint(" Search "
										+ myTextViewlay[aCount].getText()
												.toString().toLowerCase()
										+ " nearby...");
								// Switching category drops the applied filters, because they
								// belong to the old category, and reloads from page 1.
								CATEGORY_TYPE = myCheckBox[aCount].getTag()
										.toString();
								clearCache();
								reloadAll();
							}
						}
					}
				});

				// Clear falls back to hospitals. Its exclusive listener unchecks the other boxes.
				aClear.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myCheckBox[0].setChecked(true);
						myTextViewlay[0].setTextColor(Color
								.parseColor(SELECTED_COLOR));
					}
				});

				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								setPopUpStatus(false);
							}
						});
				// This popup drops below the top header instead of the filter bar.
				myPopUpWindow.showAsDropDown(myTopHeaderLay);
				myPopUpWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								myFilterSortLay.setBackgroundColor(Color
										.parseColor("#2FA0A4"));
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Incerease the count for the PageNumber required to send the webservice
	 */

	private void increaePageCount() {

		setPageNumber(getPageNumber() + 1);
	}

	private int getPageNumber() {
		return myPageNumber;
	}

	private void setPageNumber(int aPageNumber) {
		this.myPageNumber = aPageNumber;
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

	private void setPopUpStatus(boolean aStatus) {
		this.myPopUpIsShown = aStatus;
	}

	private boolean isPopUpShown() {
		return this.myPopUpIsShown;
	}

	/**
	 * Getters/Setters
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getSearchText() {
		return SearchText;
	}

	public void setSearchText(String searchText) {
		SearchText = searchText;
	}

	public String getCity() {
		return City;
	}

	public String getCountry() {
		return Country;
	}

	public String getUserLocation() {
		return UserLocation;
	}

	public void setUserLocation(String userLocation) {
		UserLocation = userLocation;
	}

	public String getLocationFilter() {
		return LocationFilter;
	}

	public void setLocationFilter(String locationFilter) {
		LocationFilter = locationFilter;
	}

	public String getSortBy() {
		return SortBy;
	}

	public void setSortBy(String sortBy) {
		SortBy = sortBy;
	}

	public static String getSpecialityFinal() {
		return Speciality;
	}

	public static void setSpecialityFinal(String speciality) {
		Speciality = speciality;
	}

	public static String getAreaFinal() {
		return Area;
	}

	public static void setAreaFinal(String area) {
		Area = area;
	}

	/**
	 * The page number as the string the web service receives.
	 */
	public String getPageCount() {
		return "" + getPageNumber();
	}

	public static String getOrganizationFilterSelectionType() {
		return OrganizationSelectionType;
	}

	public static void setOrganizationFilterSelectionType(
			String organizationType) {
		OrganizationSelectionType = organizationType;
	}

	public static String getOrganizationFinalType() {
		return OrganizationFinalType;
	}

	public static void setOrganizationFinalType(String organizationFinalType) {
		OrganizationFinalType = organizationFinalType;
	}

	public static String getSpecialitySelectionType() {
		return SpecialitySelectionType;
	}

	public static void setSpecialitySelectionType(String specialitySelectionType) {
		SpecialitySelectionType = specialitySelectionType;
	}

	public static String getAreaSelectionType() {
		return AreaSelectionType;
	}

	public static void setAreaSelectionType(String areaSelectionType) {
		AreaSelectionType = areaSelectionType;
	}

	/**
	 * Fetches one page off the main thread and lists it on the main thread. If the call throws,
	 * myReturnValues stays null, and onPostExecute treats that as a failure.
	 */
	private class GetDetailsAsync extends AsyncTask<Void, Void, Void> {

		MHAReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String aLocationValues = "";
				// Only the nearby screen sends the session's current location; other screens send
				// an empty string.
				if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
					aLocationValues = mySession.getCurrentLocation();
				}

				// The fields are read when the task runs, so a filter or page change made before
				// it starts is included.
				myReturnValues = myWebService.getHospitalList(CATEGORY_TYPE,
						getSearchText(), getCity(), getCountry(),
						aLocationValues, getLocationFilter(), getSortBy(),
						getOrganizationFinalType(), getSpecialityFinal(),
						getAreaFinal(), getPageCount(), TOTAL_PAGE_TO_FETCH);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// Ends the refresh spinner, the full loading bar and the search progress bar
				// whatever the outcome.
				if (mySwipeRefreshLayout.isRefreshing()) {
					mySwipeRefreshLayout.setRefreshing(false);
				}

				setInitialLoadingBarStatus(false);
				ArrayList<DetailInfo> myDetailsInfoList = new ArrayList<>();
				setSearchBarVisibleStatus(false);

				// Only response code "1" counts as success; anything else shows the server's
				// message. No answer at all (the request threw) is a failure too.
				if (myReturnValues != null && myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					myDetailsInfoList = myReturnValues.getHospitalDetailInfoList();
					
					// A non-integer page count becomes 0, and the scroll listener then stops
					// paging.
					setTotalPage(MHAHelper.isInteger(myReturnValues
							.getTotalPageCount()) ? Integer
							.parseInt(myReturnValues.getTotalPageCount()) : 0);

					loadListContent(myDetailsInfoList);

				} else {
					MHASingleButtonAlert.showPopAlert(myContext,
							"MHA",
							myReturnValues == null ? "We could not process your request."
									: myReturnValues.getResonseMessage(),
							R.layout.layout_custom_alert_failure);

					// The page number is rolled back so the next scroll asks for the same page
					// again: a failed page 3 leaves 2, and the retry asks for 3.
					setPageNumber(getPageNumber() - 1);
					setFooterLoadingList(false);

					// With nothing listed, the full-screen tap-to-retry view replaces the empty
					// list.
					if (myDetailsList.size() == 0) {
						((MHAScreenMain) myContext)
								.setTapToRefreshStatus(
										true,
										"We could not process your request.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The five category buttons are kept mutually exclusive by hand here. Unchecking the others
	 * fires this method again with isChecked false, which does nothing. A new category drops the
	 * applied filters, the current list and a search still running, and nothing is fetched until
	 * the user searches.
	 */
	@Override
	public void onCheckedChanged(CompoundButton aButtonView,
			boolean isChecked) {
		int aId = aButtonView.getId();

		// Unchecking fires this method too; that call does nothing.
		if (isChecked) {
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

			default:
				break;
			}

			// Clears the applied filters, which belong to the old category, and the search box
			// text.
			clearCache();

			myDetailsList.clear();
			myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
			// A search still running is for the old category: it is cancelled, and its reference
			// dropped as in reloadAll, so its answer never lands here. Paging starts again at 1.
			if (isAsynctaskGetDetailsRunning()) {
				myGetDetailsInfoAsync.cancel(true);
				myGetDetailsInfoAsync = null;
			}
			// Paging starts over, so the first search asks for page 1.
			setPageNumber(0);

			// The hint names the chosen category, for example "Please enter clinics name to
			// search...".
			mySearchTextEdt.setHint(" Please enter " + getScreenName()
					+ " name to search...");

			setInitialLoadingBarStatus(false);
			setEnterSearchTextStatus(false);

		}

	}

	@Override
	public void onClick(View v) {
		// Opens the popup for the tapped filter bar; the filters bar seeds its popup from the
		// applied filters.
		switch (v.getId()) {
		case R.id.layout_header_filter_LAY_location:
			showFilterPopUpLocation();
			break;

		case R.id.layout_header_filter_LAY_sort:
			showFilterPopUpSort();
			break;

		case R.id.layout_header_filter_LAY_filters:
			showFilterPopUpFilters(true);
			break;
		default:
			break;
		}
	}

	/**
	 * On destroy of the particular view it closes the database helper, cancels
	 * the running server call and stores the screen state in its related
	 * global variables.
	 */
	public void onDestroyView() {

		if (myDbHelper != null) {
			myDbHelper.close();
		}
		// A request cut short lands no rows, so the page number is rolled back to match the rows
		// kept: page 4 in flight leaves 3.
		if (isAsynctaskGetDetailsRunning()) {
			Log.e(TAG, "CLOSING THE ASYNC TASK");
			myGetDetailsInfoAsync.cancel(true);
			setPageNumber(getPageNumber() - 1);
		}

		// Only the five category screens are cached, keyed by screen id; the nearby and search
		// screens keep nothing.
		switch (CURRENT_SCREEN_ID) {
		case CATEGORY_HOSPITAL:
			// The list object itself is handed over, not a copy, and a later configureViews
			// receives it back as aHospitalList.
			MHAScreenHospitalsList.HOSPITAL_LIST = myDetailsList;
			MHAScreenHospitalsList.TOTAL_PAGE = getTotalPage();
			MHAScreenHospitalsList.CURRENT_PAGE = getPageNumber();
			MHAScreenHospitalsList.FILTER_HOSPITAL_TYPE = getOrganizationFinalType();
			MHAScreenHospitalsList.FILTER_SPECIALITY_TYPE = getSpecialityFinal();
			MHAScreenHospitalsList.FILTER_AREA = getAreaFinal();
			MHAScreenHospitalsList.SORTBY = getSortBy();
			break;
		case CATEGORY_CLINICS:
			MHAScreenClinicsList.CLINICS_LIST = myDetailsList;
			MHAScreenClinicsList.TOTAL_PAGE = getTotalPage();
			MHAScreenClinicsList.CURRENT_PAGE = getPageNumber();
			MHAScreenClinicsList.FILTER_HOSPITAL_TYPE = getOrganizationFinalType();
			MHAScreenClinicsList.FILTER_SPECIALITY_TYPE = getSpecialityFinal();
			MHAScreenClinicsList.FILTER_AREA = getAreaFinal();
			MHAScreenClinicsList.SORTBY = getSortBy();
			break;
		// Each category stores only the filters its popup shows. Diagnostics have no speciality,
		// blood banks keep only the area, and doctors have no organization type.
		case CATEGORY_DIAGNOSTICS:
			MHAScreenDiagnosticsList.DIAGNOSTICS_LIST = myDetailsList;
			MHAScreenDiagnosticsList.TOTAL_PAGE = getTotalPage();
			MHAScreenDiagnosticsList.CURRENT_PAGE = getPageNumber();
			MHAScreenDiagnosticsList.FILTER_HOSPITAL_TYPE = getOrganizationFinalType();
			MHAScreenDiagnosticsList.FILTER_AREA = getAreaFinal();
			MHAScreenDiagnosticsList.SORTBY = getSortBy();
			break;
		case CATEGORY_BLOODBANK:
			MHAScreenBloodBanksList.BLOODBANK_LIST = myDetailsList;
			MHAScreenBloodBanksList.TOTAL_PAGE = getTotalPage();
			MHAScreenBloodBanksList.CURRENT_PAGE = getPageNumber();
			MHAScreenBloodBanksList.FILTER_AREA = getAreaFinal();
			MHAScreenBloodBanksList.SORTBY = getSortBy();
			break;
		case CATEGORY_DOCTORS:
			MHAScreenDoctorsList.DOCTORS_LIST = myDetailsList;
			MHAScreenDoctorsList.TOTAL_PAGE = getTotalPage();
			MHAScreenDoctorsList.CURRENT_PAGE = getPageNumber();
			MHAScreenDoctorsList.FILTER_SPECIALITY_TYPE = getSpecialityFinal();
			MHAScreenDoctorsList.FILTER_AREA = getAreaFinal();
			MHAScreenDoctorsList.SORTBY = getSortBy();
			break;

		default:
			break;
		}
	}
}

/*
 * Runs one paged, filterable list screen of listings, shared by the nearby, search and
 * per-category screens, which pass their category id to the constructor. configureViews must run
 * first: it builds the helpers and views, restores paging and filter state from a cache bundle,
 * wires the listeners and starts the first load. Each load goes through loadDetailsInfoFromServer,
 * which raises the page number and starts GetDetailsAsync; that task's onPostExecute hands the
 * page to loadListContent, which replaces or extends myDetailsList and refreshes the adapter.
 * Searches and the sort, location, filter and nearby popups change the request fields and restart
 * from page one through reloadAll, while scrolling to the end fetches the next page. onDestroyView
 * saves the list, the paging and the filters into static fields of the matching per-category
 * screen class.
 */
package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAListAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASearchEditText;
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
 * Acts as the checked-change listener for the five category radio buttons and the click listener
 * for the three header filter tabs. The CATEGORY_* and FILTER_* constants come from
 * MHACommonValues and are used as switch labels, so they are compile-time strings.
 */
public class MHAScreenCommonListManager implements MHACommonValues,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	// Flag
	private String					TAG							= MHAScreenCommonListManager.class.getSimpleName();
	/**
	 * Every call here casts this to MHAScreenMain, so the activity passed in must be that class or
	 * those casts throw ClassCastException.
	 */
	private FragmentActivity		myContext;

	private MHAFragmentManager		myFragmentManager;
	private MHADBHelper				myDbHelper;
	private MHAWebservice			myWebService;
	private MHASession				mySession;

	/**
	 * The popup most recently built. Each show method replaces it, and closePopUpWindow and the
	 * Apply buttons dismiss it.
	 */
	private PopupWindow				myPopUpWindow;

	/**
	 * Each show method builds a popup only while this is false; the dismiss listeners that call
	 * setPopUpStatus set it back to false.
	 */
	private boolean					myPopUpIsShown				= false;
	/**
	 * Label colors for unchecked and checked rows in the sort and nearby popups.
	 */
	private String					WHITE_COLOR					= "#FFFFFF";
	private String					SELECTED_COLOR				= "#FA7140";
	/**
	 * Rows currently shown. The reference is swapped, not only changed: configureViews assigns the
	 * cached list, and loadListContent assigns the first page it receives.
	 */
	private ArrayList<DetailInfo>	myDetailsList				= new ArrayList<MHAReturnValues.DetailInfo>();
	private MHAListAdapter			myDetailsListAdapter;
	/**
	 * The paging fetch, kept so that later calls can tell whether it is still running and can
	 * cancel it.
	 */
	private GetDetailsAsync			myGetDetailsInfoAsync;
	/**
	 * Task that opens the details of a tapped row; its progress dialog cancels it through this
	 * field.
	 */
	private AsynTask				myAsynTask;
	/**
	 * Total pages reported by the last successful answer. Scrolling asks for more only while this
	 * is non-zero and greater than myPageNumber; starting at 1 against page 0 lets the first page
	 * through.
	 */
	private int						MyTotalPage					= 1;
	/**
	 * Last page requested. It is raised before each request and lowered again when a request fails
	 * or is cancelled in onDestroyView.
	 */
	private int						myPageNumber				= 0;
	/**
	 * False until a non-empty page has been shown: loadListContent replaces the list while it is
	 * false and appends once it is true. reloadAll resets it for every screen except search.
	 */
	private boolean					isDataLoadedAlready			= false;
	/**
	 * Query sent with every request; only startSearch sets it. It is also quoted in the no-records
	 * message.
	 */
	private String					SearchText					= "";
	private String					UserLocation				= "";
	/**
	 * Radius sent with each request; it holds the location seek bar value, 0 to 100, as a string.
	 */
	private String					LocationFilter				= "25";
	/**
	 * Sort code "1" to "4" chosen in the sort popup, or "" for none; the popup row index is the
	 * code minus one.
	 */
	private String					SortBy						= "";
	/**
	 * Category of the rows fetched and shown. It changes at run time: header setup, the nearby
	 * popup and the search radio buttons all reassign it.
	 */
	private String					CATEGORY_TYPE				= "";
	/**
	 * Fixed screen identity from the constructor. It decides the layout, which features apply and
	 * where onDestroyView saves state; configureHeaderLayout parses it as a 1-based index.
	 */
	private String					CURRENT_SCREEN_ID			= "";
	/**
	 * CATEGORY_NEARBY on the nearby screen and "" on category screens; it is passed on to the map
	 * screen.
	 */
	private String					SCREEN_TAG_NAME				= "";
	private LayoutInflater			aInflater;
	/**
	 * Passed unchanged as the last argument of every list request.
	 */
	private String					TOTAL_PAGE_TO_FETCH			= "5";
	/**
	 * Filter type that the type row of the filter popup opens; showFilterPopUpFilters picks it by
	 * category.
	 */
	private String					CURRENT_ORGANIZATION_FILTER_TYPE	= "";
	/**
	 * Filter type that the speciality row opens: the doctor speciality type for doctors, the
	 * common one otherwise.
	 */
	private String					SPECIALITY_TYPE				= "";
	/**
	 * City and country go to the server with each request. getArguments fills all three from the
	 * bundle, falling back to the session, and they stay empty when the bundle is null.
	 */
	private String					Country						= "";
	private String					City						= "";
	private String					State						= "";

	// Initialization
	private QuickReturnListView		myListView;
	/**
	 * Header search box; on the search screen its text starts server searches.
	 */
	private MHASearchEditText		mySearchTextEDT;
	private View					myHeaderLayout;
	private RelativeLayout			myTopHeaderLay;
	private LinearLayout			myFilterMainLay;
	private RelativeLayout			myFilterLocationLay, myFilterSortLay,
			myFilterForFiltersLay;
	/**
	 * myNoRecordsTXT carries the no-records message and is also handed to the adapter.
	 * myEnterSearchTextTXT is the prompt asking for a search term.
	 */
	private TextView				myNoDataFoundLay, myEnterSearchTextTXT,
			myNoRecordsTXT;
	private RelativeLayout			myInitialLoadingBarLay;
	/**
	 * Footer row of the list, visible while another page is expected.
	 */
	private RelativeLayout			myFooterLoadingLay;
	/**
	 * Category radio buttons. onCheckedChanged unchecks the other four whenever one is checked.
	 */
	private RadioButton				myHospitalsRadioBtn,
			myClinicsRadioBtn, myDiagnosticsRadioBtn, myDoctorsRadioBtn,
			myBloodBanksRadioBtn;
	/**
	 * True while the inner filter box holds non-blank text. It stops onScroll from paging, so
	 * scrolling through filtered rows fetches nothing.
	 */
	private boolean					IsSearchStarted				= false;
	/**
	 * Set by startSearch so that loadListContent clears the old rows once, before the first page
	 * of the new query.
	 */
	private boolean					IS_SEARCHING_EXECUTED		= false;

	// ALL SCREEN LAYOUTS
	private SwipeRefreshLayout		mySwipeRefreshLayout;
	/**
	 * Search bar inside the list area. The search screen hides it and uses it for server searches;
	 * the other screens use it to filter the loaded rows.
	 */
	private LinearLayout			myInnerSearchLAY;
	private MHASearchEditText		myInnerSearchEDT;
	private ProgressBar				mySearchProgressBar;
	private TextView				myInitialLoadingTXT;

	/**
	 * Sort code that the Clear button of the sort popup restores; by the index-plus-one rule "2"
	 * is the rating row.
	 */
	private String					DEFAULT_SORTBY				= "2";

	/**
	 * Applied filters (Speciality, Area, OrganizationFinalType) and pending ones (the
	 * ...SelectionType fields). Being static, they are shared by every instance and outlive it;
	 * Apply in the filter popup copies pending into applied.
	 */
	public static String			Speciality					= "", Area = "", OrganizationSelectionType = "",
			OrganizationFinalType = "", SpecialitySelectionType = "", AreaSelectionType = "";
	/**
	 * Set outside this class. onResumeFragment uses it once, with myPosition, to refresh a row.
	 */
	public static boolean			onResumeFlag				= false;

	public static int				myPosition					= 0;

	// Bundle Flag
	public static ArrayList<HashMap<String, String>>	HOSIPITAL_TYPE_LIST		= new ArrayList<HashMap<String, String>>(), SPECIALITY_TYPE_LIST = new ArrayList<HashMap<String, String>>(), SPECIALITY_DOCTOR_TYPE_LIST = new ArrayList<HashMap<String, String>>(), AREA_TYPE_LIST = new ArrayList<HashMap<String, String>>(), CLINICS_TYPE_LIST = new ArrayList<HashMap<String, String>>(), DIAGNOSTICS_TYPE_LIST = new ArrayList<HashMap<String, String>>();
	/**
	 * Set to true whenever a row of the filter popup opens the filters screen.
	 */
	public static boolean				ALERT_TYPE_SHOWN			= false;

	/**
	 * Keys of the cache bundle that getArguments reads.
	 */
	public static String	BUNDLE_CURRENT_PAGE 	= "currrent_page";
	public static String	BUNDLE_TOTAL_PAGE 		= "total_page";
	public static String	BUNDLE_FILTERS_HOSPITAL_TYPE 		= "filters_hospital_type";
	public static String	BUNDLE_FILTERS_SPEACIALITY 		= "filters_speciality";
	public static String	BUNDLE_FILTERS_AREA 		= "filters_area";
	public static String	BUNDLE_SORTBY 				= "filter_sortby";
	public static String	BUNDLE_COUNTRY 				= "filter_country";
	public static String	BUNDLE_STATE 				= "filter_state";
	public static String	BUNDLE_CITY 				= "filter_city";

	/** Our Common constructor */
	public MHAScreenCommonListManager(FragmentActivity aContext, String aCategoryType) {
		// The screen id and the starting category both come from this one argument. The nearby and
		// search screens later move CATEGORY_TYPE to CATEGORY_HOSPITAL in configureHeaderLayout.
		myContext = aContext;
		CATEGORY_TYPE = aCategoryType;
		CURRENT_SCREEN_ID = aCategoryType;
	}

	/** OnCreateView Common method */
	public void configureViews(View aView, LayoutInflater inflater,
			ArrayList<DetailInfo> aHospitalList, Bundle aCacheBundle) {

		// Initialization
		myFragmentManager = new MHAFragmentManager(myContext);
		// The helpers are built before getArguments runs, because it reads its location defaults
		// from mySession.
		myDbHelper = new MHADBHelper(myContext);
		myWebService = new MHAWebservice(myContext);
		mySession = new MHASession(myContext);

		MHAHideSoftKeyboard.setupUI(aView, myContext);

		mySwipeRefreshLayout = (SwipeRefreshLayout) aView
				.findViewById(R.id.swipe_container);
		myListView = (QuickReturnListView) aView
				.findViewById(R.id.screen_nearby_LST_list);

		myInitialLoadingBarLay = (RelativeLayout) aView
				.findViewById(R.id.screen_nearby_LAY_loading);
		myNoDataFoundLay = (TextView) aView
				.findViewById(R.id.screen_nearby_TXT_no_data_found);
		myNoRecordsTXT = (TextView) aView
				.findViewById(R.id.screen_nearby_TXT_no_records);
		myInnerSearchLAY = (LinearLayout) aView
				.findViewById(R.id.screen_nearby_LAY_search);
		myInnerSearchEDT = (MHASearchEditText) aView
				.findViewById(R.id.screen_nearby_EDT_search);
		mySearchTextEDT = (MHASearchEditText) aView
				.findViewById(R.id.inflate_header_search_EDT_search);
		myHeaderLayout = (RelativeLayout) aView.findViewById(R.id.test);
		myTopHeaderLay = (RelativeLayout) aView.findViewById(R.id.test_head);
		myEnterSearchTextTXT = (TextView) aView
				.findViewById(R.id.screen_nearby_TXT_enter_search_text);
		myInitialLoadingTXT = (TextView) aView
				.findViewById(R.id.layout_progress_TXT);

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

		// Inflated without a parent; it becomes the list footer, and setFooterLoadingList shows or
		// hides it.
		myFooterLoadingLay = (RelativeLayout) inflater.inflate(R.layout.layout_inflate_loading_details, null);

		// Adapters
		myDetailsListAdapter = new MHAListAdapter(myContext, myDetailsList,
				CATEGORY_TYPE, myNoRecordsTXT, myListView);

		// Listview
		myListView.addFooterView(myFooterLoadingLay);
		// The footer is added before setAdapter; older Android releases reject addFooterView after
		// an adapter is set.
		myListView.setAdapter(myDetailsListAdapter);

		// Listener
		myFilterLocationLay.setOnClickListener(this);
		myFilterSortLay.setOnClickListener(this);
		myFilterForFiltersLay.setOnClickListener(this);
		myHospitalsRadioBtn.setOnCheckedChangeListener(this);
		myClinicsRadioBtn.setOnCheckedChangeListener(this);
		myDiagnosticsRadioBtn.setOnCheckedChangeListener(this);
		myDoctorsRadioBtn.setOnCheckedChangeListener(this);
		myBloodBanksRadioBtn.setOnCheckedChangeListener(this);

		// configure tap to retry option for all
		((MHAScreenMain) myContext).configureTapToRetry(aView);
		((MHAScreenMain) myContext).setTapToRefreshStatus(false,
				"It seems you're not connected to the internet.");

		// Loading bundle values
		myDetailsList = aHospitalList;
		// Get arguments
		getArguments(aCacheBundle);

		// Configure listview
		configureListView();

		// Configure swipe refresh layout
		configureSwipeRefresh();

		// Configure internal search
		configureInternalSearchLayout();

		// Configure mainheaderview
		configureHeaderLayout(aView);

		// Configure threshold
		configureSearchEdittextThreshold();

		// Screen mode and the first load run after configureHeaderLayout has set CATEGORY_TYPE, so
		// the first request on the nearby screen is for hospitals. On the search screen, checking
		// the hospitals button here runs onCheckedChanged, which clears the list and the applied
		// filters.
		configureScreenMode();

		// Loading initial data from the server
		loadInitial();

		// Close all view loading status
		setNoDataFoundStatus(false);
		// These run after loadInitial has started its work, hiding the no-records text and the
		// search prompt at start; the list and the loading bar stay as loadInitial left them.
		setEnterSearchTextStatus(false);
		
		// Set search textbox text depends on tab
		setSearchTextinScreen();

	}
	
	/** Method for changing search text depends on tabs */
	private void setSearchTextinScreen() {
		// Any id other than the five named, the search screen included, falls through to the
		// blood-bank hint.
		try {
			if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
				myInnerSearchEDT.setHint(" Search nearby Hospitals...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_HOSPITAL)) {
				myInnerSearchEDT.setHint(" Search Hospitals...");	
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_CLINICS)) {
				myInnerSearchEDT.setHint(" Search Clinics...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_DIAGNOSTICS)) {
				myInnerSearchEDT.setHint(" Search Diagnostics...");
			} else if (CURRENT_SCREEN_ID.equals(CATEGORY_DOCTORS)) {
				myInnerSearchEDT.setHint(" Search Doctors...");
			} else {
				myInnerSearchEDT.setHint(" Search Blood Banks...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Getting arguments */
	private void getArguments(Bundle aBundle) {
		// With a null bundle nothing is restored and the defaults stay: page 0, total 1, empty
		// filters and empty location. A missing page key reads as 0, and a total of 0 stops scroll
		// paging. The filters are written into the static fields, replacing those of any other
		// instance.
		if (aBundle != null) {
			try {
				setPageNumber(aBundle.getInt(BUNDLE_CURRENT_PAGE));
				setTotalPage(aBundle.getInt(BUNDLE_TOTAL_PAGE));
				setOrganizationFinalType(aBundle.getString(BUNDLE_FILTERS_HOSPITAL_TYPE, ""));
				setSpecialityFinal(aBundle.getString(BUNDLE_FILTERS_SPEACIALITY, ""));
				setAreaFinal(aBundle.getString(BUNDLE_FILTERS_AREA, ""));
				setSortBy(aBundle.getString(BUNDLE_SORTBY, ""));
				setCountry(aBundle.getString(BUNDLE_COUNTRY, mySession.getUsersCurrentCountry()));
				setCity(aBundle.getString(BUNDLE_CITY, mySession.getUsersCurrentCity()));
				setState(aBundle.getString(BUNDLE_STATE, mySession.getUsersCurrentState()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Method for configuring Screent Mode */
	private void configureScreenMode() {
		// Screens other than nearby hide the location tab and set the row's weight sum to 2 for
		// the two tabs left. The search screen starts with the hospitals button checked.
		if(!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)){
			myFilterMainLay.setWeightSum(2);
			myFilterLocationLay.setVisibility(View.GONE);
		}
		
		if(CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)){
			myHospitalsRadioBtn.setChecked(true);
		}
	}

	/** Method for configuring List View */
	private void configureListView() {
		// When an item is clicked in list of results
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Load the details asynctask
				try {
					// Each tap builds a new task, which reads the row at once and then opens its
					// details screen.
					myAsynTask = new AsynTask(parent, position);
					// The loading footer row holds no item, so a tap on it opens nothing.
					if (myAsynTask.myDetailsInfo != null)
						myAsynTask.execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// For Scrollview call
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs on every scroll callback, but pages only with rows loaded and no inner
				// filter active. lastInScreen equals totalItemCount when the footer is on screen:
				// 10 rows plus the footer make 11 items, so the first visible index 5 with 6
				// visible reaches the end.
				if (myDetailsList.size() != 0 && !IsSearchStarted) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// Last item of the list reached
					if (lastInScreen == totalItemCount) {
						Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
						if (MHAHelper.isInternetOn(myContext)) {
							// is loading not started
							if (!isAsynctaskGetDetailsRunning()) {
								// The server must have reported pages and some must remain: with a
								// total of 3 and page 2 loaded, page 3 is requested. With page 3
								// loaded, the footer and the loader are hidden instead.
								if (getTotalPage() != 0 && getTotalPage() > getPageNumber()) {
									setFooterLoadingList(true);
									loadDetailsInfoFromServer();	
								} else {
									setFooterLoadingList(false);
									setInitialLoadingBarStatus(false);
								}
							}
						} else {
							// No internet connection popup, only while a page is still to load,
							// not on every scroll callback at the end of a fully loaded list.
							if (getTotalPage() != 0 && getTotalPage() > getPageNumber())
								MHASingleButtonAlert.showPopAlert(myContext, "MHA", "It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);
							setFooterLoadingList(false);
							setInitialLoadingBarStatus(false);
						}
					}
				}
			}
		});
	}

	/** Method for configuring Swipe Refresh Layout */
	@SuppressLint("InlinedApi")
	private void configureSwipeRefresh() {
		// Pulling down cancels a running fetch and resets the page to 0, so the request made next
		// is for page 1.
		mySwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							if (MHAHelper.isInternetOn(myContext)) {
								if (isAsynctaskGetDetailsRunning())
									myGetDetailsInfoAsync.cancel(true);

								setPageNumber(0);
								loadDetailsInfoFromServer();

								mySwipeRefreshLayout.setRefreshing(true);
							} else {
								// No internet connection popup
								MHASingleButtonAlert.showPopAlert(myContext, "MHA", "It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);
								mySwipeRefreshLayout.setRefreshing(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// Colors of the refresh spinner. The layout is disabled right after, so the pull gesture
		// does nothing until something enables it again.
		mySwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Disabling the swipe refresh
		mySwipeRefreshLayout.setEnabled(false);
	}

	/** Method for configuring threshold based search on the header Search EditText */
	private void configureSearchEdittextThreshold() {
		try {
			// Once the text-complete callback fires under threshold 1500, the keyboard is hidden
			// and a server search starts; the keyboard's search action does the same.
			mySearchTextEDT.setThreshold(1500);
			mySearchTextEDT
					.setOnThresholdTextChanged(new MHASearchEditText.MHASearchEditTextComlplete() {
						@Override
						public void onTextCompleteListener(Editable aEnteredText) {
							MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
							startSearch(mySearchTextEDT);
						}
					});
			mySearchTextEDT
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								MHAHideSoftKeyboard
										.hideSoftKeyboard(myContext);
								startSearch(mySearchTextEDT);
								handled = true;
							}
							return handled;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Method for configuring Internal search bar from List Column Layout */
	private void configureInternalSearchLayout() {
		try {
			// Setting threshold
			if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
				// On the search screen the inner box starts server searches with threshold 1500;
				// elsewhere it filters the loaded rows locally with threshold 100.
				myInnerSearchEDT.setThreshold(1500);
			} else {
				myInnerSearchEDT.setThreshold(100);
			}

			myInnerSearchEDT
					.setOnThresholdTextChanged(new MHASearchEditText.MHASearchEditTextComlplete() {
						@Override
						public void onTextCompleteListener(Editable aEnteredText) {
							// Same split as the threshold: a server search on the search screen, a
							// local filter everywhere else.
							if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
								MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
								startSearch(myInnerSearchEDT);
							} else {
								startInnerSearch(myInnerSearchEDT);
							}
						}
					});

			myInnerSearchEDT
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								MHAHideSoftKeyboard
										.hideSoftKeyboard(myContext);
								if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
									startSearch(myInnerSearchEDT);
								} else {
									startInnerSearch(myInnerSearchEDT);
								}
								handled = true;
							}
							return handled;
						}
					});

			// On Completing filter operation
			myDetailsListAdapter
					.setFilterCompleteListener(new MHAListAdapter.OnFilterListListener() {

						@Override
						public void onFilterCompleteLister(
								ArrayList<DetailInfo> aCompletedList) {
							// The adapter calls this after filtering. An empty result hides the
							// footer; a non-empty one hides the no-records text and shows the
							// footer again only while a page is still being fetched.
							if (aCompletedList.size() == 0) {
								// Hiding the bottom loading layout
								setFooterLoadingList(false);
							} else {
								setNoDataFoundStatus(false);
								if (isAsynctaskGetDetailsRunning())
									setFooterLoadingList(true);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Method for filtering the list content based on the search word */
	protected void startInnerSearch(EditText aSearchedEDT) {
		// IsSearchStarted follows whether the given box holds non-blank text; while it is true
		// onScroll stops paging.
		if (aSearchedEDT.getText().toString().trim().length() > 0) {
			IsSearchStarted = true;
		} else {
			IsSearchStarted = false;
		}
		// The filter text is read from myInnerSearchEDT rather than from the argument and lowered
		// in the default locale. With no rows loaded nothing is filtered and the footer is left as
		// it is.
		if (myDetailsList.size() > 0) {
			String text = myInnerSearchEDT.getText().toString()
					.toLowerCase(Locale.getDefault());
			if (myDetailsListAdapter != null) {
				myDetailsListAdapter.filter(text);

			}

			// Hiding the bottom loading layout
			setFooterLoadingList(false);
		}
	}

	/** Method for starting Search for the given search entity to loading fresh data from the server */
	protected void startSearch(EditText aSearchedEDT) {
		try {
			// The trimmed text becomes the query for every later request. Blank text clears the
			// list and hides the loaders and the message. Any other text hides the header progress
			// bar and restarts from page 1 through reloadAll; IS_SEARCHING_EXECUTED makes
			// loadListContent drop the old rows first.
			String aSearchedSTR = aSearchedEDT.getText().toString().trim();
			setSearchText(aSearchedSTR);
			if (aSearchedSTR.equals("")) {
				// Clearing the detail list
				myDetailsList.clear();
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);

				// HIding the loading at the footer
				setFooterLoadingList(false);
				setInitialLoadingBarStatus(false);
				setNoDataFoundStatus(false);
			} else if (aSearchedSTR.length() > 0) {
				setEnterSearchTextStatus(false);
				setPageNumber(0);
				setSearchBarVisibleStatus(false);
				IS_SEARCHING_EXECUTED = true;
				reloadAll();
			} else {
				setEnterSearchTextStatus(false);
				myDetailsList.clear();
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Method for configuring Main Header Bar */
	public void configureHeaderLayout(View aView) {
		// CURRENT_SCREEN_ID must be a numeric string starting at 1: "1" picks index 0 of the title
		// and icon arrays. A non-numeric id throws, and the catch below then skips the rest of the
		// header setup, the button listeners included.
		try {
			ImageButton aBackButtonBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_back);
			TextView aTitleTXT = (TextView) aView
					.findViewById(R.id.inflate_header_main_normal_TXT_title);
			ImageButton aPopUpBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_popup);
			ImageButton aMapBTN = (ImageButton) aView
					.findViewById(R.id.inflate_header_main_normal_BTN_map);

			aTitleTXT
					.setText(CATEGORY_TYPE_DISPLAY_NAME[Integer
							.parseInt(CURRENT_SCREEN_ID) - 1]);
			aTitleTXT
					.setCompoundDrawablesWithIntrinsicBounds(
							CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE[Integer
									.parseInt(CURRENT_SCREEN_ID) - 1], 0, 0, 0);

			RelativeLayout mySearchLay = (RelativeLayout) aView
					.findViewById(R.id.screen_nearby_search_LAY_search);

			// Nearby and search start on hospitals. Nearby keeps the popup button for switching
			// category, search shows the header search bar and hides the inner one, and the
			// category screens show the back button and hide the popup button.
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

			aPopUpBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNearByList();
				}
			});

			aMapBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map screen gets every loaded row as JSON together with the category and
					// the tag, and the radius is saved in the session first. With no rows an alert
					// names the category, for example "No clinic available."
					if (myDetailsList.size() > 0) {
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenMapResult.BUNDLE_LOCATION,
								new Gson().toJson(myDetailsList));
						aBundle.putString(MHAScreenMapResult.BUNDLE_CATEGORY_TYPE, CATEGORY_TYPE);
						aBundle.putString(MHAScreenMapResult.SCREEN_TAG_NAME, SCREEN_TAG_NAME);

						mySession.putLocationValue(getLocationFilter());
						myFragmentManager.updateContent(MHAScreenMapResult.URI,
								aBundle);
					} else {
						MHASingleButtonAlert.showPopAlert(myContext, "MHA", "No " + getScreenName() + " available.", R.layout.layout_custom_alert_failure);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Singular lower-case noun for CATEGORY_TYPE, used in the map alert and the header search
	 * hint; any category not listed gives an empty string.
	 */
	private String getScreenName() {
		String aScreenName = "";
		switch (CATEGORY_TYPE) {
		case CATEGORY_HOSPITAL:
			aScreenName = "hospital";
			break;

		case CATEGORY_CLINICS:
			aScreenName = "clinic";
			break;

		case CATEGORY_DIAGNOSTICS:
			aScreenName = "diagnostic";
			break;

		case CATEGORY_BLOODBANK:
			aScreenName = "blood bank";
			break;

		case CATEGORY_DOCTORS:
			aScreenName = "doctor";
			break;
		default:
			break;
		}
		return aScreenName;
	}

	/** Set visibility status of the Search Bar from the header progress bar */
	private void setSearchBarVisibleStatus(boolean aStatus) {
		if (aStatus)
			mySearchProgressBar.setVisibility(View.VISIBLE);
		else
			mySearchProgressBar.setVisibility(View.GONE);
	}

	/** Set status for enterring a valid search text to proceed */
	private void setEnterSearchTextStatus(boolean aStatus) {
		if (aStatus)
			myEnterSearchTextTXT.setVisibility(View.VISIBLE);
		else
			myEnterSearchTextTXT.setVisibility(View.GONE);
	}

	/** Method for loading Details Asynctask */
	public void loadDetailsInfoFromServer() {
		// When online, a visible tap-to-retry view is hidden, and the center loader is shown if
		// there are no rows. A fetch then starts only if none is running. The page is raised
		// before the task is built, so the task sends the new number; a call made while a fetch
		// runs does nothing and leaves the page alone.
		if (MHAHelper.isInternetOn(myContext)) {
			if(((MHAScreenMain) myContext).isTapToRefreshVisible()){
				((MHAScreenMain) myContext).setTapToRefreshStatus(false, "It seems you're not connected to the internet.");
				if (myDetailsList.size() == 0)  setInitialLoadingBarStatus(true);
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
			// Offline with no rows, the tap-to-retry view appears. Offline with rows, an alert is
			// shown and the rows stay.
			if (myDetailsList.size() == 0) {
				((MHAScreenMain) myContext).setTapToRefreshStatus(true, "It seems you're not connected to the internet.");
			} else {
				// No internet connection popup
				MHASingleButtonAlert.showPopAlert(myContext, "MHA", "It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);
			}
		}
	}

	/** Set status for Initial Loading List View Visibility on to and off */
	private void setListViewStatus(boolean aStatus) {
		if (aStatus)
			myListView.setVisibility(View.VISIBLE);
		else
			myListView.setVisibility(View.GONE);
	}

	/** Set status of Initial Loading Progress if its not close by any network or other situations */
	private void setInitialLoadingBarStatus(boolean aStatus) {
		if (aStatus)
			myInitialLoadingBarLay.setVisibility(View.VISIBLE);
		else
			myInitialLoadingBarLay.setVisibility(View.GONE);
	}

	/** Set status for No data found entire layout View */
	private void setNoDataFoundStatus(boolean aStatus) {
		// Both branches hide myNoDataFoundLay. True shows myNoRecordsTXT and quotes the query when
		// there is one, for example No records found for "clinic".
		if (aStatus) {
			myNoDataFoundLay.setVisibility(View.GONE);
			myNoRecordsTXT.setVisibility(View.VISIBLE);
			if (getSearchText().equals("")) {
				myNoRecordsTXT.setText("No records found");
			} else {
				myNoRecordsTXT.setText("No records found for "
						+ "\"" + getSearchText() + "\"");
			}
		} else {
			myNoDataFoundLay.setVisibility(View.GONE);
			myNoRecordsTXT.setVisibility(View.GONE);
		}
	}

	/** Method for Initial loading of data either from the cached list or from the Server */
	public void loadInitial() {
		// Category screens show a cached list at once and then fetch the page after the restored
		// one: a cached page 2 leads to a request for page 3. Without a cache they load from page
		// 1 behind the center loader. Nearby always loads from the server, and the search screen
		// loads nothing until a query is entered.
		if (!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)
				&& !CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
			if (myDetailsList.size() > 0) {
				Log.e("DATABASE", "HOSPITAL PRESENCE");
				// Setting visibility of layout
				setInitialLoadingBarStatus(false);
				// isDataLoadedAlready is still false here, so loadListContent takes the cached
				// list as the first page and marks it loaded; the next page is then appended to
				// it.
				setNoDataFoundStatus(false);
				// Loading the contents to table
				loadListContent(myDetailsList);
				// Advanced iteration
				setFooterLoadingList(true);
				loadDetailsInfoFromServer();
			} else {
				Log.e("DATABASE", "HOSPITAL NOT PRESENCE");
				loadInitialDataFromServer();
			}
		} else {
			Log.e("DATABASE", "HOSPITAL NOT PRESENCE");
			if(CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) 
				loadInitialDataFromServer();
		}
	}

	/** Method for starting the initial loading data from the Server when there is no content present, also used while reloading if no more data is present */
	private void loadInitialDataFromServer() {
		// Hiding the loading in the footer layout
		setFooterLoadingList(false);

		// The list and footer are hidden and the center loader shown before fetching.
		// onPostExecute hides the loader, and loadListContent shows the list again only when a
		// page has rows.
		setListViewStatus(false);
		// Showing the loading in the center
		setInitialLoadingBarStatus(true);
		loadDetailsInfoFromServer();
	}

	/** Method for setting Screen Scroll to Top */
	private void setListScrollToTop() {
		// Posted to the view, so the jump to the top runs after the current UI work, which
		// includes the adapter update made just before each call.
		myListView.post(new Runnable() {
			@Override
			public void run() {
				myListView.setSelection(0);
			}
		});
	}

	/** Reload everthing related to list column layout */
	private void reloadAll() {
		try {
			// Restarts from page 1 with the current query, category and filters. A running fetch
			// is cancelled and its reference dropped; a cancelled AsyncTask never runs
			// onPostExecute, so its page cannot land in the new list.
			hideNoRecordsFound(true);

			// Other screens also reset the loaded flag and hide the list behind the center loader.
			// The search screen keeps the list visible and leaves the loaded flag as it is, so new
			// results are appended to the list it has just cleared.
			if(!CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)) {
				// Clearing the detail list
				myDetailsList.clear();
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);

				// Updating the first load flag
				setDataLoadedAlready(false);

				// Hiding list column layout
				setListViewStatus(false);

				// Showing the loading in the center
				setInitialLoadingBarStatus(true);

				setNoDataFoundStatus(false);
				setPageNumber(0);

				if (isAsynctaskGetDetailsRunning()) {
					myGetDetailsInfoAsync.cancel(true);
					myGetDetailsInfoAsync = null;
				}
				loadDetailsInfoFromServer();
			} else {
				// Clearing the detail list
				myDetailsList.clear();
				myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
				
				setListViewStatus(true);
				setInitialLoadingBarStatus(true);
				setPageNumber(0);

				// Hiding the loading within the footer layout
				setFooterLoadingList(false);

				if (isAsynctaskGetDetailsRunning()) {
					myGetDetailsInfoAsync.cancel(true);
					myGetDetailsInfoAsync = null;
				}
				loadDetailsInfoFromServer();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hiding the No records found TextView */
	private void hideNoRecordsFound(boolean aStatus) {
		// The reverse of the other setters here: true hides the text and false shows it.
		try {
			if (myNoRecordsTXT != null)
				if (aStatus)
					myNoRecordsTXT.setVisibility(View.GONE);
				else
					myNoRecordsTXT.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Footer loading list updation */
	private void setFooterLoadingList(boolean aStatus) {
		try {
			if (aStatus) {
				myFooterLoadingLay.setVisibility(View.VISIBLE);
			} else {
				myFooterLoadingLay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adding the details info to a common list */
	private void addDetailsList(DetailInfo aMap) {
		myDetailsList.add(aMap);
	}

	/** Getting common details info array list */
	private ArrayList<DetailInfo> getDetailsInfoArrayList() {
		return myDetailsList;
	}

	/** Checking if the getdetails asynctask is running */
	private boolean isAsynctaskGetDetailsRunning() {
		// A task counts as running from execute() until its onPostExecute or onCancelled finishes
		// and its status becomes FINISHED; a finished task or no task at all allows a new fetch.
		return myGetDetailsInfoAsync != null
				&& myGetDetailsInfoAsync.getStatus() == AsyncTask.Status.RUNNING;
	}

	/** Loading the list content from server */
	private void loadListContent(ArrayList<DetailInfo> aDetailsList) {
		// Takes one page from the server, or the cached list at start. On the search screen with
		// no query the list is emptied, whatever arrived.
		if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH)
				&& getSearchText().equals("")) {
			setNoDataFoundStatus(false);
			// Clearing list adapter
			myDetailsList.clear();
			myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
		} else {
			// Clearing all saved content from the listview
			if (IS_SEARCHING_EXECUTED) {
				myDetailsList.clear();
				IS_SEARCHING_EXECUTED = false;
			}
			// A non-empty page: the first one replaces the list, scrolls to the top and marks the
			// data loaded; later pages are appended item by item and the adapter is refreshed, so
			// 20 rows held plus 10 received gives 30.
			if (aDetailsList.size() > 0) {
				setListViewStatus(true);
				setNoDataFoundStatus(false);
				setEnterSearchTextStatus(false);

				// Appending to already loaded data
				if (isDataLoadedAlready()) {
					for (int aCount = 0; aCount < aDetailsList.size(); aCount++) {
						addDetailsList(aDetailsList.get(aCount));
					}
					myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
				} else {
					// First loading of data
					myDetailsList = aDetailsList;
					myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);

					setListScrollToTop();
					setDataLoadedAlready(true);
				}
				Log.e("TOTAL COUNT", " " + getTotalPage());
				Log.e("CURRENT COUNT", " " + getPageNumber());
			} else {
				Log.e("EMPTY DATA", "EMPTY DATA");

				// An empty page clears nothing when rows are already held. Only with no rows is
				// the empty page handed to the adapter and the no-records text shown; the footer
				// is hidden either way.
				if (getDetailsInfoArrayList().size() <= 0) {
					if (aDetailsList != null)
						myDetailsListAdapter.updateContent(aDetailsList, CATEGORY_TYPE);
					setListScrollToTop();
					setNoDataFoundStatus(true);
				}
				setFooterLoadingList(false);
			}
		}
	}

	/** CheckBox Listener Method with color color update methods for Pop up Window */
	private void setCheckChangeListenAndColorChange(CheckBox aCheckBox,
			TextView aTextView, boolean aClearCheckStatus,
			final CheckBox aCheckbox[], final TextView aTextViewArray[]) {

		// With aClearCheckStatus true the boxes act as a single choice: checking one unchecks the
		// others and whitens their labels, then colors its own label. Unchecking changes no color
		// by itself, and calling setChecked(true) on a box already checked fires no callback, so
		// nothing loops.
		aCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (aClearCheckStatus) {
						for (int aCount = 0; aCount < aCheckbox.length; aCount++) {
							if (aCheckbox[aCount] != buttonView) {
								aCheckbox[aCount].setChecked(false);
								aTextViewArray[aCount].setTextColor(Color
										.parseColor(WHITE_COLOR));
							}
						}
					}
					aTextView.setTextColor(Color.parseColor(SELECTED_COLOR));
					aCheckBox.setChecked(true);
				}
			}
		});
	}

	/** Common CheckBox onclick listener Method with color update methods for Pop up Window */
	private void layoutClickListener(RelativeLayout aLayout,
			CheckBox aCheckbox) {
		// A tap anywhere on the row checks its box, which runs that box's listener.
		aLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aCheckbox.setChecked(true);
			}
		});
	}

	/** Common closing PopUp Window method for all screen */
	public void closePopUpWindow() {
		// Dismissing runs the popup's dismiss listener as well; the flag is also reset here for
		// the case where no popup has been built.
		if (myPopUpWindow != null) {
			myPopUpWindow.dismiss();
		}
		setPopUpStatus(false);
	}

	/**
	 * Clear cache values before starting the filter elements upon and before
	 * Searching and Viewing
	 */
	public void clearCache() {
		// Empties the applied filters only; the pending selections stay. On the search screen the
		// header search box is emptied too.
		setOrganizationFinalType("");
		setSpecialityFinal("");
		setAreaFinal("");
		if (CURRENT_SCREEN_ID.equals(CATEGORY_SEARCH))
			mySearchTextEDT.setText("");
	}

	/** Filter Popup shown for Filter operation */
	public void showFilterPopUpFilters(boolean aIsManualClick) {
		try {
			// With aIsManualClick true (a tap on the tab) the popup shows the applied filters and
			// copies them into the pending ones, so edits start from what is applied. With false
			// it shows the pending values as earlier edits left them.
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View aListViewLayout = aInflater.inflate(R.layout.inflate_popup_window_filters_filter, null);

				// Layouts
				RelativeLayout aHospitalTypeLay, aSpecialityy, aAreaSpecialty;

				// Layout Mapping
				aHospitalTypeLay = (RelativeLayout) aListViewLayout.findViewById(R.id.inflate_popup_window_filters_filter_LAY_hospital_type);
				aSpecialityy = (RelativeLayout) aListViewLayout.findViewById(R.id.inflate_popup_window_filters_filter_LAY_speciality);
				aAreaSpecialty = (RelativeLayout) aListViewLayout.findViewById(R.id.inflate_popup_window_filters_filter_LAY_area);

				// TextView initialization
				TextView aCategoryTypeTitle;
				TextView aHospitalSelectedType, aSpecialitySelectedType,
						aAreaSelectedType;

				// Text view mapping
				aCategoryTypeTitle = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_hospital_type);
				aHospitalSelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_hospital_select_type);
				aSpecialitySelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_speciality_select_type);
				aAreaSelectedType = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_TXT_area_select_type);
				ImageView aAreaImgBtn = (ImageView) aListViewLayout.findViewById(R.id.inflate_popup_window_filters_filter_IMG_area_arrow);
				
				SPECIALITY_TYPE = FILTER_COMMON_SPECIALITY_TYPE;

				if (aIsManualClick) {
					aHospitalSelectedType.setText(getOrganizationFinalType());
					aSpecialitySelectedType.setText(getSpecialityFinal());
					aAreaSelectedType.setText(getAreaFinal());

					setOrganizationFilterSelectionType(getOrganizationFinalType());
					setAreaSelectionType(getAreaFinal());
					setSpecialitySelectionType(getSpecialityFinal());
				} else {
					aHospitalSelectedType.setText(getOrganizationFilterSelectionType());
					aSpecialitySelectedType.setText(getSpecialitySelectionType());
					aAreaSelectedType.setText(getAreaSelectionType());
				}

				// The category decides the rows: clinics and diagnostics relabel the type row,
				// diagnostics hide speciality, doctors hide the type row and use the doctor
				// speciality type, and blood banks hide both.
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
				case CATEGORY_DOCTORS:
					aHospitalTypeLay.setVisibility(View.GONE);
					SPECIALITY_TYPE = FILTER_DOCTOR_SPECIALITY_TYPE;
					break;
				case CATEGORY_BLOODBANK:
					aHospitalTypeLay.setVisibility(View.GONE);
					aSpecialityy.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				// View mapping
				Button aApply, aClear;

				aApply = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_BTN_apply);
				aClear = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_filters_filter_BTN_clear);

				// On the nearby screen the area row is hidden, except for blood banks, which show
				// the current city as a disabled row with no Apply or Clear.
				if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
					if (CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)) {
						aAreaSelectedType.setText(getCity());
						aAreaSpecialty.setClickable(false);
						aHospitalTypeLay.setClickable(false);
						aApply.setVisibility(View.GONE);
						aClear.setVisibility(View.GONE);
						aAreaSpecialty.setEnabled(false);
						aAreaImgBtn.setVisibility(View.INVISIBLE);
					} else {
						aAreaSpecialty.setVisibility(View.GONE);
					}
				}

				// Listener
				aApply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null)
							myPopUpWindow.dismiss();

						// Apply turns the pending values into the applied ones and reloads from
						// page 1.
						setOrganizationFinalType(getOrganizationFilterSelectionType());
						setSpecialityFinal(getSpecialitySelectionType());
						setAreaFinal(getAreaSelectionType());

						reloadAll();
					}
				});

				// Listener
				aClear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clear empties only the pending values and their labels; the applied
						// filters change only when Apply is pressed.
						aHospitalSelectedType.setText("");
						aSpecialitySelectedType.setText("");
						aAreaSelectedType.setText("");
						setOrganizationFilterSelectionType("");
						setSpecialitySelectionType("");
						setAreaSelectionType("");
					}
				});
				
				aHospitalTypeLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null && myPopUpWindow.isShowing())
							myPopUpWindow.dismiss();

						// Each filter row closes the popup, sets ALERT_TYPE_SHOWN and opens the
						// filters screen with its own filter type.
						ALERT_TYPE_SHOWN = true;
						
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE, CURRENT_ORGANIZATION_FILTER_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI, aBundle);
					}
				});

				aSpecialityy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null && myPopUpWindow.isShowing())
							myPopUpWindow.dismiss();

						ALERT_TYPE_SHOWN = true;
						
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE, SPECIALITY_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI, aBundle);
					}
				});

				aAreaSpecialty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null && myPopUpWindow.isShowing())
							myPopUpWindow.dismiss();

						ALERT_TYPE_SHOWN = true;
						
						Bundle aBundle = new Bundle();
						aBundle.putString(MHAScreenFilters.BUNDLE_FILTER_TYPE, FILTER_AREA_TYPE);
						myFragmentManager.updateContent(MHAScreenFilters.URI, aBundle);
					}
				});

				// Pop up Showing
				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				// The same window settings are used for every popup built here; this one opens
				// below the filter header.
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow.showAsDropDown(myHeaderLayout);

				// Color Update
				myFilterForFiltersLay.setBackgroundColor(Color
						.parseColor("#217072"));

				// The tab keeps a highlight background while the popup is open; on dismiss it gets
				// the other color and the shown flag is reset.
				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						myFilterForFiltersLay.setBackgroundColor(Color
								.parseColor("#2FA0A4"));
						setPopUpStatus(false);
					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Loading inflate layout for Location offset search */
	public void showFilterPopUpLocation() {
		try {
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View aListViewLayout = aInflater.inflate(R.layout.inflate_popup_window_location_filter, null);

				ImageButton aFilter;
				aFilter = (ImageButton) aListViewLayout.findViewById(R.id.filter_location);
				aFilter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null && myPopUpWindow.isShowing())
							myPopUpWindow.dismiss();
						// Only this button applies the radius, by reloading from page 1; moving
						// the bar on its own fetches nothing.
						reloadAll();
					}
				});

				// SeekBar mapping
				SeekBar aSeekBar = (SeekBar) aListViewLayout
						.findViewById(R.id.seekbar);
				// The bar spans 0 to 100. Each move writes the value straight into LocationFilter
				// and the label, so 40 shows "+40 Kms".
				aSeekBar.setMax(100);

				// TextView mapping
				final TextView aKilometer;
				TextView aPlace;
				aKilometer = (TextView) aListViewLayout.findViewById(R.id.kms);
				aPlace = (TextView) aListViewLayout.findViewById(R.id.place);
				aPlace.setText(mySession.getUsersCurrentCity());

				aSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						setLocationFilter("" + progress);
						aKilometer.setText("+" + progress + " Kms");
					}
				});

				// The cached radius is set after the listener is attached, so onProgressChanged
				// fills the label from it; a value equal to the bar's current progress fires no
				// change and leaves the label as laid out.
				if (MHAHelper.isInteger(getLocationFilter())) {
					int aProgress = Integer.parseInt(getLocationFilter()
							.trim());
					if (aSeekBar != null)
						aSeekBar.setProgress(aProgress);
				}

				// Pop up Showing
				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				// Reset pop up is shown flag on dismiss
				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						setPopUpStatus(false);
					}
				});

				myPopUpWindow.showAsDropDown(myHeaderLayout);
				myFilterLocationLay.setBackgroundColor(Color
						.parseColor("#217072"));

				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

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

	/** Loading inflate layout for Sort Search */
	public void showFilterPopUpSort() {
		try {
			if (!isPopUpShown()) {

				aInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View aListViewLayout = aInflater.inflate(
						R.layout.inflate_popup_window_sort_filter, null);

				/**
				 * Order cant be changed here SortBy filter shouldn't be changed
				 */

				// Mapping TextView
				TextView myTextView[] = new TextView[4];
				myTextView[0] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_distance);
				myTextView[1] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_rating);
				myTextView[2] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_mostly_reviewed);
				myTextView[3] = (TextView) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_TXT_newest);

				// Mapping Checkboxes
				final CheckBox boxs[] = new CheckBox[4];

				// Index i of the label, box and row arrays stands for sort code i+1: distance 1,
				// rating 2, mostly reviewed 3, newest 4.
				boxs[0] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_distance);
				boxs[1] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_cb_rating);
				boxs[2] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_mostly_reviewed);
				boxs[3] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_CB_newest);

				// Mapping layouts
				RelativeLayout myLayout[] = new RelativeLayout[4];
				myLayout[0] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_distance);
				myLayout[1] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_rating);
				myLayout[2] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_mostly_reviewd);
				myLayout[3] = (RelativeLayout) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_LAY_newest);
				
				View aDivider = aListViewLayout.findViewById(R.id.inflate_popup_window_sort_filter_VIEW_divider);

				// Tag setting up for identiifcation
				boxs[0].setTag("distance");
				boxs[1].setTag("rating");
				boxs[2].setTag("mostlyreviewed");
				boxs[3].setTag("newest");

				// list of checkbox, views and relativelayouts
				for (int aCount = 0; aCount < 4; aCount++) {
					setCheckChangeListenAndColorChange(boxs[aCount], myTextView[aCount], true, boxs, myTextView);
					layoutClickListener(myLayout[aCount], boxs[aCount]);
				}

				// Distance layout is relevant only in Nearby screen
				if (!CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)) {
					myLayout[0].setVisibility(View.GONE);
					aDivider.setVisibility(View.GONE);
				}

				// Mapping
				Button aApply, aClear;

				aApply = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_BTN_apply);
				aClear = (Button) aListViewLayout
						.findViewById(R.id.inflate_popup_window_sort_filter_BTN_clear);

				// From cache
				Log.e(TAG, "SORT BY " +	getSortBy());
				// A cached code checks its box, so "3" checks mostly reviewed; a value that
				// isInteger rejects checks none.
				if (MHAHelper.isInteger(getSortBy())){
					boxs[Integer.parseInt(getSortBy()) - 1]	.setChecked(true);
				}
					

				// Listener
				aApply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null)
							myPopUpWindow.dismiss();
						// Apply starts from "" and takes the code of each checked box in turn.
						// With the boxes kept single-choice the one checked box decides, and with
						// none checked no sort is sent.
						setSortBy("");
						for (int aCount = 0; aCount < 4; aCount++) {
							if (boxs[aCount].isChecked()) {
								Log.e("Checked",
										" " + boxs[aCount].getTag().toString());
								setSortBy("" + (aCount + 1));
							}
						}
						reloadAll();
					}
				});

				aClear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clear unchecks every box, whitens the labels, stores the default code in
						// SortBy straight away and checks its box, so Clear selects rating rather
						// than nothing; it reloads nothing until Apply.
						for (int aCount = 0; aCount < 4; aCount++) {
							boxs[aCount].setChecked(false);
							myTextView[aCount].setTextColor(Color
									.parseColor(WHITE_COLOR));

							setSortBy(DEFAULT_SORTBY);
						}
						boxs[Integer.parseInt(getSortBy()) - 1].setChecked(true);
					}
				});

				// Pop up Showing
				myPopUpWindow = new PopupWindow(aListViewLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						setPopUpStatus(false);
					}
				});

				myPopUpWindow.showAsDropDown(myHeaderLayout);
				myFilterSortLay.setBackgroundColor(Color.parseColor("#217072"));

				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						myFilterSortLay.setBackgroundColor(Color
								.parseColor("#2FA0A4"));
					}
				});

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/** Loading Nearby List Popup */
	public void showNearByList() {
		try {
			// Lets the nearby screen switch category. The boxes are tagged with category ids, and
			// the one matching CATEGORY_TYPE starts checked.
			if (!isPopUpShown()) {
				aInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View aListViewLayout = aInflater.inflate(R.layout.inflate_popup_nearby_filter, null);

				// Mapping TextView
				final TextView myTextViewlay[] = new TextView[5];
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

				// Mapping Checkboxes
				final CheckBox boxs[] = new CheckBox[5];

				boxs[0] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_hospital);
				boxs[1] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_cb_clinics);
				boxs[2] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_diagnostics);
				boxs[3] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_doctors);
				boxs[4] = (CheckBox) aListViewLayout
						.findViewById(R.id.inflate_popup_nearby_filter_CB_blood_bank);

				// Tag setting up for identification
				boxs[0].setTag(CATEGORY_HOSPITAL);
				boxs[1].setTag(CATEGORY_CLINICS);
				boxs[2].setTag(CATEGORY_DIAGNOSTICS);
				boxs[3].setTag(CATEGORY_DOCTORS);
				boxs[4].setTag(CATEGORY_BLOODBANK);

				// Mapping layouts
				RelativeLayout myRelativelay[] = new RelativeLayout[5];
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

				// Listener
				for (int aCount = 0; aCount < 5; aCount++) {
					setCheckChangeListenAndColorChange(boxs[aCount],
							myTextViewlay[aCount], true, boxs, myTextViewlay);
					layoutClickListener(myRelativelay[aCount], boxs[aCount]);
					if (boxs[aCount].getTag().equals(CATEGORY_TYPE))
						boxs[aCount].setChecked(true);
				}

				// Mapping
				Button aApply, aClear;

				aApply = (Button) aListViewLayout.findViewById(R.id.inflate_popup_nearby_filter_BTN_apply);
				aClear = (Button) aListViewLayout.findViewById(R.id.inflate_popup_nearby_filter_BTN_clear);

				// Listener
				aApply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myPopUpWindow != null)
							myPopUpWindow.dismiss();

						// For the checked box the hint is built from its label in lower case, the
						// category is changed, the applied filters are cleared and loading
						// restarts from page 1.
						for (int aCount = 0; aCount < 5; aCount++) {
							if (boxs[aCount].isChecked()) {
								myInnerSearchEDT.setHint(" Search nearby " + myTextViewlay[aCount].getText().toString().toLowerCase() + "...");
								CATEGORY_TYPE = boxs[aCount].getTag().toString();
								clearCache();
								reloadAll();
							}
						}
					}
				});

				// Clearing whole action
				aClear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clear checks the hospital box, whose listener unchecks the others;
						// nothing reloads until Apply.
						boxs[0].setChecked(true);
						myTextViewlay[0].setTextColor(Color.parseColor(SELECTED_COLOR));
					}
				});

				// Pop up Showing
				myPopUpWindow = new PopupWindow(aListViewLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
				myPopUpWindow.getContentView().setFocusableInTouchMode(true);
				myPopUpWindow.setOutsideTouchable(false);
				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						setPopUpStatus(false);
					}
				});

				// Unlike the filter popups, this one opens below the top header.
				myPopUpWindow.showAsDropDown(myTopHeaderLay);
				myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						myFilterSortLay.setBackgroundColor(Color.parseColor("#2FA0A4"));
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Incrementing page before each request for server's data */
	private void increaePageCount() {
		// Called before each fetch, so after a reset to 0 the first page requested is 1.
		setPageNumber(getPageNumber() + 1);
	}

	/** Getting page number every time we fetch from the server */
	private int getPageNumber() {
		return myPageNumber;
	}

	/** Resetting page number after every search and filters */
	private void setPageNumber(int aPageNumber) {
		this.myPageNumber = aPageNumber;
	}

	/** Getting the total page count received from the server */
	private int getTotalPage() {
		return MyTotalPage;
	}

	/** Setting total page count received from the server */
	private void setTotalPage(int aTotalPage) {
		this.MyTotalPage = aTotalPage;
	}

	/** Getting the data loaded flag for checking wheather initial loading */
	private boolean isDataLoadedAlready() {
		return isDataLoadedAlready;
	}

	/** Updating the data loaded flag, used for initial loading of data */
	private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
		this.isDataLoadedAlready = aIsDataLoadedAlready;
	}

	/** Setting the pop up shwoing status */
	private void setPopUpStatus(boolean aStatus) {
		this.myPopUpIsShown = aStatus;
	}

	/** Checking the popup shown status for the filters tabs */
	private boolean isPopUpShown() {
		return myPopUpIsShown;
	}

	/** Prepares the selected item and opens its details screen */
	private class AsynTask extends AsyncTask<Void, Void, Void> {

		/**
		 * myPosition here is the task's own field and shadows the static myPosition of the outer
		 * class.
		 */
		private MHAProgressDialog	myProgressDialog;
		private int			myPosition	= 0;
		private Bundle		myBundle	= new Bundle();
		private AdapterView<?> myAdapterView;
		private DetailInfo	myDetailsInfo;

		public AsynTask(AdapterView<?> aAdapterView, int aPosition) {
			myAdapterView = aAdapterView;
			myPosition = aPosition;
			// The row is read here, on the UI thread, before the task runs.
			myDetailsInfo = ((DetailInfo) myAdapterView.getAdapter().getItem(myPosition));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog ignores outside touches. Cancelling it cancels this task, and a cancelled
			// task skips onPostExecute, so no navigation happens.
			myProgressDialog = new MHAProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MHAHideSoftKeyboard.hideSoftKeyboard(myContext);
				// The row is wrapped as a one-item list in MHAReturnValues, serialized with Gson
				// into the bundle along with the category, and stored as recently viewed under the
				// current category.
				MHAReturnValues aReturnValues = new MHAReturnValues();
				ArrayList<DetailInfo> aDetailsList = new ArrayList<DetailInfo>();
				aDetailsList.add(myDetailsInfo);

				aReturnValues.setHospitalDetailInfoList(aDetailsList);
				myBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS, new Gson().toJson(aReturnValues));
				myBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_CATEGORY_TYPE, CATEGORY_TYPE);

				myDbHelper.storeRecentlyViewed(CATEGORY_TYPE, myDetailsInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The details screen is opened first and the dialog dismissed after.
				myFragmentManager.updateContent(MHAScreenCommonDetailsManager.URI, myBundle);
				if (myProgressDialog != null && myProgressDialog.isShowing())
					myProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Loads a page of details from the server */
	private class GetDetailsAsync extends AsyncTask<Void, Void, Void> {

		/**
		 * Filled in the background. It stays null if the request throws, and onPostExecute treats
		 * that as a failure.
		 */
		MHAReturnValues	myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String aLocationValues = "";
				// Only the nearby screen sends the device location. The page number goes as a
				// string, for example "3".
				if (CURRENT_SCREEN_ID.equals(CATEGORY_NEARBY)){
					aLocationValues = mySession.getCurrentLocation();
				}
				myReturnValues = myWebService.getHospitalList(CATEGORY_TYPE, getSearchText(), getCity(), getCountry(), aLocationValues, getLocationFilter(), getSortBy(), getOrganizationFinalType(), getSpecialityFinal(), getAreaFinal(), getPageCount(), TOTAL_PAGE_TO_FETCH);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The pull-to-refresh spinner and the center loader stop whatever the outcome.
				if (mySwipeRefreshLayout.isRefreshing())
					mySwipeRefreshLayout.setRefreshing(false);

				// Hiding the loading bar if visible
				setInitialLoadingBarStatus(false);

				ArrayList<DetailInfo> myDetailsInfoList = new ArrayList<DetailInfo>();

				setSearchBarVisibleStatus(false);

				// Response code "1" is success; anything else, or no answer at all because the
				// request threw, is handled as a failure.
				if (myReturnValues != null && myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					myDetailsInfoList = myReturnValues.getHospitalDetailInfoList();
					// A total that isInteger rejects becomes 0, which stops scroll paging.
					setTotalPage(MHAHelper.isInteger(myReturnValues.getTotalPageCount())
							? Integer.parseInt(myReturnValues.getTotalPageCount()) : 0);

					loadListContent(myDetailsInfoList);

				} else {
					// On failure the page number goes back by one, so the next attempt asks for
					// the same page: page 2 fails and the number returns to 1. With no rows, the
					// tap-to-retry view shows an error.
					setPageNumber(getPageNumber() - 1);
					setFooterLoadingList(false);

					if (myDetailsList.size() == 0) {
						((MHAScreenMain) myContext).setTapToRefreshStatus(true,	"Something went wrong. Please try again later.");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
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
		this.SortBy = sortBy;
	}

	/**
	 * The filter accessors are static and act on the shared fields, so their values are visible to
	 * every instance and to other screens.
	 */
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
	 * The page number as the string sent with each request.
	 */
	public String getPageCount() {
		return "" + getPageNumber();
	}

	public static String getOrganizationFilterSelectionType() {
		return OrganizationSelectionType;
	}

	public static void setOrganizationFilterSelectionType(String organizationType) {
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

	@Override
	public void onCheckedChanged(CompoundButton aButtonView, boolean isChecked) {
		int aId = aButtonView.getId();
		
		// Only the newly checked button acts; the unchecks it triggers arrive with isChecked false
		// and are ignored.
		if(isChecked){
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
			// A category change drops the list, the applied filters and a search still running,
			// but fetches nothing; the next search loads the new category.
			clearCache();
			// Clearing the detail list
			myDetailsList.clear();
			myDetailsListAdapter.updateContent(myDetailsList, CATEGORY_TYPE);
			// A search still running is for the old category: it is cancelled, and its reference
			// dropped as in reloadAll, so its answer never lands here. Paging starts again at 1.
			if (isAsynctaskGetDetailsRunning()) {
				myGetDetailsInfoAsync.cancel(true);
				myGetDetailsInfoAsync = null;
			}
			setPageNumber(0);
			// The header hint follows the new category, for example " Search by clinic name...".
			mySearchTextEDT.setHint(" Search by "+ getScreenName() + " name...");
			setInitialLoadingBarStatus(false);
			setEnterSearchTextStatus(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each header tab to its popup; the filter tab opens the filters popup in manual
		// mode, starting from the applied filters.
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
	 * Closes the database helper. A running fetch is cancelled and the page lowered by one, so the
	 * saved page is the last one that completed: with page 3 in flight, 2 is saved.
	 */
	public void onDestroyView() {
		if (myDbHelper != null)
			myDbHelper.close();
		
		if (isAsynctaskGetDetailsRunning()) {
			Log.e(TAG, "CLOSING THE ASYNC TASK");
			myGetDetailsInfoAsync.cancel(true);
			setPageNumber(getPageNumber() - 1);
		}
		
		// Storing the contents for future references
		switch (CURRENT_SCREEN_ID) {
		case CATEGORY_HOSPITAL:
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
			
		case CATEGORY_DIAGNOSTICS:
			MHAScreenDiagnosticsList.DIAGNOSTICS_LIST = myDetailsList;
			MHAScreenDiagnosticsList.TOTAL_PAGE = getTotalPage();
			MHAScreenDiagnosticsList.CURRENT_PAGE = getPageNumber();
			MHAScreenDiagnosticsList.FILTER_HOSPITAL_TYPE = getOrganizationFinalType();
			MHAScreenDiagnosticsList.FILTER_AREA = getAreaFinal();
			MHAScreenDiagnosticsList.SORTBY = getSortBy();
			break;
			
		case CATEGORY_DOCTORS:
			MHAScreenDoctorsList.DOCTORS_LIST = myDetailsList;
			MHAScreenDoctorsList.TOTAL_PAGE = getTotalPage();
			MHAScreenDoctorsList.CURRENT_PAGE = getPageNumber();
			MHAScreenDoctorsList.FILTER_SPECIALITY_TYPE = getSpecialityFinal();
			MHAScreenDoctorsList.FILTER_AREA = getAreaFinal();
			MHAScreenDoctorsList.SORTBY = getSortBy();
			break;
			
		case CATEGORY_BLOODBANK:
			MHAScreenBloodBanksList.BLOODBANK_LIST = myDetailsList;
			MHAScreenBloodBanksList.TOTAL_PAGE = getTotalPage();
			MHAScreenBloodBanksList.CURRENT_PAGE = getPageNumber();
			MHAScreenBloodBanksList.FILTER_AREA = getAreaFinal();
			MHAScreenBloodBanksList.SORTBY = getSortBy();
			break;
			
		default:
			break;
		}
		
	}
	
	public void onResumeFragment() {
		// Acts only for a logged-in session and once per setting of the flag; the static
		// myPosition picks the row the adapter refreshes.
		if (mySession.IsLoggedIn() && onResumeFlag) {
			if (myDetailsListAdapter != null)
				myDetailsListAdapter.reviewDetailScreen(myPosition);
			onResumeFlag = false;
		}
	}

}

/*
 * Shows a searchable single-choice list of filter values for the type passed in the arguments, and
 * records the user's pick in MHAScreenCommonListManager's static selection fields. onCreateView
 * wires the widgets and then calls loadList. loadList either reuses a list already cached in
 * MHAScreenCommonListManager or fetches it with the GetFilters task. On success that task hands
 * the list to getListData, which caches it and builds a FilterAdapter. Typing narrows the
 * adapter's visible rows against its full copy, and tapping a row toggles the selection; a
 * tap-to-refresh panel lets onResumeFragment reload after a failed load.
 */
package com.dortabex.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MHAScreenFilters extends MHAFragment implements
		MHAScreenMode,MHACommonValues {

	/**
	 * Identifies this screen as a Uri whose fragment part is the class's simple name. The
	 * tap-to-retry handler parses back-stack entry names in this form and uses the fragment part
	 * as the fragment tag, and onResumeFragment logs under it.
	 */
	public static Uri URI = new Uri.Builder().fragment(
			MHAScreenFilters.class.getSimpleName())
			.scheme(String.valueOf(4)).build();
	/**
	 * Decides which list, title, static cache and selection setter are used, and is sent to the
	 * web service as the filter type. It stays empty when no arguments are given, and an empty or
	 * unmatched type falls through to the areas branch in every chain below.
	 */
	private String FILTER_TYPE = "";
	/**
	 * Argument key under which the caller passes the filter type.
	 */
	public static String BUNDLE_FILTER_TYPE = "filter_type";
	/**
	 * Null until getListData runs, so search text typed before the list arrives is ignored by the
	 * text watcher.
	 */
	private FilterAdapter myAdapter;
	private TextView myCloseTxt;
	private TextView myFilterTitleTxt;
	private ListView myListView;
	private EditText mySearchEdt;
	private MHASession mySession;
	private MHAFragmentManager myFragmentManager;
	private MHAWebservice myWebservice;
	private MHAProgressDialog myLoadingDlg;
	private TextView myNoRecordsTXT;
	 /**
	  * Looked up in configureTapToRetry, which must run first or setTapToRefreshStatus and
	  * isTapToRefreshVisible see a null panel and do nothing.
	  */
	 RelativeLayout myTapToRefreshLay;
	 TextView myTapToRefreshTitleTXT;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_setting_filters,
				container, false);
		classAndWidgetInitialize(rootView);
		return rootView;

	}

	/**
	 * @param aView
	 */
	private void classAndWidgetInitialize(View aView) {
		myFragmentManager = new MHAFragmentManager(getActivity());
		mySession = new MHASession(getActivity());
		myWebservice=new MHAWebservice(getActivity());
		myCloseTxt = (TextView) aView
				.findViewById(R.id.layout_header_normal_TXT_close);
		myListView = (ListView) aView
				.findViewById(R.id.screen_setting_filter_LST_filter);

		mySearchEdt = (EditText) aView
				.findViewById(R.id.screen_setting_filter_EDT_search_filter);
		myNoRecordsTXT = (TextView) aView
				.findViewById(R.id.screen_setting_filter_TXT_no_records);
		myFilterTitleTxt = (TextView) aView
				.findViewById(R.id.screen_setting_filter_TXT_filter);

		myLoadingDlg = new MHAProgressDialog(getActivity());
		// Must precede setTapToRefreshStatus; the panel starts hidden.
		configureTapToRetry(aView);
		setTapToRefreshStatus(false, true);

		myCloseTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("TEST ", "CLICK CLICK");
				MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());
				myFragmentManager.GoBackScreen();
			}
		});

		// Get The filter type from arguments
		if (getArguments() != null) {
			// The caller must supply this key, because getString returns null for a missing key
			// and loadList then calls equals on FILTER_TYPE.
			FILTER_TYPE = getArguments().getString(BUNDLE_FILTER_TYPE);
		}

		// Runs before the text watcher is attached, so loading is not driven by text changes. With
		// a cached list the adapter exists on return; otherwise it exists only after GetFilters
		// finishes.
		loadFilterData();

		// Store Filter Text Change Action
		mySearchEdt.addTextChangedListener(new TextWatcher() {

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
				// filter lowercases the text again, so this step only affects what is passed in.
				String text = mySearchEdt.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (myAdapter != null)
					myAdapter.filter(text);
			}
		});

	}
	
	/**
	 * When aStatus is true, shows the retry panel with the no-connection text if
	 * aIsInternetMessage is true, or the generic failure text otherwise. When aStatus is false it
	 * hides the panel, and any exception is printed and swallowed.
	 */
	public void setTapToRefreshStatus(boolean aStatus,
			boolean aIsInternetMessage) {
		try {

			if (myTapToRefreshLay != null) {

				if (aStatus) {
					myTapToRefreshLay.setVisibility(View.VISIBLE);

					if (aIsInternetMessage) {
						myTapToRefreshTitleTXT
								.setText("It seems you're not connected to the internet.");
					} else {

						myTapToRefreshTitleTXT
								.setText("We could not process your request.");
					}
				} else {
					myTapToRefreshLay.setVisibility(View.GONE);
				}
			}

		} catch (Exception aEx) {
			aEx.printStackTrace();
		}
	}

	/**
	 * On a tap while online, takes the top back-stack entry's name and parses it as a Uri. It then
	 * finds the fragment tagged with that Uri's fragment part and calls its onResumeFragment; for
	 * this screen that reloads only while the panel is visible. Offline taps do nothing, and the
	 * back stack must hold at least one entry, since index count minus one is read.
	 */
	public void configureTapToRetry(View aView) {
		myTapToRefreshLay = (RelativeLayout) aView
				.findViewById(R.id.screen_setting_filters_LAY_tap_refresh);
		myTapToRefreshTitleTXT = (TextView) aView
				.findViewById(R.id.inflate_tap_to_refresh_TXT_refresh_title);

		myTapToRefreshLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("MAIN SCREEN", "ON TOUCH");
				if (MHAHelper.isInternetOn(getActivity())) {
					FragmentManager myFragmentManger = getActivity()
							.getSupportFragmentManager();
					Uri aCurrentScreen = Uri
							.parse(myFragmentManger
									.getBackStackEntryAt(
											myFragmentManger
													.getBackStackEntryCount() - 1)
									.getName());
					Log.e("MAIN SCREEN", "CURRENT SCREEN " + aCurrentScreen);
					Fragment aResumeFragment = myFragmentManger
							.findFragmentByTag(aCurrentScreen.getFragment());
					if (aResumeFragment instanceof MHAFragment) {
						((MHAFragment) aResumeFragment).onResumeFragment();

					}
				}

			}
		});
	}

	private void loadFilterData() {
		// Online, this hides the retry panel and loads; offline it only shows an alert and leaves
		// the list without an adapter.
		if (MHAHelper.isInternetOn(getActivity())) {
			setTapToRefreshStatus(false, true);
			loadList();
		} else {

			MHASingleButtonAlert
					.showPopAlert(
							getActivity(),
							"MHA",
							"Data connection is not available. Please check your connection",
							R.layout.layout_custom_alert_failure);
		}

	}

	/**
	 * Each type checks its static cache first: a non-empty cached list is shown at once, while an
	 * empty one starts GetFilters with a type-specific loading message. Both speciality types set
	 * the same title but keep separate caches.
	 */
	private void loadList() {

		if (FILTER_TYPE.equals(FILTER_HOSPITAL_TYPE)) {
			myFilterTitleTxt.setText("Hospital Types");

			// For example, the second time the hospital filter opens, the list cached by the first
			// fetch is reused and no request is made.
			if (MHAScreenCommonListManager.HOSIPITAL_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.HOSIPITAL_TYPE_LIST);
			} else {
				new GetFilters("Getting hospital types..").execute();
			}

		} else if (FILTER_TYPE.equals(FILTER_COMMON_SPECIALITY_TYPE)) {
			myFilterTitleTxt.setText("Speciality Types");

			if (MHAScreenCommonListManager.SPECIALITY_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.SPECIALITY_TYPE_LIST);
			} else {
				new GetFilters("Getting speciality types..").execute();
			}

		}else if (FILTER_TYPE.equals(FILTER_DOCTOR_SPECIALITY_TYPE)) {
			myFilterTitleTxt.setText("Speciality Types");

			if (MHAScreenCommonListManager.SPECIALITY_DOCTOR_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.SPECIALITY_DOCTOR_TYPE_LIST);
			} else {
				new GetFilters("Getting speciality types..").execute();
			}

		}else if (FILTER_TYPE.equals(FILTER_DIAGNOSTICS)) {
			myFilterTitleTxt.setText("Diagnostics Types");

			if (MHAScreenCommonListManager.DIAGNOSTICS_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.DIAGNOSTICS_TYPE_LIST);
			} else {
				new GetFilters("Getting diagnostic types..").execute();
			}

		} else if (FILTER_TYPE.equals(FILTER_CLINICS)) {
			myFilterTitleTxt.setText("Clinic Types");

			if (MHAScreenCommonListManager.CLINICS_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.CLINICS_TYPE_LIST);
			} else {
				new GetFilters("Getting clinic types..").execute();
			}

		}else {
			// Any type not matched above, including an empty one, is treated as areas.
			myFilterTitleTxt.setText("Areas");

			if (MHAScreenCommonListManager.AREA_TYPE_LIST.size() > 0) {
				getListData(MHAScreenCommonListManager.AREA_TYPE_LIST);
			} else {
				new GetFilters("Getting areas..").execute();
			}
		}

	}

	/**
	 * Returns true when the panel is VISIBLE or INVISIBLE, and false when it is GONE or was never
	 * looked up.
	 */
	public boolean isTapToRefreshVisible() {
		boolean aStatus = false;
		try {
			if (myTapToRefreshLay != null) {
				if (myTapToRefreshLay.getVisibility() == View.GONE) {
					aStatus = false;
				} else {
					aStatus = true;
				}
			}

		} catch (Exception aEx) {
			aEx.printStackTrace();
		}
		return aStatus;
	}

	/**
	 * Stores the list into the type's static cache so later openings skip the fetch, then builds
	 * an adapter seeded with that type's current selection. Doctor and common speciality both read
	 * getSpecialitySelectionType, so a pick in one shows as selected in the other. Exceptions are
	 * printed and leave the list view unchanged.
	 */
	private void getListData(ArrayList<HashMap<String, String>> aFilterList) {
		try {

			if (FILTER_TYPE.equals(FILTER_HOSPITAL_TYPE)) {

				MHAScreenCommonListManager.HOSIPITAL_TYPE_LIST = aFilterList;
				myAdapter = new FilterAdapter(
						getActivity(),
						aFilterList,
						MHAScreenCommonListManager
								.getOrganizationFilterSelectionType());

			} else if (FILTER_TYPE.equals(FILTER_COMMON_SPECIALITY_TYPE)) {

				MHAScreenCommonListManager.SPECIALITY_TYPE_LIST = aFilterList;

				myAdapter = new FilterAdapter(getActivity(), aFilterList,
						MHAScreenCommonListManager.getSpecialitySelectionType());

			}else if (FILTER_TYPE.equals(FILTER_DOCTOR_SPECIALITY_TYPE)) {

				MHAScreenCommonListManager.SPECIALITY_DOCTOR_TYPE_LIST = aFilterList;

				myAdapter = new FilterAdapter(getActivity(), aFilterList,
						MHAScreenCommonListManager.getSpecialitySelectionType());

			}  else if (FILTER_TYPE.equals(FILTER_CLINICS)) {

				MHAScreenCommonListManager.CLINICS_TYPE_LIST = aFilterList;

				myAdapter = new FilterAdapter(
						getActivity(),
						aFilterList,
						MHAScreenCommonListManager
								.getOrganizationFilterSelectionType());

			}else if (FILTER_TYPE.equals(FILTER_DIAGNOSTICS)) {

				MHAScreenCommonListManager.DIAGNOSTICS_TYPE_LIST = aFilterList;

				myAdapter = new FilterAdapter(
						getActivity(),
						aFilterList,
						MHAScreenCommonListManager
								.getOrganizationFilterSelectionType());

			} else {
				MHAScreenCommonListManager.AREA_TYPE_LIST = aFilterList;

				myAdapter = new FilterAdapter(getActivity(), aFilterList,
						MHAScreenCommonListManager.getAreaSelectionType());
			}

			// The click listener reads items through this adapter, so it sees the filtered rows
			// and their positions.
			myListView.setAdapter(myAdapter);
			myListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int aPostion, long id) {
							Log.e("SELECTED POSTION", " " + aPostion);

							Log.e("SELECTED LIST VIEW",
									" "
											+ parent.getAdapter()
													.getItem(aPostion)
													.toString());
							// The item comes from the filtered list, so aPostion refers to the
							// rows the user sees, not to the full list.
							HashMap<String, String> aMap = (HashMap<String, String>) parent
									.getAdapter().getItem(aPostion);
							// Returns true when the tapped title equals the current selection,
							// ignoring case. The adapter then redraws with the title selected, or
							// with none when it was selected already.
							boolean isAlreadySelceted = myAdapter
									.selectParticularPosition(aMap.get(
											MHAReturnValues.FILTER_TITLE)
											.toString());
							// If item is already selected then we can make the
							// selection type as empty
							String aSelectedSTR = aMap
									.get(MHAReturnValues.FILTER_TITLE);
							
							// A second tap on the selected title stores an empty string as the
							// selection, as the adapter does.
							if (isAlreadySelceted) {
								aSelectedSTR = "";
							}

							// Types "8" and "9" write the organization selection, "10" shares
							// the speciality selection with "2", and "3" or any other type, whose
							// list is the areas, writes the area selection.
							if (FILTER_TYPE.equals(FILTER_HOSPITAL_TYPE)) {
								MHAScreenCommonListManager
										.setOrganizationFilterSelectionType(aSelectedSTR);
							} else if (FILTER_TYPE
									.equals(FILTER_COMMON_SPECIALITY_TYPE)) {
								MHAScreenCommonListManager
										.setSpecialitySelectionType(aSelectedSTR);
							}else if (FILTER_TYPE
									.equals(FILTER_DOCTOR_SPECIALITY_TYPE)) {
								MHAScreenCommonListManager
										.setSpecialitySelectionType(aSelectedSTR);
							}  else if (!FILTER_TYPE.equals(FILTER_CLINICS) && !FILTER_TYPE.equals(FILTER_DIAGNOSTICS)) {
								MHAScreenCommonListManager
										.setAreaSelectionType(aSelectedSTR);
							}else {
								MHAScreenCommonListManager
										.setOrganizationFilterSelectionType(aSelectedSTR);
							}

						}
					});
		} catch (Exception aEx) {
			aEx.printStackTrace();
		}
	}

	/**
	 * The Class FilterAdapter.
	 */
	public class FilterAdapter extends BaseAdapter implements Filterable {

		/** The my context. */
		private FragmentActivity myContext;
		/** The my inflater. */
		private LayoutInflater myInflater;

		/** The my filte org list. */
		private ArrayList<HashMap<String, String>> myFilteOrgList = new ArrayList<HashMap<String, String>>();

		/** The my filter dummy list. */
		private ArrayList<HashMap<String, String>> myFilterDummyList = new ArrayList<HashMap<String, String>>();
		
		/**
		 * Title currently marked with a tick, compared ignoring case; empty means nothing is
		 * selected.
		 */
		private String mySelectedFilters="";

		/** The my filter. */
		private Filter myFilter;

		/**
		 * Instantiates a new filter adapter.
		 * 
		 * @param aContext
		 *            the a context
		 * @param aFilterList
		 *            the a filter list
		 */
		public FilterAdapter(FragmentActivity aContext,
				ArrayList<HashMap<String, String>> aFilterList,String mySelectedStr) {
			myContext = aContext;
			myInflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Assigns the enclosing fragment's mySession field a session built from this adapter's
			// context.
			mySession =new MHASession(myContext);
			// Store the actual values
			for (HashMap<String, String> aList : aFilterList) {
				// Both lists receive the same map objects: myFilterDummyList keeps the full set
				// for searching, while myFilteOrgList holds the visible rows that filter rebuilds.
				myFilterDummyList.add(aList);
			}

			// Store the actual values for filtering
			for (HashMap<String, String> aList : aFilterList) {
				myFilteOrgList.add(aList);
			}
			
			// A null selection becomes empty, so the equalsIgnoreCase calls on this field always
			// have a non-null receiver.
			mySelectedFilters=mySelectedStr == null ? "" : mySelectedStr;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Counts only the rows left by the latest search.
			return myFilteOrgList.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public HashMap<String, String> getItem(int aPostion) {
			return myFilteOrgList.get(aPostion);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int aPostion) {
			// The id is the position in the filtered list, so it changes as the search text
			// changes.
			return aPostion;
		}

		/**
		 * Gets the filter info.
		 * 
		 * @param position
		 *            the position
		 * @return the filter info
		 */
		public HashMap<String, String> getFilterInfo(int position) {
			return myFilteOrgList.get(position);
		}

		/**
		 * Gets the raw filter info.
		 * 
		 * @param aPosition
		 *            the a position
		 * @return the raw filter info
		 */
		public HashMap<String, String> getRawFilterInfo(int aPosition) {
			// Indexes the full, unfiltered list.
			return myFilterDummyList.get(aPosition);
		}
		
		/**
		 * For example, with "Dental" selected, passing "dental" returns true and clears the
		 * selection, while passing "Eye" returns false and selects "Eye".
		 */
		public boolean selectParticularPosition(String aSelectedTitle) {

			boolean isAlreadySelceted = aSelectedTitle
					.equalsIgnoreCase(mySelectedFilters);

			// A tap on the selected title clears the selection, so the next tap selects it again.
			mySelectedFilters = isAlreadySelceted ? "" : aSelectedTitle;

			notifyDataSetChanged();

			return isAlreadySelceted;
		}

		/**
		 * Update.
		 * 
		 * @param aFilterList
		 *            the a filter list
		 */
		public void update(ArrayList<HashMap<String, String>> aFilterList) {
			// Takes the given list as the visible rows without copying; in the code shown, only
			// SearchFilter's results call this.
			myFilteOrgList = aFilterList;
			notifyDataSetChanged();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View aConvertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; the holder's views are still looked up
			// again on every call.
			ViewHolder aHolder = null;

			if (aConvertView == null) {
				aConvertView = myInflater.inflate(
						R.layout.inflate_adapter_list, null);
				aHolder = new ViewHolder();

				aConvertView.setTag(aHolder);
			} else {
				aHolder = (ViewHolder) aConvertView.getTag();
			}
			aHolder.myTitleTxt = (TextView) aConvertView
					.findViewById(R.id.inflate_adpater_list_TXT_content);
			aHolder.myTickMark = (ImageView) aConvertView
					.findViewById(R.id.inflate_adpater_list_IMG_content);
			HashMap<String, String> aFilterInfo = getFilterInfo(position);
			// The selected row shows its tick mark, whatever a recycled row showed before
			if (mySelectedFilters
					.equalsIgnoreCase(aFilterInfo
							.get(MHAReturnValues.FILTER_TITLE))) {

				aHolder.myTitleTxt
						.setTextColor(SELECTED_TEXT_COLOR);
				aHolder.myTickMark.setVisibility(View.VISIBLE);
			} else {
				aHolder.myTitleTxt
						.setTextColor(NORMAL_TEXT_COLOR);
				aHolder.myTickMark.setVisibility(View.GONE);
			}

			// Set on every call because a recycled row still shows the title of its previous
			// position.
			aHolder.myTitleTxt.setText(aFilterInfo
					.get(MHAReturnValues.FILTER_TITLE));

			return aConvertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		class ViewHolder {

			/** The filter title text. */
			TextView myTitleTxt;

			ImageView myTickMark;
		}

		// Filter Class
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Filterable#getFilter()
		 */
		@Override
		public Filter getFilter() {
			// Created once and reused. The text watcher calls filter instead; this Filter matches
			// on a worker thread and swaps lists through update.
			if (myFilter == null)
				myFilter = new SearchFilter();
			return myFilter;
		}

		/**
		 * Filter.
		 * 
		 * @param charText
		 *            the char text
		 */
		public void filter(String charText) {
			// Each row is kept when its FILTER_TITLE contains the text, ignoring case. For
			// example, "car" keeps "Cardiac" and "Medicare", and empty text restores every row.
			charText = charText.toLowerCase(Locale.getDefault());
			myFilteOrgList.clear();
			if (charText.length() == 0) {

				for (HashMap<String, String> aList : myFilterDummyList) {
					myFilteOrgList.add(aList);
				}

			} else {
				for (HashMap<String, String> wp : myFilterDummyList) {
					if (wp.get(MHAReturnValues.FILTER_TITLE).toLowerCase()
							.contains(charText.toLowerCase())) {
						myFilteOrgList.add(wp);
					}
				}
			}

			// An empty result hides the list and shows the search text, as in No records found for
			// "xyz"; any match reverses this.
			if (myFilteOrgList != null && myListView != null
					&& myNoRecordsTXT != null) {

				if (myFilteOrgList.size() == 0) {
					myNoRecordsTXT.setVisibility(View.VISIBLE);
					myNoRecordsTXT.setText("No records found for \""
							+ charText + "\"");
					myListView.setVisibility(View.GONE);
				} else {
					myNoRecordsTXT.setVisibility(View.GONE);
					myListView.setVisibility(View.VISIBLE);
				}

			}
			Log.e("TEST", " " + myFilteOrgList.toString());
			Log.e("TEST 1", " " + myFilterDummyList.toString());
			// Redraws with the rebuilt visible rows.
			notifyDataSetChanged();

		}

		/**
		 * The Class SearchFilter.
		 */
		private class SearchFilter extends Filter {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.widget.Filter#performFiltering(java.lang.CharSequence)
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Titles are also lowercased and trimmed before the substring test, which filter
				// does not do.
				constraint = constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				ArrayList<HashMap<String, String>> aMatchedInfos = new ArrayList<HashMap<String, String>>();
				if (constraint != null && constraint.toString().length() > 0) {
					for (int i = 0; i < myFilterDummyList.size(); i++) {
						HashMap<String, String> aMap = new HashMap<String, String>();
						HashMap<String, String> aFilterInfos = getRawFilterInfo(i);

						String aFilterName = aFilterInfos
								.get(MHAReturnValues.FILTER_TITLE).toString()
								.toLowerCase().trim();

						if (aFilterName.contains(constraint.toString()))
							aMatchedInfos.add(aFilterInfos);

						result.values = aMatchedInfos;
						result.count = aMatchedInfos.size();
					}

				} else {
					// An empty constraint returns the full list object itself, so update then
					// shows myFilterDummyList directly.
					result.values = myFilterDummyList;
					result.count = myFilterDummyList.size();
				}

				return result;

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.widget.Filter#publishResults(java.lang.CharSequence,
			 * android.widget.Filter.FilterResults)
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence arg0,
					FilterResults results) {

				// Filter calls this on the main thread, so the visible list is swapped there.
				update((ArrayList<HashMap<String, String>>) results.values);
			}

		}
	}
	
	/**
	 * The Class GetFilters.
	 */
	private class GetFilters extends AsyncTask<Void, Void, Void> {

		/** The my progress dialog. */
		private MHAProgressDialog myProgressDialog;

		/** The my return values. */
		private MHAReturnValues myReturnValues;

		/** The my loading message. */
		private String myLoadingMessage = "";

		/**
		 * Instantiates a new gets the filters.
		 * 
		 * @param aMessage
		 *            the a message
		 */
		public GetFilters(String aMessage) {
			myLoadingMessage = aMessage;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Touches outside cannot close the dialog, and its cancel listener does nothing, so
			// cancelling only hides the dialog while the request keeps running.
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			myProgressDialog.setMessage(myLoadingMessage);
			myProgressDialog.show();

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs off the main thread with the session's current country and city and an
				// empty third argument. Any exception leaves myReturnValues null, which
				// onPostExecute treats as a failure.
				myReturnValues = myWebservice.getFilters(
						mySession.getUsersCurrentCountry(), mySession
								.getUsersCurrentCity(),"",FILTER_TYPE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {

			// Checked first because a cancel may already have closed the dialog.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			Log.e("LOGIN MESSAGE", "RESPONSE "
					+ (myReturnValues == null ? null : myReturnValues.getResonseMessage()));

			// Response code "1" shows and caches the returned list; any other code shows the
			// server's message. No answer at all (the request threw) counts as a failure too.
			if (myReturnValues != null && myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

				// getListData both caches this list for the type and shows it.
				getListData(myReturnValues.getFilterList());
				Log.e("RESPONSE", " RESPONSE " + myReturnValues.getFilterList());
			} else {
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
						myReturnValues == null ? "We could not process your request."
								: myReturnValues.getResonseMessage(),
						R.layout.layout_custom_alert_failure);
			}

		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the fragment-level loading dialog when the view is torn down.
		myLoadingDlg.dismiss();

	}

	@Override
	public boolean onResumeFragment() {
		// Reloads only while the retry panel is showing, so an ordinary resume keeps the current
		// list; the method always returns false.
		if (isTapToRefreshVisible()) {
			loadFilterData();
			Log.e(URI.getFragment(), "LOAD INTIAL");
		}
		return false;
	}

}

package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.adapter.MHAAllReviewListAdapter;
import com.dortabex.helper.MHAHelper;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;

/**
 * Lists a hospital's reviews page by page. The next page loads when the last row becomes visible,
 * and a popup offers four sort orders.
 */
@SuppressLint("NewApi")
public class MHAScreenAllReviewScreen extends MHAFragment implements
		MHAScreenMode, MHACommonValues {
	/**
	 * Identifies this screen: the fragment part holds the class name and the scheme holds the
	 * number 5 as text.
	 */
	public static Uri URI = new Uri.Builder().fragment(
			MHAScreenAllReviewScreen.class.getSimpleName())
			.scheme(String.valueOf(5)).build();
	public static String HOSPITAL_TAG_NAME = "hospital_name";
	private ListView myAllReviewLV;
	private MHAAllReviewListAdapter myAdapter;
	private ArrayList<MHAReturnValues.AllReviewInfo> myReviewInfoTotalArraylist;
	private RelativeLayout myFooterLoadingLay, myInitialLoadingBarLay;
	private TextView myNoDataFoundLay;

	private MHAWebservice myWebservices;
	private AsynTask myAsynTask;
	private LayoutInflater myInflater;
	private PopupWindow myPopUpWindow;
	private boolean myPopUpIsShown = false;
	private String myHospitalIdStr;
	/**
	 * Stays 0 until a successful response carries an integer page total. While it is 0, scrolling
	 * loads no further pages.
	 */
	private int MyTotalPage = 0;

	/*
	 * DEFINE BUTTON COLOR
	 */
	private String WHITE_COLOR = "#FFFFFF", SELECTED_COLOR = "#FA7140";
	private boolean isDataLoadedAlready = false;
	private String HOSPITAL_NAME = "";
	private String myCategoryType = "";

	/*
	 * DATA LOAD RELATED CODE
	 */
	private int CURRENT_PAGE_COUNT = 0;
	/**
	 * Page size sent with every request. Each page asks for 4 reviews.
	 */
	private int TOTAL_CONTENT_TO_FETCH = 4;

	/*
	 * SORT BY RELATED VALUE
	 */
	private String SORT_MOST_RECENT = "1";
	private String SORT_LEAST_RECENT = "2";
	private String SORT_HIGHEST_RECENT = "3";
	private String SORT_LOWEST_RECENT = "4";
	/**
	 * Sort code sent with every request. It keeps its value between popup openings, so the popup
	 * reopens with it checked.
	 */
	private String SORT_BY = SORT_MOST_RECENT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.screen_all_review, container,
				false);

		classAndWidgetInitialize(rootView);

		return rootView;
	}

	private void classAndWidgetInitialize(View aView) {
		try {
			myWebservices = new MHAWebservice(getActivity());
			myInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			myAllReviewLV = (ListView) aView
					.findViewById(R.id.screen_allreview_LV);
			myInitialLoadingBarLay = (RelativeLayout) aView
					.findViewById(R.id.screen_allreview_LAY_loading);
			myNoDataFoundLay = (TextView) aView
					.findViewById(R.id.screen_allreview_TXT_no_data_found);

			// Inflated without a parent because it is attached as the list footer in
			// configureListView.
			myFooterLoadingLay = (RelativeLayout) myInflater.inflate(
					R.layout.layout_inflate_loading_details, null);
			((MHAScreenMain) getActivity()).configureTapToRetry(aView);
			((MHAScreenMain) getActivity()).setTapToRefreshStatus(false,
					"It seems you're not connected to the internet.");

			// Must run before configureHeaderLayout, which reads the hospital name and category
			// type read here.
			getBundleValue();
			configureHeaderLayout(aView);
			// Must run before loadInitial so the footer is added before the adapter is set. On
			// older platform versions, addFooterView after setAdapter throws.
			configureListView();
			loadInitial();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getBundleValue() {
		try {
			if (getArguments() != null) {
				// A missing key leaves the field null. A null category type makes the header setup
				// fail at parseInt.
				myHospitalIdStr = getArguments().getString("HOSPITAL_ID");
				HOSPITAL_NAME = getArguments().getString(HOSPITAL_TAG_NAME);
				myCategoryType = getArguments().getString("CATEGORY_VIEW_TYPE");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * METHOD NAME : loadInitial ACCESSES : private DESCRIPTION : THIS METHOD
	 * WILL CALL WEBSERVICE TO GET THE DATA FOR THE FIRST PAGE LOAD IN THIS
	 * SCREEN
	 */
	private void loadInitial() {
		try {
			myInitialLoadingBarLay.setVisibility(View.VISIBLE);
			myFooterLoadingLay.setVisibility(View.GONE);
			myReviewInfoTotalArraylist = new MHAReturnValues()
					.getAllReviewInfoList();
			myAdapter = new MHAAllReviewListAdapter(getActivity(),
					myReviewInfoTotalArraylist);
			myAllReviewLV.setAdapter(myAdapter);
			loadDetailsInfoFromServer();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void configureHeaderLayout(View aView) {
		try {
			final View aIncludelayout = aView
					.findViewById(R.id.screen_allreview_LAY_header);
			TextView aTitleTXT = (TextView) aIncludelayout
					.findViewById(R.id.layout_inflate_header_back_button_TXT_title);
			ImageButton aPopUpBtn = (ImageButton) aIncludelayout
					.findViewById(R.id.layout_inflate_header_back_button_BTN_arrow);
			aTitleTXT.setText(HOSPITAL_NAME);
			// The category type is 1-based. For example, "2" selects index 1. If the value is not
			// a number, parseInt throws and the sort button at the next step never gets its
			// listener.
			aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(
					CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE[Integer
							.parseInt(myCategoryType) - 1], 0, 0, 0);

			aPopUpBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showPopupDialog(aIncludelayout);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * METHOD NAME : configureListView ACCESSES : private OTHER NOTES :
	 * CONFIGURE THE LISTVIEW - LOAD THE DETAILS IF THE LIST VIEW USER SCROLL TO
	 * THE END AND ADD THE FOOTER VIEW TO THE LISTVIEW
	 */
	private void configureListView() {
		try {
			myAllReviewLV.addFooterView(myFooterLoadingLay);
			myAllReviewLV.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// load more Data
					try {
						// An empty list stops paging from scrolling. This covers both a cleared
						// list and a first load with no results.
						if (myReviewInfoTotalArraylist == null
								|| myReviewInfoTotalArraylist.size() != 0) {
							// totalItemCount includes the footer row. For example, first 0 +
							// visible 5 == total 5 means the end is on screen.
							int lastInScreen = firstVisibleItem
									+ visibleItemCount;

							// is the bottom item visible & not loading more
							// already ? Load More !
							if ((lastInScreen == totalItemCount)) {

								Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
								if (MHAHelper.isInternetOn(getActivity())) {

									// load more detail from the server if there
									// is no asynctaks is running
									if (!isAsynctaskGetDetailsRunning()) {
										// check the page count is greater than
										// the total page

										if (getTotalPage() == 0
												|| getTotalPage() <= getCurrentPageCount()) {
											setFooterLoadingList(false);
											setInitialLoadingBarStatus(false);

										} else {
											setFooterLoadingList(true);
											loadDetailsInfoFromServer();

										}
									}
								} else {
									setFooterLoadingList(false);
									setInitialLoadingBarStatus(false);
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * METHOD NAME : setFooterLoadingList ACCESSES : private DESCRIPTION : THIS
	 * METHOD WILL SHOW OR HIDE THE FOOTER THAT INDICATES MORE DATA IS LOADING
	 */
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

	/*
	 * METHOD NAME : loadDetailsInfoFromServer ACCESSES : private DESCRIPTION :
	 * THIS METHOD WILL CALL THE LOAD DETAILS FROM THE SERVER
	 */
	private void loadDetailsInfoFromServer() {
		// Only one request runs at a time. A call made while a request is running does nothing.
		if (MHAHelper.isInternetOn(getActivity())) {
			if (!isAsynctaskGetDetailsRunning()) {

				((MHAScreenMain) getActivity()).setTapToRefreshStatus(false,
						"It seems you're not connected to the internet.");
				Log.e("LOAD DETAILS FROM SERVER", "SERVER LOADING");
				// The page number is raised before the request, so the count starting at 0 asks
				// for page 1 first.
				increaePageCount();
				myAsynTask = new AsynTask();
				myAsynTask.execute();
			}
		} else {
			((MHAScreenMain) getActivity()).setTapToRefreshStatus(true,
					"It seems you're not connected to the internet.");

		}
	}

	/*
	 * METHOD NAME : setInitialLoadingBarStatus ACCESSES : private DESCRIPTION :
	 * THIS METHOD WILL SHOW OR HIDE THE LOADING BAR
	 */
	private void setInitialLoadingBarStatus(boolean aStatus) {
		try {
			if (aStatus) {
				myInitialLoadingBarLay.setVisibility(View.VISIBLE);
			} else {
				myInitialLoadingBarLay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * METHOD NAME : increaePageCount ACCESSES : private DESCRIPTION : THIS
	 * METHOD WILL MOVE THE PAGE COUNT TO NEXT PAGE WHICH ALREADY SET
	 */
	private void increaePageCount() {
		setCurrentPageNo(getCurrentPageCount() + 1);
	}

	private int getTotalPage() {
		return MyTotalPage;
	}

	private void setTotalPage(int aTotalPage) {
		MyTotalPage = aTotalPage;
	}

	/*
	 * METHOD NAME : isAsynctaskGetDetailsRunning ACCESSES : private
	 * DESCRIPTION : THIS METHOD WILL CHECKING THE ASYNC TASK CODE IS RUNNING IF
	 * ITS RUNNING THE STATUS IS TRUE, IF NOT RETURN FALSE
	 */
	private boolean isAsynctaskGetDetailsRunning() {
		return (myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING);
	}

	/*
	 * DESCRIPTION : THIS METHOD WILL CLEAR THE LIST AND RELOAD THE PAGE WITH
	 * THE CURRENT SORT_BY VALUE
	 */
	private void reloadAll() {
		// Clears the list the adapter shows. isDataLoadedAlready stays true, so the next results
		// are appended to this emptied list.
		myReviewInfoTotalArraylist.clear();
		myAdapter.updateContent(myReviewInfoTotalArraylist);
		setInitialLoadingBarStatus(true);
		setFooterLoadingList(false);
		setNoDataFoundStatus(false);
		// Reset to 0 so the following load requests page 1 again.
		setCurrentPageNo(0);
		if (isAsynctaskGetDetailsRunning()) {
			// A cancelled task does not run onPostExecute, so results for the old sort order are
			// not added.
			myAsynTask.cancel(true);
			myAsynTask = null;

		}
		loadDetailsInfoFromServer();
	}

	/*
	 * METHOD NAME : loadListContent ACCESSES : private PARAM :
	 * ArrayList<AllReviewInfo> aAllReviewInfoList DESCRIPTION : THIS METHOD
	 * WILL LOAD THE DATA INTO THE LIST VIEW
	 */
	private void loadListContent(ArrayList<MHAReturnValues.AllReviewInfo> aAllReviewInfoList) {
		setInitialLoadingBarStatus(false);

		// An empty page shows the no-data label and hides the loading footer.
		if (aAllReviewInfoList.size() > 0) {

			if (isDataLoadedAlready()) {

				// load details to the already loaded list
				for (int aCount = 0; aCount < aAllReviewInfoList.size(); aCount++) {
					addDetailsList(aAllReviewInfoList.get(aCount));
				}
				myAdapter.updateContent(myReviewInfoTotalArraylist);
			} else {
				// first load: take the received list as the whole list

				myReviewInfoTotalArraylist = aAllReviewInfoList;
				myAdapter.updateContent(myReviewInfoTotalArraylist);
				setDataLoadedAlready(true);
			}
		} else {
			setNoDataFoundStatus(true);
			myFooterLoadingLay.setVisibility(View.GONE);

		}

	}

	/*
	 * METHOD NAME : addDetailsList ACCESSES : private PARAM : AllReviewInfo
	 * aValueData DESCRIPTION : THIS METHOD WILL ADD THE VALUE TO THE TOTAL
	 * REVIEW INFO LIST
	 */
	private void addDetailsList(MHAReturnValues.AllReviewInfo aValueData) {
		myReviewInfoTotalArraylist.add(aValueData);
	}

	private boolean isDataLoadedAlready() {
		return isDataLoadedAlready;

	}

	private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
		isDataLoadedAlready = aIsDataLoadedAlready;
	}

	private void setNoDataFoundStatus(boolean aStatus) {
		if (aStatus) {
			myNoDataFoundLay.setVisibility(View.VISIBLE);
		} else {

			myNoDataFoundLay.setVisibility(View.GONE);
		}
	}

	/*
	 * METHOD NAME : showPopupDialog ACCESSES : protected PARAM : View
	 * aIncludelayout DESCRPITON: THIS METHOD WILL SHOW THE SORT POP UP WINDOW
	 */
	protected void showPopupDialog(View aIncludelayout) {
		if (!isPopUpShown()) {
			myInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View aListViewLayout = myInflater.inflate(
					R.layout.inflate_popup_all_review, null);

			// The checkbox, row and label arrays are index-aligned. Index i in each array is the
			// same sort option.
			final CheckBox aCheckBoxes[] = new CheckBox[4];
			final RelativeLayout aRelativeLays[] = new RelativeLayout[4];
			final TextView aTextViewLays[] = new TextView[] {
					(TextView) aListViewLayout
							.findViewById(R.id.inflate_popup_all_review_TXT_most_recent),
					(TextView) aListViewLayout
							.findViewById(R.id.inflate_popup_all_review_TXT_least_recent),
					(TextView) aListViewLayout
							.findViewById(R.id.inflate_popup_all_review_TXT_highest_rated),
					(TextView) aListViewLayout
							.findViewById(R.id.inflate_popup_all_review_TXT_lowest_rated) };

			aCheckBoxes[0] = (CheckBox) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_CB_most_recent);
			aCheckBoxes[1] = (CheckBox) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_cb_least_recent);
			aCheckBoxes[2] = (CheckBox) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_CB_highest_rated);
			aCheckBoxes[3] = (CheckBox) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_CB_lowest_rated);

			aRelativeLays[0] = (RelativeLayout) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_LAY_most_recent);
			aRelativeLays[1] = (RelativeLayout) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_LAY_least_recent);
			aRelativeLays[2] = (RelativeLayout) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_LAY_highest_rated);
			aRelativeLays[3] = (RelativeLayout) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_LAY_lowest_rated);

			Button aApplyBTN = (Button) aListViewLayout
					.findViewById(R.id.inflate_popup_all_review_BTN_apply);

			// The tags hold the sort codes, compared with SORT_BY when the popup opens and copied
			// into it on Apply.
			aCheckBoxes[0].setTag(SORT_MOST_RECENT);
			aCheckBoxes[1].setTag(SORT_LEAST_RECENT);
			aCheckBoxes[2].setTag(SORT_HIGHEST_RECENT);
			aCheckBoxes[3].setTag(SORT_LOWEST_RECENT);

			for (int aCount = 0; aCount < 4; aCount++) {
				setCheckChangeListenAndColorChange(aCheckBoxes[aCount],
						aTextViewLays[aCount], true, aCheckBoxes, aTextViewLays);

				layoutClickListener(aRelativeLays[aCount], aCheckBoxes[aCount]);
				// The change listener is attached before this call, so checking the current sort
				// also colours its label.
				if (aCheckBoxes[aCount].getTag().equals(SORT_BY)) {
					aCheckBoxes[aCount].setChecked(true);
				}
			}

			aApplyBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// get the data
						for (int aCount = 0; aCount < 4; aCount++) {
							if (aCheckBoxes[aCount].isChecked()) {
								SORT_BY = aCheckBoxes[aCount].getTag()
										.toString();
								reloadAll();
							}

						}

						// close the popup
						myPopUpWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			myPopUpWindow = new PopupWindow(aListViewLayout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// A background is needed for the popup to dismiss on the back key on older platform
			// versions.
			myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());

			myPopUpWindow.getContentView().setFocusableInTouchMode(true);

			myPopUpWindow.setOutsideTouchable(false);

			myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setPopUpStatus(false);

				}
			});
		}

		// Shown directly below the header include that holds the sort button.
		myPopUpWindow.showAsDropDown(aIncludelayout);

	}

	/*
	 * METHOD NAME : layoutClickListener ACCESSES : private PARAM :
	 * RelativeLayout aLayout, final CheckBox aCheckbox DESCRIPTION : THIS
	 * METHOD WILL HANDLE LAYOUT ITEM CLICK AND TOGGLE THE CHECK BOX STATUS
	 */
	private void layoutClickListener(RelativeLayout aLayout,
			final CheckBox aCheckbox) {
		aLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap on the row clears the box, which can leave no option checked.
				aCheckbox.setChecked(!aCheckbox.isChecked());
			}
		});

	}

	/*
	 * METHOD NAME : setCheckChangeListenAndColorChange ACCESSES : private
	 * PARAM : CheckBox aCheckBox boolean aClearCheckStatus CheckBox[] aCheckbox
	 * TextView[] aTextViewArray DESCRIPTION : THIS METHOD WILL CHANGE THE COLOR
	 * WHICH IS SELECTED. ONLY ONE CHECK WILL BE CHECKED.
	 */
	private void setCheckChangeListenAndColorChange(CheckBox aCheckBox,
			final TextView aTextView, final boolean aClearCheckStatus,
			final CheckBox aCheckbox[], final TextView aTextViewArray[]) {
		aCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							// IF ONLY ONE CHECK BOX IS CHECKED AT A TIME,
							// THEN AFTER CHECK THE FIRST ONE DISCHECK ALL THE
							// OTHER CHECK BOX

							if (aClearCheckStatus) {
								// uncheck the other checkbox and set all color
								// to white
								for (int aCount = 0; aCount < aCheckbox.length; aCount++) {
									// Unchecking another box fires its listener with isChecked
									// false, which only whitens its label, so this does not
									// recurse.
									if (aCheckbox[aCount] != buttonView) {
										aCheckbox[aCount].setChecked(false);
										aTextViewArray[aCount]
												.setTextColor(Color
														.parseColor(WHITE_COLOR));
									}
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

					}
				});
	}

	private void setPopUpStatus(boolean aStatus) {
		myPopUpIsShown = aStatus;
	}

	private boolean isPopUpShown() {

		return myPopUpIsShown;
	}

	/*
	 * METHOD NAME : closePopUpWindow ACCESSES : public DESCRIPTION : THIS
	 * METHOD WILL CLOSE THE POP UP WINDOW
	 */
	public void closePopUpWindow() {
		if (myPopUpWindow != null) {
			myPopUpWindow.dismiss();
		}

		setPopUpStatus(false);
	}

	public int getCurrentPageCount() {
		return CURRENT_PAGE_COUNT;
	}

	public void setCurrentPageNo(int aCurrentPageCount) {
		CURRENT_PAGE_COUNT = aCurrentPageCount;
	}

	/**
	 * Reloads from page 1 only while the retry view is visible, meaning the last attempt found no
	 * connection.
	 */
	@Override
	public boolean onResumeFragment() {
		// when the screen resumes while the tap to refresh view is visible,
		// load again

		if (((MHAScreenMain) getActivity()).isTapToRefreshVisible()) {
			loadInitial();
			Log.e(URI.getFragment(), "LOAD INTIAL");

		}
		return false;
	}

	/**
	 * Fetches one page with the current hospital, sort code, page number and page size. Results
	 * are applied on the UI thread in onPostExecute.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {

		private MHAReturnValues myReturnValues;
		private String myResponseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservices.getAllReviews(myHospitalIdStr,
						SORT_BY, String.valueOf(getCurrentPageCount()),
						String.valueOf(TOTAL_CONTENT_TO_FETCH));

				myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				ArrayList<MHAReturnValues.AllReviewInfo> aAllReviewInfoList = new ArrayList<MHAReturnValues.AllReviewInfo>();

				// If the request threw, myReturnValues is null and is handled as a failed answer.
				if (myReturnValues != null && myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

					aAllReviewInfoList = myReturnValues
							.getAllReviewInfoList();
					// A total that is not an integer becomes 0, which stops further paging.
					setTotalPage(MHAHelper.isInteger(myReturnValues
							.getTotalPageCount()) ? Integer
							.parseInt(myReturnValues.getTotalPageCount()) : 0);
					loadListContent(aAllReviewInfoList);

				} else {
					// hide loading bar
					setInitialLoadingBarStatus(false);
					setNoDataFoundStatus(true);
					// The footer stops, and the page number goes back so the next scroll asks for
					// the same page again.
					setFooterLoadingList(false);
					setCurrentPageNo(getCurrentPageCount() - 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

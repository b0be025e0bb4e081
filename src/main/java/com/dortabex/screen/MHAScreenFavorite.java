/*
 * Lists the user's bookmarked entries, read from the local database, in a sticky-header list
 * grouped by category, with a drop-down popup that narrows the list to one category. The first
 * load runs in an AsyncTask; later category switches and resumes query the database on the main
 * thread and replace the adapter each time. CATEGORY_TYPE holds the current category, and both the
 * fragment and its inner adapter read it to re-run the same query. The adapter binds each row,
 * routes taps on call, email, directions, gallery and review count to other screens or intents,
 * and can hand off to login. In that case myPosition and onResumeFlag carry the pending review
 * until onResumeFragment sees the user logged in.
 */
package com.dortabex.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHACircularImageView;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.MHASingleButtonAlert.onDialogClick;
import com.dortabex.utilities.map.MHAGpsTracker;
import com.dortabex.utilities.pinnedlist.StickyListHeadersAdapter;
import com.dortabex.utilities.pinnedlist.StickyListHeadersListView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAReturnValues.DetailInfo;
import com.dortabex.webservice.MHAReturnValues.GalleryInfo;
import com.dortabex.webservice.MHAReturnValues.UserDetailInfo;

import java.util.ArrayList;

/**Description: This class shows the bookmarked items grouped by category 
 * and displays a popup window for selecting bookmark category i.e., All,hospital,Clinics,Diagnostics,Blood Bank,& Doctors
 */
public class MHAScreenFavorite extends MHAFragment implements MHAScreenMode,MHACommonValues {

	/**
	 * Static address of this screen: scheme "5" and the class's simple name as fragment. Other
	 * screens here are opened by passing their URI to MHAFragmentManager.updateContent.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenFavorite.class.getSimpleName()).scheme(String.valueOf(5)).build();
	/**
	 * Category value of the list on screen; "6" is the value this screen uses for the
	 * all-categories view. Read back by onResumeFragment and reviewDetailScreen so that they query
	 * the same category again.
	 */
	private String CATEGORY_TYPE = "";
	private LayoutInflater myInflater;
	private MHASession mySession;
	/**
	 * Starts false, so the first showPopUpDialog call builds the popup; onDismiss sets it true,
	 * after which the built window is reused, and closePopUpWindow sets it false again.
	 */
	private boolean myPopUpIsShown = false;
	private PopupWindow myPopUpWindow;
	private MHADBHelper myDBHelper;
	private TextView myNoItemsDisplayTXT;
	private MHAHeaderAdapter myBookmarkAdapter; 
	private StickyListHeadersListView myBookmarkLV;
	private MHAFragmentManager myFragmentManager;
	/**
	 * Label colours: white for unselected categories in the popup, SELECTED_COLOR for the chosen
	 * one.
	 */
	private String WHITE_COLOR = "#FFFFFF";
	private String SELECTED_COLOR = "#FA7140";
	private AsynTask myAsynTask;
	/**
	 * Written by the background task and read in its onPostExecute; stays null if the query threw.
	 */
	private ArrayList<DetailInfo> myBookmarkDetailInfo = null;
	/**
	 * Set when a review was requested while logged out, so onResumeFragment resumes that review
	 * after login, then cleared.
	 */
	private boolean onResumeFlag = false;
	/**
	 * List position of the row whose review was requested, kept across the trip to the login
	 * screen.
	 */
	private int myPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // The layout is inflated without attaching to the container; the fragment framework
		 // attaches the returned view.
		 View rootView = inflater.inflate(R.layout.screen_favourite, container,false);
		 classAndWidgetInitialize(rootView);
		 return rootView;
	}
	
	private void classAndWidgetInitialize(View aView){
		myFragmentManager = new MHAFragmentManager(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		mySession = new MHASession(getActivity());
		// Resets the session's current category to "all" on each view creation, so the popup
		// highlights All to match the initial all-categories load.
		mySession.putCurrentBookMark("all");
		myNoItemsDisplayTXT=(TextView)aView.findViewById(R.id.screen_favorite_TXT_no_items_display);
		myBookmarkLV = (StickyListHeadersListView)aView.findViewById(R.id.screen_favorite_LV);
		// The load is asynchronous, so the list or the empty text appears only when the task's
		// onPostExecute runs, after includeLayout has wired the header.
		getAllDataFromDB();
		includeLayout(aView);
	}
	
	/**
	 * A new AsyncTask is created on each call because one AsyncTask instance can execute only
	 * once.
	 */
	private void getAllDataFromDB(){
		myAsynTask  = new AsynTask();
		myAsynTask.execute();
	}
	
	/**
	 * Main-thread counterpart of the background load, used when All is picked in the popup; it
	 * queries category "6" with the fetch-all flag set.
	 */
	private void getAllData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo("6",true);
		// CATEGORY_TYPE records the chosen category, empty or not, so onResumeFragment and
		// reviewDetailScreen re-query the same one.
		CATEGORY_TYPE = "6";
		// An empty result hides the list and shows the message instead, leaving the old adapter in
		// place but hidden.
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,"6");
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			// Item clicks index into this same list, so the listener is rebound to each new list.
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items");
		}
	}
	
	/**
	 * Sets up the header back button and the category drop-down button.
	 * @param aView
	 */
	private void includeLayout(View aView){
		// Any failure finding or wiring the header views is printed and swallowed, leaving the
		// header inert.
		try{
			final View aIncludelayout=aView.findViewById(R.id.screen_favorite_LAY_header);
			TextView aBackButtonBTN = (TextView)aIncludelayout.findViewById(R.id.layout_header_dashboard_IMG_favorite);
			aBackButtonBTN.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();
				}
			});
			ImageButton aDropDownBtn = (ImageButton)aIncludelayout.findViewById(R.id.layout_inflate_header_back_button_BTN_arrow);
			aDropDownBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup anchors under the whole header layout, not under the arrow button.
					showPopUpDialog(aIncludelayout);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Showing the popDialog to select the bookmark category to show
	 * @param aView
	 */
	@SuppressWarnings("deprecation")
	protected void showPopUpDialog(View aView){
		// Builds the popup only while the flag is false; otherwise the existing window is shown
		// again with the checkbox state it had when it closed.
		if(!isPopUpShown()){
	        myInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View aListViewLayout = myInflater.inflate(R.layout.inflate_popup_window_bookmark, null);
		    // The three arrays share one index order: all, hospitals, clinics, diagnostics,
		    // doctors, blood banks. Index i of each belongs to the same popup row.
		    TextView[] myTextView = null; 
		    CheckBox[] myCheckBox = null;
		    RelativeLayout[] myRelativelay = null;
		    Button aCloseBtn = null;
		    int aCount = 0;

		    myTextView = new TextView[6];
		    myCheckBox = new CheckBox[6];
		    myRelativelay = new RelativeLayout[6];
		    
		    myTextView[0] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_all);
		    myTextView[1] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_hospitals);
		    myTextView[2] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_clinics);
		    myTextView[3] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_diagnostics);
		    myTextView[4] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_doctors);
		    myTextView[5] = (TextView)aListViewLayout.findViewById(R.id.inflate_popup_all_review_TXT_blood_banks);
		    
            //CheckBox init here
		    myCheckBox[0] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_all);
		    myCheckBox[1] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_hospitals);
		    myCheckBox[2] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_clinics);
		    myCheckBox[3] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_diagnostics);
		    myCheckBox[4] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_doctors);
		    myCheckBox[5] = (CheckBox)aListViewLayout.findViewById(R.id.inflate_popup_all_review_CB_blood_banks);
		   
		    //RelativeLayout init here
		    myRelativelay[0] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_all);
		    myRelativelay[1] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_hospitals);
		    myRelativelay[2] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_clinics);
		    myRelativelay[3] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_diagnostics);
		    myRelativelay[4] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_doctors);
		    myRelativelay[5] = (RelativeLayout)aListViewLayout.findViewById(R.id.inflate_popup_all_review_LAY_blood_banks);
		    
		    
		    //Button init here
		    aCloseBtn = (Button)aListViewLayout.findViewById(R.id.inflate_popup_all_review_BTN_close);
		    // These tags are the keys loadBookmarkCategory switches on and the values stored as
		    // the session's current bookmark.
		    myCheckBox[0].setTag("all");
		    myCheckBox[1].setTag("hospitals");
		    myCheckBox[2].setTag("clinics");
		    myCheckBox[3].setTag("diagnostics");
		    myCheckBox[4].setTag("doctors");
		    myCheckBox[5].setTag("bloodbanks");
			
		    // Highlights the category saved in the session; any tag other than the first five
		    // falls to blood banks.
		    if(mySession.getCurrentBookMarkTag().equalsIgnoreCase("all")){
		    	myTextView[0].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[0].setChecked(true);
		    }else if(mySession.getCurrentBookMarkTag().equalsIgnoreCase("hospitals")){
		    	myTextView[1].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[1].setChecked(true);
		    }else if(mySession.getCurrentBookMarkTag().equalsIgnoreCase("clinics")){
		    	myTextView[2].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[2].setChecked(true);
		    }else if(mySession.getCurrentBookMarkTag().equalsIgnoreCase("diagnostics")){
		    	myTextView[3].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[3].setChecked(true);
		    }else if(mySession.getCurrentBookMarkTag().equalsIgnoreCase("doctors")){
		    	myTextView[4].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[4].setChecked(true);
		    }else{
		    	myTextView[5].setTextColor(Color.parseColor(SELECTED_COLOR));
		    	myCheckBox[5].setChecked(true);
		    }
		    // Listeners are attached only after the initial setChecked above, so pre-checking the
		    // current category does not trigger a reload.
		    for(aCount=0;aCount<6;aCount++){
		    	setCheckChangeListenAndColorChange(myCheckBox[aCount], myTextView[aCount],true,myCheckBox, myTextView);
				layoutClickListener(myRelativelay[aCount], myCheckBox[aCount]);
		    }
		    
		   aCloseBtn.setOnClickListener(new OnClickListener() {
		    	   @Override
		    	   	public void onClick(View v) {
		    		   if(myPopUpWindow!=null){
							myPopUpWindow.dismiss();
						}
		    	   	}
				  });
		    // The popup is focusable, so it takes touch and key input while open; outside taps do
		    // not close it, leaving the close button and a category pick.
		    myPopUpWindow = new PopupWindow(aListViewLayout, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		    // A background drawable is set because older PopupWindow versions need one to handle
		    // dismissal and outside touches.
		    myPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
		    myPopUpWindow.getContentView().setFocusableInTouchMode(true);
		    myPopUpWindow.setOutsideTouchable(false);
			// Every dismissal, from close, a category pick or closePopUpWindow, runs this and
			// marks the window as built so later calls reuse it.
			myPopUpWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					setPopUpStatus(true);
				}
			});
		}
		//Drop down update-------------------------------------------------
		myPopUpWindow.showAsDropDown(aView);
	  }
	
	//Listener for checkbox --------------------------
			private void setCheckChangeListenAndColorChange(final CheckBox aCheckBox,final TextView aTextView, final boolean aClearCheckStatus, final CheckBox[] aCheckbox, final TextView[]aTextViewArray){
				// Together these listeners make the checkboxes act as a radio group: checking one
				// unchecks the rest and whitens their labels. Each of those uncheck events reaches
				// its own listener with isChecked false and does nothing.
				aCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecked events are ignored. Tapping the row of the already-checked
						// category unchecks it, leaves no selection and loads nothing.
						if(isChecked){
							if(aClearCheckStatus){
								for(int aCount=0;aCount<aCheckbox.length;aCount++) {
									if(aCheckbox[aCount]!=buttonView){
										aCheckbox[aCount].setChecked(false);
										aTextViewArray[aCount].setTextColor(Color.parseColor(WHITE_COLOR));
									}
								}
							}
							// The load runs and the popup is dismissed inside loadBookmarkCategory
							// before the label colour below is set.
							loadBookmarkCategory(buttonView.getTag());
							// Always true inside the outer check, so the checked label turns to
							// SELECTED_COLOR.
							if(isChecked){
								aTextView.setTextColor(Color.parseColor(SELECTED_COLOR));	
							}else{
								aTextView.setTextColor(Color.parseColor(WHITE_COLOR));
							}
						}
					}
				});
			}
	
	/**
	 * Maps a checkbox tag to its loader, stores the tag in the session so the popup reopens with
	 * it selected, and dismisses the popup. Any tag not matched falls to blood banks.
	 */
	protected void loadBookmarkCategory(Object aTag) {
		if(aTag.equals("all")){
			getAllData();
			mySession.putCurrentBookMark("all");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}else if(aTag.equals("hospitals")){
			// The loader runs before the session is updated, so a loader that throws leaves the
			// previous tag saved.
			getHospitalData();
			mySession.putCurrentBookMark("hospitals");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}else if(aTag.equals("clinics")){
			getClinicsData();
			mySession.putCurrentBookMark("clinics");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}else if(aTag.equals("diagnostics")){
			getDiagnosticsData();
			mySession.putCurrentBookMark("diagnostics");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}else if(aTag.equals("doctors")){
			getDoctorsData();
			mySession.putCurrentBookMark("doctors");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}else{
			getBloodBanksData();
			mySession.putCurrentBookMark("bloodbanks");
			if(myPopUpWindow!=null){
				myPopUpWindow.dismiss();
			}
		}
	}

	/**
	 * Tapping anywhere on a popup row toggles its checkbox. Checking fires the listener above;
	 * unchecking does nothing.
	 */
	private void layoutClickListener(RelativeLayout aLayout,final CheckBox aCheckbox){
			aLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					aCheckbox.setChecked(!aCheckbox.isChecked());
				}
			});
	      }
	
	private void setPopUpStatus(boolean aStatus){
		myPopUpIsShown = aStatus;
	}
	
	private boolean isPopUpShown(){
		return myPopUpIsShown;
	}
	
	/**
	 * Dismisses the window and clears the flag, so the next showPopUpDialog builds a fresh popup
	 * from the session's current tag.
	 */
	public void closePopUpWindow() {
	    if(myPopUpWindow!=null){
	    	myPopUpWindow.dismiss();
	    }
	    setPopUpStatus(false);
	}
	
	/**
	 * Queries one category without the fetch-all flag and records it in CATEGORY_TYPE even when
	 * empty. It then either installs a new adapter plus click listener or shows the per-category
	 * empty text. getClinicsData, getDiagnosticsData, getDoctorsData and getBloodBanksData follow
	 * the same steps with their own constant and message.
	 */
	protected void getHospitalData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_HOSPITAL,false);
		CATEGORY_TYPE = CATEGORY_HOSPITAL;
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_HOSPITAL);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items in Hospitals");
		}
	}

	protected void getClinicsData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_CLINICS,false);
		CATEGORY_TYPE = CATEGORY_CLINICS;
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_CLINICS);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items in Clinics");
		}
	}
	
	protected void getDiagnosticsData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_DIAGNOSTICS,false);
		CATEGORY_TYPE = CATEGORY_DIAGNOSTICS;
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_DIAGNOSTICS);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items in Diagnostics");
		}
	}
	
	protected void getDoctorsData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_DOCTORS,false);
		CATEGORY_TYPE = CATEGORY_DOCTORS;
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_DOCTORS);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items in Doctors");
		}
	}
	
	protected void getBloodBanksData(){
		ArrayList<DetailInfo> aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_BLOODBANK,false);
		CATEGORY_TYPE = CATEGORY_BLOODBANK;
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_BLOODBANK);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			myNoItemsDisplayTXT.setText("No bookmark items in Blood Banks");
		}
	}
	
	/**
	 * Opens the common details screen for the tapped row. The list is captured, so it must be the
	 * one the current adapter shows.
	 */
	private void clickListener( final ArrayList<DetailInfo> aBookmarkDetailInfo){
		myBookmarkLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				try{
					Log.e("LIST CLICK","LIST CLICK");
					MHAReturnValues aReturnValues = new MHAReturnValues();
					ArrayList<DetailInfo>aDetailsList  = new ArrayList<MHAReturnValues.DetailInfo>();
					// The position indexes the captured list directly; any exception from a bad
					// index or from serialisation is printed and the tap is ignored.
					DetailInfo aDetailsInfo =  aBookmarkDetailInfo.get(position);
					aDetailsList.add(aDetailsInfo);
					aReturnValues.setHospitalDetailInfoList(aDetailsList);
					Bundle aBundle = new Bundle();
					// The single entry is wrapped as a one-element hospital detail list in
					// MHAReturnValues and passed as JSON, together with its category type.
					aBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS, new Gson().toJson(aReturnValues));
					aBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_CATEGORY_TYPE, aBookmarkDetailInfo.get(position).getCategoryType());
					myFragmentManager.updateContent(MHAScreenCommonDetailsManager.URI, aBundle);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Exactly one of the list and the empty-items text is visible at a time; true shows the list.
	 */
	private void setVisibility(boolean aStatus){
		if(aStatus){
			myNoItemsDisplayTXT.setVisibility(View.GONE);
			myBookmarkLV.setVisibility(View.VISIBLE);
		}else{
			myBookmarkLV.setVisibility(View.GONE);
			myNoItemsDisplayTXT.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every bookmark query goes through here with the BOOKMARK_STATUS constant. aCanAllFetch is
	 * true only for the all-categories value "6".
	 */
	private ArrayList<DetailInfo> getBookmarkDetailInfo(String aCategory,boolean aCanAllFetch){
		return myDBHelper.getBookmarkDetailInfo(aCategory, BOOKMARK_STATUS,aCanAllFetch);
	}
	
	/**
	 * Adapter for the sticky-header list. Its header ids are category numbers, so rows of one
	 * category sit under one header. Being an inner class, it reads and writes the fragment's
	 * CATEGORY_TYPE, myPosition and onResumeFlag.
	 */
	@SuppressLint("NewApi") 
	public class MHAHeaderAdapter extends BaseAdapter implements android.view.View.OnClickListener,MHACommonValues,StickyListHeadersAdapter{
		/**
		 * These fields shadow the fragment's fields of the same names; inside the adapter, these
		 * are the ones used.
		 */
		private LayoutInflater myInflater;
		private FragmentActivity myContext;
		private ArrayList<DetailInfo> myDetailsInfoList;
		private MHASession mySession;
		private MHAFragmentManager myFragmentManager;
		private String myCategoryMode = "";
		
		/**
		 * Keeps the caller's list itself; getView and onClick index into it by position.
		 */
		public MHAHeaderAdapter(FragmentActivity aCtx,ArrayList<DetailInfo> aHospitalList,String aCategoryMode) {
			myContext = aCtx;
			myInflater = (LayoutInflater)aCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mySession=  new MHASession(aCtx);
			myDetailsInfoList = aHospitalList;
			myFragmentManager = new MHAFragmentManager(myContext);
			myCategoryMode = aCategoryMode;
		}
		
		@Override
		public int getCount() {
			return myDetailsInfoList.size();
		}
		
		/**
		 * Swaps the backing list and asks the list view to redraw.
		 */
		public void updateContent(ArrayList<DetailInfo> aDetailsList){
			myDetailsInfoList = aDetailsList;
			notifyDataSetChanged();
		}
		
		@Override
		public DetailInfo getItem(int aListPosition) {
			return myDetailsInfoList.get(aListPosition);
		}

		@Override
		public long getItemId(int aListPosition) {
			// Row ids are positions, so they are not stable when the list changes.
			return aListPosition;
		}
		/**
		 * A row uses the doctor layout only when getItemViewType maps its category number 5 to
		 * VIEW_TYPE_DOCTORS; every other value, including -1, uses the general layout.
		 */
		int VIEW_TYPE_OTHERS = 1;
		int VIEW_TYPE_DOCTORS = 2;
		@Override
		public View getView(final int aPosition, View aConvertView,ViewGroup parent) {
			View aRow = null;
			try{
				ViewHolder aHolder;
				// A new row is always inflated; the two row layouts are never recycled
				if(aRow==null){
					// The doctor layout supplies the photo and specialisation views and the
					// general layout the type, gallery and bed views. Holder fields of the other
					// layout stay null and are touched only under the same type check further
					// down.
					aHolder = new ViewHolder();
					if (getItemViewType(aPosition) == VIEW_TYPE_DOCTORS) {
						aRow = myInflater.inflate(R.layout.inflate_listitem_hospital_doctors, null);
						aHolder.myCircularIMG=(MHACircularImageView)aRow.findViewById(R.id.inflate_listitem_hospital_IMG_doctor_image);
						aHolder.myDoctorSpecilizationTXT = ((TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_doctor_specialization));
			        } else {
			        	aRow = myInflater.inflate(R.layout.inflate_listitem_hospital, null);
						aHolder.myGallerylay = (RelativeLayout)aRow.findViewById(R.id.inflate_listitem_hospital_LAY_image);
						aHolder.myHospitalTypeTxt= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_hospital_type);
						aHolder.myHosiptalgalleryCountTXT= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_gallery_count);
						aHolder.myHosiptalBedCountTXT= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_bed_count);
						aHolder.myHospitalBedCountLAY = (RelativeLayout)aRow.findViewById(R.id.inflate_listitem_hospital_LAY_bed_count);
			        }
					// Views present in both layouts, looked up after either branch.
					aHolder.myCallLay = (RelativeLayout)aRow.findViewById(R.id.inflate_listitem_hospital_LAY_call);
					aHolder.myEmailLay = (RelativeLayout)aRow.findViewById(R.id.inflate_listitem_hospital_LAY_email);
					aHolder.myGetDirectionLay = (RelativeLayout)aRow.findViewById(R.id.inflate_listitem_hospital_LAY_get_direction);
					aHolder.myHospitalNameTxt = (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_hospital_name);
					aHolder.myHosiptalAddress1TXT= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_address1);
					aHolder.myHosiptalAddress2TXT= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_address2);
					aHolder.myHosiptalRatingTXT = (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_rating);
					aHolder.myHosiptalReviewCountTXT= (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_total_reviews);
					aHolder.myHosiptalDistanceTXT = (TextView)aRow.findViewById(R.id.inflate_listitem_hospital_TXT_distance);
					// Positions are stored as Integer tags so the shared onClick can find the item
					// behind a tapped view.
					aHolder.myCallLay.setTag(aPosition);
					aHolder.myEmailLay.setTag(aPosition);
					aHolder.myCallLay.setOnClickListener(this);
					aHolder.myEmailLay.setOnClickListener(this);
					aRow.setTag(aHolder);
				}else{
					aHolder = (ViewHolder)aRow.getTag();
				}
				// From here on the holder is filled with this row's data.
				final DetailInfo aHospitalInfo =  getItem(aPosition);
				aHolder.myHospitalNameTxt.setText(aHospitalInfo.getHospitalName());
				aHolder.myHosiptalAddress1TXT.setText(aHospitalInfo.getHospitalAddress());
				aHolder.myHosiptalAddress2TXT.setText(aHospitalInfo.getHospitalCity());
	       		// Locations are "latitude,longitude" strings; element 0 is the latitude and
	       		// element 1 the longitude. A stored location that is empty or has no comma reads
	       		// as 0,0, no location.
	       		String[] aCurrentlocation = {"",""};
	       		String[] aToLocation = {"0","0"};
	       		// Session location is read as "latitude,longitude"; when empty, the current
	       		// coordinates stay as empty strings.
	       		if (mySession.getCurrentLocation().length() > 0) {
	       			aCurrentlocation = mySession.getCurrentLocation().split(",");
				}
	       		// Example: a stored "12.9,77.6" gives latitude 12.9 and longitude 77.6, and a
	       		// distance is computed; a value without a comma stays "0","0" and hides Get
	       		// Direction.
	       		if(aHospitalInfo.getLocation().contains(",")){
	       			aToLocation = aHospitalInfo.getLocation().split(",");
	       		}
	       		double alatitude = Double.parseDouble(aToLocation[0]);
	    		double alongitude = Double.parseDouble(aToLocation[1]);
	    		// A zero in either coordinate counts as no location, so Get Direction is hidden
	    		// and the distance text is left as inflated.
	    		if (alatitude != 0 && alongitude != 0) {
			        String myDistanceStr = MHAGpsTracker.getDistanceInKM(aCurrentlocation[0],aCurrentlocation[1], aToLocation[0], aToLocation[1]);
			        aHolder.myHosiptalDistanceTXT.setText(myDistanceStr);
			        // A computed "0 km" distance also hides Get Direction. Rows are never
			        // recycled, so a hidden view needs no resetting.
			        if(myDistanceStr.equals("0 km")){
			        	aHolder.myGetDirectionLay.setVisibility(View.GONE);
			        }
	    		}else{
	    			aHolder.myGetDirectionLay.setVisibility(View.GONE);
	    		}
	    		// The position tag and listener are set even when the view is hidden, so onClick
	    		// can resolve the row if it is shown.
	    		aHolder.myGetDirectionLay.setTag(aPosition);
			    aHolder.myGetDirectionLay.setOnClickListener(this);
			    aHolder.myHosiptalReviewCountTXT.setTag(aPosition);
			    aHolder.myHosiptalReviewCountTXT .setOnClickListener(this);
				// Rating text and colour are applied by MHAHelper from the item's rating.
				MHAHelper.setRatingColor(aHospitalInfo.getHospitalRating(),aHolder.myHosiptalRatingTXT);
				if (getItemViewType(aPosition) == VIEW_TYPE_DOCTORS) {
					aHolder.myDoctorSpecilizationTXT.setText(aHospitalInfo.getDoctorSpecialization());
					// With no gallery entries the placeholder profile drawable is set; otherwise
					// the first gallery URL is loaded into the round image.
					if(aHospitalInfo.getGalleryArrayList().size()==0){
						aHolder.myCircularIMG.setBackground(myContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile));
					}else {
					MHAHelper.loadProgressImage(myContext, aHospitalInfo.getGalleryArrayList().get(0), aHolder.myCircularIMG);
					}
					// Doctor rows never show the review count.
					aHolder.myHosiptalReviewCountTXT.setVisibility(View.GONE);
		        } else {
		        	aHolder.myHospitalTypeTxt.setText(aHospitalInfo.getTypeName());
		       		// An empty phone number hides Call.
		       		if (aHospitalInfo.getHospitalPhoneNumber().equals("")) {
		       			aHolder.myCallLay.setVisibility(View.GONE);
					}else{
						aHolder.myCallLay.setVisibility(View.VISIBLE);
					}
		       		String aImageCountSTR = "";
					// A gallery count that fails MHAHelper.isInteger is treated as "0". Example:
					// "" becomes "0" and hides the gallery block, while "4" shows the text "4".
					if (MHAHelper.isInteger(aHospitalInfo.getHospitalGalleryCount())) {
						aImageCountSTR = aHospitalInfo.getHospitalGalleryCount();
					} else {
						aImageCountSTR = "0";
					}
					if (aImageCountSTR.equals("0")) {
						aHolder.myGallerylay.setVisibility(View.GONE);
					}else{
						aHolder.myHosiptalgalleryCountTXT.setText(aImageCountSTR);
					}
					//Beds Count -----------------------------------------
					String aBedCountSTR = "";
					if (MHAHelper.isInteger(aHospitalInfo.getHospitalBedCount())) {
						aBedCountSTR = aHospitalInfo.getHospitalBedCount();
					} else {
						aBedCountSTR = "0";
					}
					// Bed counts follow the same rule: non-integer or "0" hides the bed-count
					// block.
					if (aBedCountSTR.equals("0")) {
						aHolder.myHospitalBedCountLAY.setVisibility(View.GONE);
					}else{
						aHolder.myHosiptalBedCountTXT.setText(aBedCountSTR);
					}
					aHolder.myGallerylay.setTag(aPosition);
					aHolder.myGallerylay .setOnClickListener(this);
		      }
				// Blood bank rows hide the review count, as doctor rows do.
				if(aHospitalInfo.getCategoryType().equals(CATEGORY_BLOODBANK)){
					aHolder.myHosiptalReviewCountTXT.setVisibility(View.GONE);
				}else{
					String aReviewCount = "0";
					// An empty review count displays as "0", formatted by
					// MHAHelper.getReviewCountText.
					if(!aHospitalInfo.getHospitalReviewCount().equals("")){
						aReviewCount = aHospitalInfo.getHospitalReviewCount();
					}
					aHolder.myHosiptalReviewCountTXT.setText(MHAHelper.getReviewCountText(aReviewCount));
					// OR-ing in the underline flag keeps the existing paint flags.
					aHolder.myHosiptalReviewCountTXT.setPaintFlags(aHolder.myHosiptalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				aHolder.myHosiptalReviewCountTXT.setClickable(true);
				// A view holds one click listener, so this replaces the adapter's own listener set
				// above.
				aHolder.myHosiptalReviewCountTXT.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					try{
						// Empty and "0" are both treated as no reviews: the review list opens only
						// when there is at least one review, otherwise the alert offers to write
						// the first one.
						if(!aHospitalInfo.getHospitalReviewCount().equals("")&&!aHospitalInfo.getHospitalReviewCount().equals("0")){
				    		Bundle aReviewBundle = new Bundle();
				    		aReviewBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
				    		aReviewBundle.putString("CATEGORY_VIEW_TYPE", aHospitalInfo.getCategoryType());
				    		aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME, aHospitalInfo.getHospitalName());
							myFragmentManager.updateContent(MHAScreenAllReviewScreen.URI, aReviewBundle);
						}else{
							// Only the left button acts; the right button just closes the alert.
							MHADoubleButtonAlert.showAlert(myContext,"MHA","Be first to review",new MHAAlertDoubleButtonClickListener() {
								
								@Override
								public void onRightButtonClick() {
									
								}
								
								@Override
								public void onLeftButtonClick() {
									// The position is saved on the fragment so it survives the
									// detour to login.
									myPosition = aPosition;
									// A logged-in user goes straight to the review form. Otherwise
									// the flag is set and login opens, and onResumeFragment
									// finishes the review on return.
									if(mySession.IsLoggedIn()){
										reviewDetailScreen(myPosition);
									}else{
										onResumeFlag = true;
										myFragmentManager.updateContent(MHAScreenLoginMain.URI, null);
									}
								}
							});
						}
				 	}catch (Exception e) {
				 		e.printStackTrace();
					}
				}
			});
			}catch (Exception e) {
				e.printStackTrace();
			}
			return aRow;
		}

		/**
		 * Shared handler for Call, Email, Get Direction and gallery taps, dispatched on view id.
		 * The view's Integer tag is its row position.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.inflate_listitem_hospital_LAY_call:
				// Shows the call prompt with the row's phone number and name.
				contactUsScreen(getItem(Integer.parseInt(v.getTag().toString())).getHospitalPhoneNumber(), getItem(Integer.parseInt(v.getTag().toString())).getHospitalName());
				Log.e("CALL", " "+v.getTag());
				break;
			case R.id.inflate_listitem_hospital_LAY_email:
				sendFeedBack( getItem(Integer.parseInt(v.getTag().toString())).getHospitalEmail());
				Log.e("EMAIL", " "+v.getTag());
				break;
			case R.id.inflate_listitem_hospital_LAY_get_direction:
				Log.e("GET DIRECTION", " "+v.getTag());
				String[] aToLocation = {"",""};
				// Unlike getView, this splits without a comma check; the zero test below decides
				// whether the route screen opens.
				aToLocation = myDetailsInfoList.get((int)v.getTag()).getLocation().split(",");
				double alatitude = Double.parseDouble(aToLocation[0]);
	    		double alongitude = Double.parseDouble(aToLocation[1]);
	    		// Non-zero coordinates open the route map with the raw strings and the row's name,
	    		// address, phone, category and full item as JSON.
	    		if (alatitude != 0 && alongitude != 0) {
		    		Bundle aBundle = new Bundle();
		    		aBundle.putString("latitude", aToLocation[0]);
		    		aBundle.putString("longitude", aToLocation[1]);
		    		aBundle.putString("value", getItem(Integer.parseInt(v.getTag().toString())).getHospitalName());
		    		aBundle.putString("HOSPITAL_ADDRESS", getItem(Integer.parseInt(v.getTag().toString())).getHospitalAddress());
		    		aBundle.putString("HOSPITAL_NAME", getItem(Integer.parseInt(v.getTag().toString())).getHospitalName());
		    		aBundle.putString("phone", getItem(Integer.parseInt(v.getTag().toString())).getHospitalPhoneNumber());
		    		aBundle.putString("HOSPITAL_CATEGORY", getItem(Integer.parseInt(v.getTag().toString())).getCategoryType());
		    		DetailInfo aHospitalInfo = getItem((Integer)v.getTag());
					Gson gson = new Gson();
					String json = gson.toJson(aHospitalInfo); 
					aBundle.putString("GSON_ARRAYLIST", json);
		    		myFragmentManager.updateContent(MHAScreenRouteMap.URI, aBundle);
	    		}else{
	    			// This comparison always holds, so zero coordinates always show the "Location
	    			// value not available" alert.
	    			if("0 km".equalsIgnoreCase("0 km")){
	    				MHASingleButtonAlert.showPopAlert(myContext, "MHA", "Location value not available", R.layout.layout_custom_alert_failure);
	    			}
	    		}
				break;
			case R.id.inflate_listitem_hospital_LAY_image:
				// The gallery screen opens only with at least one image URL; otherwise a "No
				// Images Found" alert is shown.
				if(getItem(Integer.parseInt(v.getTag().toString())).getGalleryArrayList().size()>0){
				ArrayList<GalleryInfo> aGalleryInfo=getGallerData(getItem(Integer.parseInt(v.getTag().toString())).getGalleryArrayList());
				Bundle aBundle=new Bundle();
				aBundle.putString("HOSPITAL_NAME", getItem(Integer.parseInt(v.getTag().toString())).getHospitalName());
				aBundle.putString("HOSPITAL_RATING", getItem(Integer.parseInt(v.getTag().toString())).getHospitalRating());
				aBundle.putString("HOSPITAL_ADDRESS", getItem(Integer.parseInt(v.getTag().toString())).getHospitalAddress());
				aBundle.putString("HOSPITAL_TYPE", getItem(Integer.parseInt(v.getTag().toString())).getTypeName());
				aBundle.putString("REVIEW_COUNT", getItem(Integer.parseInt(v.getTag().toString())).getHospitalReviewCount());
				aBundle.putString("HOSPITAL_ID", getItem(Integer.parseInt(v.getTag().toString())).getHospitalInfoId());
				aBundle.putString("CATEGORY_VIEW_TYPE", getItem(Integer.parseInt(v.getTag().toString())).getCategoryType());
				Gson gson = new Gson();
				// The converted GalleryInfo list travels as JSON, next to the row's name, rating,
				// address, type, review count, id and category.
				String  json = gson.toJson(aGalleryInfo);
				aBundle.putString("GSON_ARRAYLIST", json);
				myFragmentManager.updateContent(MHAScreenGalleryView.URI, aBundle);
				}else{
					MHASingleButtonAlert.showPopAlert(myContext, "MHA", "No Images Found", R.layout.layout_custom_alert_failure);
				}
				Log.e("GALLERY", " "+v.getTag());
				break;
			}
		}
		
		/**
		 * Opens the review form for a row. It re-queries the database for CATEGORY_TYPE and
		 * indexes the fresh list, so aListPosition must match the order of the list on screen.
		 */
		public void reviewDetailScreen(int aListPosition){
	    		Bundle aHospitalBundle = null;
	    		ArrayList<DetailInfo> aBookmarkDetailInfo = new ArrayList<>();
	    		// The all-categories value "6" queries with the fetch-all flag, as getAllData
	    		// does; any other value queries just that category.
	    		if(CATEGORY_TYPE == "6"){
	    			aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_TYPE,true);
	    		}else{
	    			aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_TYPE,false);
	    		}
	    	DetailInfo aHospitalInfo =  aBookmarkDetailInfo.get(aListPosition);
			if(aHospitalInfo!=null){
				// Only hospital, clinic and diagnostic rows open the review form, each with its
				// own RATING_TYPE; other categories do nothing.
				switch(aHospitalInfo.getCategoryType()){
				case CATEGORY_HOSPITAL:
					aHospitalBundle=new Bundle();
					aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
					aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
					aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
					aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
					aHospitalBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
					aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
					// USER_ID comes from the stored user details, so this path assumes a logged-in
					// user.
					aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
					aHospitalBundle.putString("RATING_TYPE", CATEGORY_HOSPITAL);
					aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
					myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);
					break;
				case CATEGORY_CLINICS:
					aHospitalBundle=new Bundle();
					aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
					aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
					aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
					aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
					aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
					aHospitalBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
					aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
					aHospitalBundle.putString("RATING_TYPE", CATEGORY_CLINICS);
					aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
					myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);
					break;
				case CATEGORY_DIAGNOSTICS:
					aHospitalBundle=new Bundle();
					aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
					aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
					aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
					aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
					aHospitalBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
					aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
					aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
					aHospitalBundle.putString("RATING_TYPE", CATEGORY_DIAGNOSTICS);
					aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
					myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);
					break;
			  }
			}
	   }
		
		/**
		 * Fetches the stored user details from the database
		 */
		private UserDetailInfo getUserDetailInfo(){
			// A new database helper is made on each call.
			MHADBHelper aDBHelper = new MHADBHelper(myContext);
			return aDBHelper.getUserDetails();
		}
		
		/**
		 * Asks before dialling. Only the dialog's close callback starts the call.
		 */
		private void contactUsScreen(final String aContactNumber, String aHospitalName){
			MHASingleButtonAlert.showAlert(myContext,"MHA","Contact the "+aHospitalName+" to enquiry","Call",new onDialogClick() {
				@Override
				public void onDialogClose() {
					// ACTION_CALL dials straight away, which Android allows only when the app
					// holds the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + aContactNumber));
					myContext.startActivity(callIntent);
				}
			});
		}

		/**
		 * Opens a mail composer addressed to the row's email, with the app name in the subject and
		 * an empty body.
		 */
		private void sendFeedBack(String aFeedBackEmail) {
			try {
				Intent aEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle email.
				aEmailIntent.setType("message/rfc822");
				aEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { aFeedBackEmail});
				aEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Reg: "+ getActivity().getResources().getString( R.string.app_name)+ " | Feedback "); 
				aEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					try {
						// With no app able to take the intent, a toast is shown instead; other
						// failures are printed and ignored.
						myContext.startActivity( Intent.createChooser( aEmailIntent,"Send mail..."));
					}catch( android.content.ActivityNotFoundException ex){
						Toast.makeText( myContext,"There are no email clients installed.", Toast.LENGTH_SHORT) .show();
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Holds one row's views. Fields unique to the other layout stay null.
		 */
		class ViewHolder{
			TextView myHospitalNameTxt;
			TextView myHospitalTypeTxt;
			TextView myHosiptalAddress1TXT;
			TextView myHosiptalAddress2TXT;
			TextView myHosiptalRatingTXT;
			TextView myHosiptalReviewCountTXT;
			TextView myHosiptalDistanceTXT;
			TextView myHosiptalgalleryCountTXT;
			TextView myHosiptalBedCountTXT;
			TextView myDoctorSpecilizationTXT;
			RelativeLayout myCallLay;
			RelativeLayout myGetDirectionLay;
			RelativeLayout myEmailLay;
			RelativeLayout myGallerylay;
			RelativeLayout myHospitalBedCountLAY;
			MHACircularImageView myCircularIMG;
		 }
		
		/**
		 * method used to get all hospital gallery data
		 * @param aList
		 * @return
		 */
		private ArrayList<GalleryInfo> getGallerData(ArrayList<String> aList){
			 // Wraps each image URL in a GalleryInfo, keeping the input order.
			 ArrayList<GalleryInfo> aGalleryInfos=new ArrayList<MHAReturnValues.GalleryInfo>();
			 new MHAReturnValues().getGalleryInfoInstance();
			 for(int aCount=0;aCount<aList.size();aCount++){
				 GalleryInfo aGalleryInfoObj=new MHAReturnValues().getGalleryInfoInstance();
				 aGalleryInfoObj.setGalleryUrl(aList.get(aCount));
				aGalleryInfos.add(aGalleryInfoObj);
			 }
			return aGalleryInfos;
		}
		/**
		 * Category 5 rows get the doctor layout; see getcategoryType for how the number is read.
		 */
		@Override
		public int getItemViewType(int position) {
			return getcategoryType(position) == 5 ? VIEW_TYPE_DOCTORS : VIEW_TYPE_OTHERS;
		}
		
		@Override
		public int getViewTypeCount() {
			return 1;
		}
		
		/**
		 * Returns the row's category type as an int, or -1 when MHAHelper.isInteger rejects it.
		 */
		private int getcategoryType(int position){
			return  MHAHelper.isInteger(myDetailsInfoList.get(position).getCategoryType()) ? Integer.parseInt(myDetailsInfoList.get(position).getCategoryType()) : -1;
		}
		
		/**
		 * Header views are recycled through convertView, unlike rows. The text and icon are set
		 * from the category of the first row under the header.
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = myInflater.inflate(R.layout.header_bookmark, parent,false);
				holder.text = (TextView) convertView.findViewById(R.id.text11);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String headerText = "";
			// Categories 1 to 5 map to Hospitals, Clinics, Diagnostics, Blood Banks and Doctors,
			// each with its own icon.
			switch (getcategoryType(position)) {
			case 1:
				headerText = "Hospitals";
				holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hospital_favorite, 0, 0, 0);
				break;
			case 2:
				headerText = "Clinics";
				holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clinics_favorite, 0, 0, 0);
				break;
			case 3:
				headerText = "Diagnostics";
				holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_diagnostics_favorite, 0, 0, 0);
				break;
			case 4:
				headerText = "Blood Banks";
				holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bloodbanks_favorite, 0, 0, 0);
				break;
			case 5:
				headerText = "Doctors";
				holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_doctors_favorite, 0, 0, 0);
				break;
			// Any other category, including -1, sets empty header text and leaves the icon
			// unchanged.
			default:
				break;
			}
			holder.text.setText(headerText);
			return convertView;
		}

		/**
		 * Rows with equal ids share one sticky header; all rows of unknown category share id -1.
		 */
		@Override
		public long getHeaderId(int position) {
			return getcategoryType(position);
		}
		class HeaderViewHolder {
			TextView text;
		}
	}
	
	/**
	 * Runs when the screen comes back into view. It reloads the current category from the
	 * database, rebuilds the adapter and click listener, and then finishes a review begun before
	 * login.
	 */
	@Override
	public boolean onResumeFragment() {
		ArrayList<DetailInfo> aBookmarkDetailInfo = new ArrayList<>();
		// With the all-categories value "6" the query runs with the fetch-all flag; any other
		// category queries just that one.
		if(CATEGORY_TYPE == "6"){
			aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_TYPE,true);
		}else{
			aBookmarkDetailInfo = getBookmarkDetailInfo(CATEGORY_TYPE,false);
		}
		if(aBookmarkDetailInfo.size()>0){
			setVisibility(true);
			myBookmarkAdapter = new MHAHeaderAdapter(getActivity(),aBookmarkDetailInfo,CATEGORY_TYPE);
			myBookmarkLV.setAdapter(myBookmarkAdapter);
			clickListener(aBookmarkDetailInfo);
		}else{
			setVisibility(false);
			// The empty message is chosen from CATEGORY_TYPE, since no loader ran here.
			setNoItemsDisplayText(CATEGORY_TYPE);
		}
		//work after login
		if(mySession.IsLoggedIn() && onResumeFlag){
			// On an empty list no adapter is built here, so myBookmarkAdapter may hold the adapter
			// of an earlier list, or be null if none was ever stored.
			if(myBookmarkAdapter!=null){
				myBookmarkAdapter.reviewDetailScreen(myPosition);
			}
			onResumeFlag = false;
		}
		return true;
	}
		
	/**
	 * Any value other than "6" and the four named constants shows the blood banks message.
	 */
	private void setNoItemsDisplayText(String aCategoryType){
		if(aCategoryType.equals("6")){
			myNoItemsDisplayTXT.setText("No bookmark items");
		}else if(aCategoryType.equals(CATEGORY_HOSPITAL)){
			myNoItemsDisplayTXT.setText("No bookmark items in hospital");
		}else if(aCategoryType.equals(CATEGORY_CLINICS)){
			myNoItemsDisplayTXT.setText("No bookmark items in clinics");
		}else if(aCategoryType.equals(CATEGORY_DOCTORS)){
			myNoItemsDisplayTXT.setText("No bookmark items in doctors");
		}else if(aCategoryType.equals(CATEGORY_DIAGNOSTICS)){
			myNoItemsDisplayTXT.setText("No bookmark items in diagnostics");
		}else{
			myNoItemsDisplayTXT.setText("No bookmark items in blood banks");
		}
	}

	/**
	 * Loads all bookmarks off the main thread for the first display. doInBackground writes the
	 * shared field myBookmarkDetailInfo, and onPostExecute reads it back on the main thread.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Created in onPreExecute, so it exists in onPostExecute.
		 */
		private MHAProgressDialog myProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task. Per AsyncTask, onPostExecute then
					// never runs, so the list and empty text stay as inflated.
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
            try{
            	// Runs off the main thread and only fills the shared field; all view updates wait
            	// for onPostExecute.
            	myBookmarkDetailInfo = getBookmarkDetailInfo("6",true);
            }catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				// If the query threw, the field is null; the resulting exception is caught below,
				// before the dialog is dismissed.
				if(myBookmarkDetailInfo.size()>0){
					setVisibility(true);
					// This adapter is not stored in myBookmarkAdapter; that field is set only when
					// a category is loaded or on resume.
					MHAHeaderAdapter aBookmarkAdapter = new MHAHeaderAdapter(getActivity(),myBookmarkDetailInfo,"6");
					myBookmarkLV.setAdapter(aBookmarkAdapter);
					// CATEGORY_TYPE is set only when items were found; getAllData, by contrast,
					// sets it on either outcome.
					CATEGORY_TYPE = "6";
					clickListener(myBookmarkDetailInfo);
				}else{
					setVisibility(false);
					myNoItemsDisplayTXT.setText("No bookmark items");
				}
				// The dialog is dismissed only if the steps above did not throw.
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

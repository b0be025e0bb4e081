/*
 * Shows a swipeable image gallery with a page indicator, plus a listing's name, type, address,
 * rating colour and review count, all read from fragment arguments. The gallery arrives as a JSON
 * list. Tapping the review count opens the review list when there are reviews; otherwise it offers
 * the user the chance to write the first review. Writing a review needs a logged-in session. When
 * the user is logged out, the screen opens login and sets onResumeFlag, and onResumeFragment then
 * opens the review form once the session is logged in. reviewDetailScreen builds the review form's
 * arguments for hospitals, clinics and diagnostics.
 */
package com.dortabex.screen;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAGalleryPagerAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.touchimageview.MHAExtendedViewPager;
import com.dortabex.utilities.CirclePageIndicator;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

public class MHAScreenGalleryDetailView extends MHAFragment implements MHAScreenMode,MHACommonValues{
	/**
	 * Static identifier for this screen, with the class's simple name as the URI fragment; it is
	 * passed to MHAFragmentManager.updateContent to open the screen.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenGalleryDetailView.class.getSimpleName()).scheme(String.valueOf(5)).build();
	private MHAExtendedViewPager myViewPager;
	private int myPagerPosition=0;
	private MHAFragmentManager myFragmentManager;
	private CirclePageIndicator myPageIndicator;
	private String myHospitalNameStr,myHospitalRatingstr,myHospitalTypeStr,myHostpitalIDStr;
	private TextView myHospitalNameTXT,myHospitalTypeTXT,myHospitalReviewRatingTXT,myHospitalAddressTXT,myHospitalReviewCountTXT;
	/**
	 * These initial values last only until getGalleryData assigns the argument values, which are
	 * null for any key the caller did not set.
	 */
	private String myHospitalAddressStr,myHospitalReviewCountStr="0",myCategoryMode="";
	private MHASession mySession;
	/**
	 * Records that the user was sent to login from the "Be first to review" prompt; it is consumed
	 * at most once in onResumeFragment after login.
	 */
	private boolean onResumeFlag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_gallery_detail_view, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}
	
	/**
	 * getGalleryData must run before setValues, because setValues reads the strings it fills; the
	 * pager and indicator must be found before loadValues uses them.
	 */
	private void classAndWidgetInitialize(View aView){
		myFragmentManager = new MHAFragmentManager(getActivity());
		mySession = new MHASession(getActivity());
		myViewPager = (MHAExtendedViewPager)aView.findViewById(R.id.screen_gallery_view_VWPGR);
		myHospitalNameTXT = (TextView)aView.findViewById(R.id.screen_gallery_detail_view_TXT_hospital_name);
		myHospitalTypeTXT = (TextView)aView.findViewById(R.id.screen_gallery_detail_view_TXT_hospital_type);
		myHospitalAddressTXT = (TextView)aView.findViewById(R.id.screen_gallery_detail_view_TXT_address2);
		myHospitalReviewRatingTXT = (TextView)aView.findViewById(R.id.screen_gallery_detail_view_TXT_review_rating);
		myHospitalReviewCountTXT = (TextView)aView.findViewById(R.id.screen_gallery_detail_view_TXT_review_count);
		myPageIndicator = (CirclePageIndicator)aView.findViewById(R.id.screen_gallery_view_VWIND);
		includeLayout(aView);
		getGalleryData();
		setValues();
	}
	
	private void includeLayout(View aView){
		try{
			ImageButton aBackButtonBTN = (ImageButton)aView.findViewById(R.id.layout_header_with_back_button_BTN_back);
			aBackButtonBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Argument keys must match those written by the screen that opens this one; any failure, such
	 * as absent arguments or bad JSON, is logged and leaves the pager without an adapter.
	 */
	private void getGalleryData(){
		try{
			Bundle aBundle = getArguments();
			myPagerPosition=aBundle.getInt("POSITION");
			myHospitalNameStr=getArguments().getString("HOSPITAL_NAME");
			myHospitalRatingstr=aBundle.getString("HOSPITAL_RATING");
			myHospitalAddressStr=aBundle.getString("HOSPITAL_ADDRESS");
			myHospitalTypeStr = aBundle.getString("HOSPITAL_TYPE");
			myHostpitalIDStr=aBundle.getString("HOSPITAL_ID");
			myCategoryMode=aBundle.getString("CATEGORY_VIEW_TYPE");
			myHospitalReviewCountStr = aBundle.getString("REVIEW_COUNT");
			String aGalleryJson = aBundle.getString("GSON_ARRAYLIST");
			// The TypeToken carries the generic element type to Gson; without it, the elements
			// would not be built as GalleryInfo objects.
			ArrayList<MHAReturnValues.GalleryInfo> aGalleryList =  (new Gson()).fromJson(aGalleryJson, new TypeToken<ArrayList<MHAReturnValues.GalleryInfo>>(){}.getType());
			loadValues(aGalleryList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setValues(){
		try{
			myHospitalNameTXT.setText(myHospitalNameStr);
			myHospitalTypeTXT.setText(myHospitalTypeStr);
			myHospitalAddressTXT.setText(myHospitalAddressStr);
			// Doctors and blood banks hide the review count. Other categories show it underlined
			// when it is non-empty, for example "12" passed through MHAHelper.getReviewCountText.
			if(myCategoryMode.equals(CATEGORY_DOCTORS)){
				myHospitalReviewCountTXT.setVisibility(View.GONE);
			}else if(myCategoryMode.equals(CATEGORY_BLOODBANK)){
				myHospitalReviewCountTXT.setVisibility(View.GONE);
			}else{
				if(!myHospitalReviewCountStr.equals("")){
					myHospitalReviewCountTXT.setText(MHAHelper.getReviewCountText(myHospitalReviewCountStr));
					myHospitalReviewCountTXT.setPaintFlags(myHospitalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
			}
			// The listener is attached for every category, but a view set to GONE cannot receive
			// taps.
			myHospitalReviewCountTXT.setClickable(true);
			myHospitalReviewCountTXT.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// A count of "" or "0" means no reviews and leads to the prompt. A count
						// such as "3" opens MHAScreenAllReviewScreen with the id, category and
						// name.
						if(!myHospitalReviewCountStr.equals("")&&!myHospitalReviewCountStr.equals("0")){
							Bundle aReviewBundle = new Bundle();
							aReviewBundle.putString("HOSPITAL_ID", myHostpitalIDStr);
							aReviewBundle.putString("CATEGORY_VIEW_TYPE", myCategoryMode);
							aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME, myHospitalNameStr);
							myFragmentManager.updateContent(MHAScreenAllReviewScreen.URI, aReviewBundle);
						}else{
							MHADoubleButtonAlert.showAlert(getActivity(), "MHA", "Be first to review", new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
								
								@Override
								public void onRightButtonClick() {
									
								}
								
								@Override
								public void onLeftButtonClick() {
									// A logged-in user goes straight to the review form; a
									// logged-out user is sent to login, and the flag resumes the
									// flow afterwards.
									if (mySession.IsLoggedIn()) {
										reviewDetailScreen();
									} else {
										onResumeFlag=true;
										myFragmentManager.updateContent(MHAScreenLoginMain.URI, null);
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The catch covers only NumberFormatException; any other exception from this block
			// propagates out of setValues.
			MHAHelper.setRatingColor(myHospitalRatingstr, myHospitalReviewRatingTXT);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the screen's fields into a DetailInfo and then into arguments for
	 * MHAScreenReviewHospital, tagging RATING_TYPE with the category. Categories other than the
	 * three cases, such as doctors, open nothing. Callers reach it only with a logged-in session,
	 * which USER_ID depends on.
	 */
	public void reviewDetailScreen() {
		MHAReturnValues.DetailInfo aHospitalInfo = new MHAReturnValues().getHospitalDetailInfoInstance();
		aHospitalInfo.setHospitalName(myHospitalNameStr);
		aHospitalInfo.setHospitalRating(myHospitalRatingstr);
		aHospitalInfo.setHospitalAddress(myHospitalAddressStr);
		aHospitalInfo.setTypeName(myHospitalTypeStr);
		aHospitalInfo.setHospitalInfoId(myHostpitalIDStr);
		aHospitalInfo.setHospitalReviewCount(myHospitalReviewCountStr);
		switch(myCategoryMode)
		{
		case CATEGORY_HOSPITAL:
			Bundle aHospitalBundle = new Bundle();
			aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
			aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
			aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
			aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
			aHospitalBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
			aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
			aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
			aHospitalBundle.putString("RATING_TYPE", CATEGORY_HOSPITAL);
			aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
			myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);
			break;		
		case CATEGORY_CLINICS:
			Bundle aClinicBundle = new Bundle();
			aClinicBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
			aClinicBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
			aClinicBundle.putString("USER_ID", getUserDetailInfo().getUserId());
			aClinicBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
			aClinicBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
			aClinicBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
			aClinicBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
			aClinicBundle.putString("RATING_TYPE", CATEGORY_CLINICS);
			aClinicBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
			myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aClinicBundle);
			break;
		case CATEGORY_DIAGNOSTICS:
			Bundle aDiagnosticsBundle = new Bundle();
			aDiagnosticsBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
			aDiagnosticsBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
			aDiagnosticsBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
			aDiagnosticsBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
			aDiagnosticsBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
			aDiagnosticsBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
			aDiagnosticsBundle.putString("USER_ID", getUserDetailInfo().getUserId());
			aDiagnosticsBundle.putString("RATING_TYPE", CATEGORY_DIAGNOSTICS);
			aDiagnosticsBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
			myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aDiagnosticsBundle);
			break;
		}
	}
	
	/**
	 * Reads the stored user's details through a new MHADBHelper bound to the current activity.
	 */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		return new MHADBHelper(getActivity()).getUserDetails();
	}
	
	/**
	 * The adapter is set before the current item, so the requested position exists; the indicator
	 * is bound to the pager after the adapter is set and is moved to the same position.
	 */
	private void loadValues(ArrayList<MHAReturnValues.GalleryInfo> aValues){
		MHAGalleryPagerAdapter aAdapter = new MHAGalleryPagerAdapter(getActivity(), aValues);
		myViewPager.setAdapter(aAdapter);
		myViewPager.setCurrentItem(myPagerPosition);
		myPageIndicator.setViewPager(myViewPager);
		myPageIndicator.setCurrentItem(myPagerPosition);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onResumeFragment() {
		if (mySession.IsLoggedIn()) {
			if (onResumeFlag) {
				reviewDetailScreen();
				onResumeFlag = false;
			}
		}
		return false;
	}
}

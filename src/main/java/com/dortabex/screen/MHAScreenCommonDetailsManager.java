/*
 * Shows the detail screen for one listing of the category passed in the arguments, and routes the
 * user from it to the review, gallery, rating, call, share and bookmark actions. onCreateView
 * parses the JSON argument into myDetails. classAndWidgetInitialize then binds the views, computes
 * the rating shares, sets up the map, adapts the layout to CATEGORY_TYPE and fills in the values.
 * The category string decides which widgets show, which marker icon is drawn and which review
 * screen opens. Each navigation passes a target screen's URI and a Bundle to
 * MHAFragmentManager.updateContent, and onResumeFlag carries a pending review request across the
 * login screen.
 */
package com.dortabex.screen;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.DetailsScreen;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.RangeView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment that is its own click listener for the action buttons, so onClick dispatches by view
 * id; the constants it compares against, such as the CATEGORY_ values and BOOKMARK_STATUS, come
 * from the MHACommonValues interface.
 */
public class MHAScreenCommonDetailsManager extends MHAFragment implements
		MHAScreenMode, OnClickListener, MHACommonValues {

	/**
	 * Identifies this screen by the class's simple name as the URI fragment; screens elsewhere in
	 * this class are opened the same way, by handing their URI to myFragmentManager.updateContent.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenCommonDetailsManager.class.getSimpleName())
			.scheme(String.valueOf(5)).build();

	/**
	 * Argument key whose value must be a JSON form of MHAReturnValues; onCreateView reads it with
	 * toString, so a missing entry throws there.
	 */
	public static String BUNDLE_DETAILS = "details_info";
	/**
	 * Argument key for the category string that is compared with the CATEGORY_ constants
	 * throughout the screen.
	 */
	public static String BUNDLE_CATEGORY_TYPE = "category_type";

	private LinearLayout myGalleryMainLay;
	private DetailsScreen myDetailsScreen;
	private RangeView myAverageRGV, myExcellentRGV, myVeryGoodRGV, myPoorRGV,myTerribleRGV;
	private ImageView myFirstIV, mysecondIV, myThirdIV, myFourthIV,myReviewSecIv,myReviewFirstIV,myDoctorWriteReviewIMG;
	private ProgressBar myFirstPB, mySecondPB, myThirdPB, myFourthPB;
	private ImageView myWriteReviewIMG;
	private GoogleMap myGoogleMap;
	private MHAReturnValues.DetailInfo myDetails;
	private Button myCallBtn, myBookmarkBtn, myRatingBtn, mySeenBtn;
	private LinearLayout myReadAllReviewLAY,myWriteReviewLAY;
	private TextView myImageCoutnDisplayTXT,myHospitalNameTXT,myHospitalSpecializationTXT,myHospitalAddressTXT
	,myRatingTxt,myDoctorRatingTXT,myWriteReviewButtonTXT;
	private TextView myReviewFirstNameTXT,myReviewSecNameTXT,myReviewFirstDescTXT,myReviewSecDescTXT,myHospitalDetailsTxt
	, myReadReviewTXT,myNoRecentlyReviewTxt,myReviewRatingSecondTXT,myHospitalReviewsTxt;
	private RelativeLayout myRecentlyReviewLay,myReviewMainLay;
	private MHAFragmentManager myFragmentManager;
	/**
	 * Per-level rating counts parsed once in classAndWidgetInitialize; myTotalRating is their sum
	 * and is the divisor for every bar's percentage.
	 */
	private int myExcellentRating = 0, myVeryGoodRating = 0, myAverageRating = 0,
			myPoorRating = 0,myTerribleRating = 0, myTotalRating = 0;
	/**
	 * 0.0 doubles as "no location": plotLocation skips drawing when either coordinate is exactly
	 * 0.0, so these stay at 0.0 when the details carry an empty location.
	 */
	private double mySpotLatitude = 0.0, mySpotLongitude = 0.0;
	/**
	 * myReviewCount stays "0" unless the details carry a non-empty review count.
	 */
	private String CATEGORY_TYPE = "",myReviewCount = "0";
	/**
	 * Drawable id for the map marker, chosen by setMarker from CATEGORY_TYPE right before the
	 * marker is added.
	 */
	private int myMarkerId;
	private Marker myLocMarker;
	/**
	 * Zoom level passed to the camera update when the listing's position is shown.
	 */
	private int DEFAULT_ZOOM = 14;
	private MHADBHelper myDBHelper;
	private MHASession mySession;
	/**
	 * Set when a review request is sent to the login screen first; onResumeFragment checks it and
	 * clears it so the review screen opens only once after login.
	 */
	private  boolean onResumeFlag = false;
	private MHAReturnValues myDetailsInformation;
	
	
	/**
	 * Precondition: the BUNDLE_DETAILS argument's hospital detail list has at least one entry,
	 * because only entry 0 is shown and an empty list throws at get(0).
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_hospital_details,
				container, false);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		myDetailsScreen = (DetailsScreen) rootView
				.findViewById(R.id.screen_hospital_details_DET_main);
		myDetailsScreen.setImageResource(R.drawable.slider_fade);
		// The argument is parsed with Gson into the whole return-values object; only its hospital
		// detail list is used after this.
		myDetailsInformation = new Gson().fromJson(getArguments().get(BUNDLE_DETAILS).toString(),
				MHAReturnValues.class);
		CATEGORY_TYPE = getArguments().getString(BUNDLE_CATEGORY_TYPE);
		// myDetails must be set before classAndWidgetInitialize, which reads the rating counts and
		// values from it.
		myDetails = myDetailsInformation.getHospitalDetailInfoList().get(0);
		classAndWidgetInitialize(rootView);
		return rootView;
	}

	/**
	 * Order matters here: views are bound first, the rating counts are parsed before the layout
	 * listener that uses them is registered, and the map is set up before loadValues so
	 * plotLocation has a map to draw on.
	 */
	private void classAndWidgetInitialize(View aView) {
		myFragmentManager = new MHAFragmentManager(getActivity());
		mySession = new MHASession(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		myRecentlyReviewLay = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LAY_Review);
		myNoRecentlyReviewTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_no_recent_review_available);
		myBookmarkBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_bookmark);
		myRatingBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_rate);
		myCallBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_call);
		mySeenBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_seenhere);
		myHospitalDetailsTxt = (TextView) aView.findViewById(R.id.inflate_details_screen_backlayout_TXT_address);
		myExcellentRGV = (RangeView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PB_excellent);
		myVeryGoodRGV = (RangeView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PB_good);
		myAverageRGV = (RangeView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PB_average);
		myPoorRGV = (RangeView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PB_poor);
		myTerribleRGV = (RangeView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PB_terrible);
		myFirstIV = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_first);
		mysecondIV = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_second);
		myThirdIV = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_third);
		myFourthIV = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_fourth);
		myFirstPB = (ProgressBar) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_first);
		mySecondPB = (ProgressBar) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_second);
		myThirdPB = (ProgressBar) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_third);
		myFourthPB = (ProgressBar) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_fourth);
		myWriteReviewLAY = (LinearLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LAY_btn);
		myImageCoutnDisplayTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_five);
		myHospitalNameTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_hospital_name);
		myHospitalSpecializationTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_hospital_specialization);
		myHospitalAddressTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_hospital_address);
		myHospitalReviewsTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_review_count);
		myReviewFirstNameTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_name_first);
		myReviewRatingSecondTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_rating_sec);
		myReviewSecNameTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_name_sec);
		myReviewFirstDescTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_name_first_description);
		myReviewSecDescTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_name_sec_description);
		myReviewFirstIV = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_recently_review_name_first);
		myReviewSecIv = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_recently_review_name_sec);
		myRatingTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_review_rating);
		myReadAllReviewLAY = (LinearLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LL_read_review);
		myReadReviewTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_read_all_review);
		myReviewMainLay = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LAY_Review_main);
		myGalleryMainLay = (LinearLayout) aView
				.findViewById(R.id.inflate_details_screen_backyout_LL_photos);
		myDoctorRatingTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_rate);
		myWriteReviewButtonTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_write_review);
		myWriteReviewIMG = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IMG_write_review);
		myDoctorWriteReviewIMG = (ImageView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IMG_doctor_write_review);

		// Each count falls back to 0 when MHAHelper.isInteger rejects the string, so a blank or
		// non-numeric rating adds nothing to the total instead of throwing.
		myExcellentRating = (MHAHelper.isInteger(myDetails
				.getExcellentRating())) ? Integer.parseInt(myDetails
				.getExcellentRating()) : 0;
		myVeryGoodRating = (MHAHelper.isInteger(myDetails.getVeryGoodRating())) ? Integer
				.parseInt(myDetails.getVeryGoodRating()) : 0;
		myAverageRating = (MHAHelper.isInteger(myDetails.getAverageRating())) ? Integer
				.parseInt(myDetails.getAverageRating()) : 0;
		myPoorRating = (MHAHelper.isInteger(myDetails.getPoorRating())) ? Integer
				.parseInt(myDetails.getPoorRating()) : 0;
		myTerribleRating = (MHAHelper.isInteger(myDetails.getTerribleRating())) ? Integer
				.parseInt(myDetails.getTerribleRating()) : 0;
		// Worked example: counts 3, 1, 0, 0, 0 give a total of 4, so the bars read 75, 25, 0, 0
		// and 0 percent.
		myTotalRating = myExcellentRating + myVeryGoodRating + myAverageRating
				+ myPoorRating + myTerribleRating;
		DetailsScreen aMainLayout = (DetailsScreen) aView.findViewById(R.id.screen_hospital_details_DET_main);
		ViewTreeObserver vto = aMainLayout.getViewTreeObserver();
		// The bars get their percentages on each global layout pass of the detail view, so they
		// are set after they have been laid out; the listener is never removed and repeats on
		// later layouts.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.e("DRAWN", "DRAWN");
				// Float division then a cast truncates toward zero, so three equal counts give 33
				// each and the bars can sum to less than 100; a zero total gives 0 for every bar.
				// The count itself is passed as the bar's label.
				myExcellentRGV
				.setPercentage(
						myTotalRating != 0 ? (int) (((float) myExcellentRating / myTotalRating) * 100)
						: 0, "" + myExcellentRating);
				myVeryGoodRGV
				.setPercentage(
						myTotalRating != 0 ? (int) (((float) myVeryGoodRating / myTotalRating) * 100)
						: 0, "" + myVeryGoodRating);
				myAverageRGV
				.setPercentage(
						myTotalRating != 0 ? (int) (((float) myAverageRating / myTotalRating) * 100)
						: 0, "" + myAverageRating);
				myPoorRGV
				.setPercentage(
						myTotalRating != 0 ? (int) (((float) myPoorRating / myTotalRating) * 100)
						: 0, "" + myPoorRating);
				myTerribleRGV
				.setPercentage(
						myTotalRating != 0 ? (int) (((float) myTerribleRating / myTotalRating) * 100)
						: 0, "" + myTerribleRating);
			}
		});

		
		// The rate button and the write-review layout both lead to postReview in onClick; the
		// read-all text opens the full review list.
		myRatingBtn.setOnClickListener(this);
		myCallBtn.setOnClickListener(this);
		myReadReviewTXT.setOnClickListener(this);
		myWriteReviewLAY.setOnClickListener(this);
		myBookmarkBtn.setOnClickListener(this);
		mySeenBtn.setOnClickListener(this);
		// At this point the coordinates are still 0.0, so the plotLocation call inside the map
		// setup draws nothing; the marker comes from the later call in loadValues once the
		// location is parsed.
		checkGpsStatus();
		configureScreenMode();
		loadValues();
	}


	/**
	 * Three layouts: the doctors category hides review count, review block and gallery and
	 * relabels the review button as a rating; the blood bank category hides specialization, review
	 * block and review count; every other category hides specialization and the doctor review
	 * icon.
	 */
	private void configureScreenMode() {
		try {
			if(CATEGORY_TYPE.equals(CATEGORY_DOCTORS)){
				myHospitalReviewsTxt.setVisibility(View.GONE);
				myReviewMainLay.setVisibility(View.GONE);
				myGalleryMainLay.setVisibility(View.GONE);
				myWriteReviewButtonTXT.setText("Add a Rating");
				myDoctorWriteReviewIMG.setVisibility(View.VISIBLE);
				myHospitalSpecializationTXT.setVisibility(View.VISIBLE);
				myWriteReviewIMG.setVisibility(View.GONE);
				myRatingBtn.setBackgroundResource(R.drawable.icon_doctors_rate);
				myDoctorRatingTXT.setText("Rating");
			}else if(CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)){
				myHospitalSpecializationTXT.setVisibility(View.GONE);
				myReviewMainLay.setVisibility(View.GONE);
				myHospitalReviewsTxt.setVisibility(View.GONE);
			}else {
				myHospitalSpecializationTXT.setVisibility(View.GONE);
				myDoctorWriteReviewIMG.setVisibility(View.GONE);
				myWriteReviewIMG.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the marker drawable for plotLocation; an unrecognised category falls through to the
	 * blood bank icon.
	 */
	private void setMarker(){
		try {
			if(CATEGORY_TYPE.equals(CATEGORY_HOSPITAL)){
				myMarkerId = R.drawable.icon_marker_hospital;
			}else if(CATEGORY_TYPE.equals(CATEGORY_CLINICS)){
				myMarkerId = R.drawable.icon_marker_clinics;
			}else if(CATEGORY_TYPE.equals(CATEGORY_DIAGNOSTICS)){
				myMarkerId = R.drawable.icon_marker_diagnostics;
			}else if (CATEGORY_TYPE.equals(CATEGORY_DOCTORS)) {
				myMarkerId = R.drawable.icon_marker_doctors;
			}else {
				myMarkerId = R.drawable.icon_marker_bloodbank;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fills the text fields, bookmark state, map, gallery and review blocks from myDetails. A
	 * NumberFormatException from the location or review count ends the method at the catch,
	 * skipping the steps after the failing line.
	 */
	private void loadValues() {
		try {
			if (myDetails != null) {
				myHospitalDetailsTxt.setText(myDetails.getHospitalAddress());
				myHospitalAddressTXT.setText(myDetails.getHospitalAddress());
				myHospitalNameTXT.setText(myDetails.getHospitalName());
				myHospitalSpecializationTXT.setText(myDetails.getDoctorSpecialization()+", "+myDetails.getTypeName());
				// An empty count from the server leaves myReviewCount at "0".
				if(!myDetails.getHospitalReviewCount().equals("")){
					myReviewCount = myDetails.getHospitalReviewCount();
				}
				// MHAHelper formats the count for display, and the underline flag is OR-ed onto
				// the existing paint flags so other text flags are kept.
				myHospitalReviewsTxt.setText(MHAHelper.getReviewCountText(myReviewCount));
				myHospitalReviewsTxt.setPaintFlags(myHospitalReviewsTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				myHospitalReviewsTxt.setClickable(true);
				myHospitalReviewsTxt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With a non-zero count the link opens the full list; with "0" it offers
						// to write the first review, where only the left button leads on to
						// postReview.
						if(!myReviewCount.equals("0")){
							readAllReviews();
						}else{
							MHADoubleButtonAlert.showAlert(getActivity(),"MHA",
									"Be first to review", new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
										
										@Override
										public void onRightButtonClick() {
											
										}
										
										@Override
										public void onLeftButtonClick() {
											postReview();
										}
									});
						}
					}
				});

				// The bookmark button always gets a tag here, before the location is parsed, so the
				// bookmark branch of onClick never compares a missing tag. The tag is switched to the
				// checked drawable when the database already holds this item.
				myBookmarkBtn.setTag(R.drawable.icon_bookmark);
				if (getBookmark(myDetails.getHospitalInfoId())) {
					myBookmarkBtn.setBackgroundResource(R.drawable.icon_bookmark_checked);
					myBookmarkBtn.setTag(R.drawable.icon_bookmark_checked);
				} 
				// The location is expected as "latitude,longitude"; for example "12.5,77.25"
				// splits into 12.5 and 77.25. A missing second part or non-numeric text throws and
				// is caught at the end of the method.
				if (myDetails.getLocation().length() > 0) {
					String[] aSpot = myDetails.getLocation().split(",");
					mySpotLatitude = Double.parseDouble(aSpot[0]);
					mySpotLongitude = Double.parseDouble(aSpot[1]);
				}
				// Called even when no location was parsed, in which case the 0.0 coordinates make
				// plotLocation draw nothing.
				plotLocation(mySpotLatitude, mySpotLongitude);
				// Thumbnails and the extra-image counter are set up by loadImages; an empty
				// gallery hides the whole gallery block.
				loadImages(myDetails.getGalleryArrayList());
				if (myDetails.getMyReviewsArray().size() > 0) {
					setRecentlyReviewStatus(true);

					loadReviewDataValues();

				} else {
					setRecentlyReviewStatus(false);
					myReadAllReviewLAY.setVisibility(View.GONE);
				}

				// The read-all link shows only for counts above 2; for example "5" shows "Read all
				// reviews (5)", while "2" hides the link. This runs after the review-block branch,
				// so it decides the link's final visibility.
				if(Integer.parseInt(myReviewCount) > 2){
					myReadReviewTXT.setText("Read all reviews ("+myReviewCount+")");
					myReadAllReviewLAY.setVisibility(View.VISIBLE);
				}else{
					myReadAllReviewLAY.setVisibility(View.GONE);
				}


				// MHAHelper both sets the rating text and colours it from the rating value.
				MHAHelper.setRatingColor(myDetails.getHospitalRating(), myRatingTxt);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the recent-review slots from the first entries of the review list, reading the
	 * "user_name", "ratings", "comments" and "user_image" keys of each entry.
	 */
	private void loadReviewDataValues() {
		try {
			ArrayList<HashMap<String, String>> aReviewArrayList = myDetails.getMyReviewsArray();
			// With a single review the whole second slot, including its rating text, is hidden.
			if(aReviewArrayList.size()==1){
				myReviewFirstNameTXT.setText(aReviewArrayList.get(0).get("user_name"));
				myReviewFirstDescTXT.setText(MHAHelper.getRatingWithComments(aReviewArrayList.get(0).get("ratings")
						 ,aReviewArrayList.get(0).get("comments")));
				loadImageView(myReviewFirstIV, aReviewArrayList.get(0).get("user_image"));
				myReviewRatingSecondTXT.setVisibility(View.GONE);
				myReviewSecIv.setVisibility(View.GONE);
				myReviewSecNameTXT.setVisibility(View.GONE);
				myReviewSecDescTXT.setVisibility(View.GONE);
			}
			// With two reviews both slots get name, rating with comments and picture.
			if(aReviewArrayList.size()==2){
				myReviewFirstNameTXT.setText(aReviewArrayList.get(0).get("user_name"));
				myReviewSecNameTXT.setText(aReviewArrayList.get(1).get("user_name"));
				myReviewFirstDescTXT.setText(MHAHelper.getRatingWithComments(aReviewArrayList.get(0).get("ratings")
						 ,aReviewArrayList.get(0).get("comments")));
				myReviewSecDescTXT.setText(MHAHelper.getRatingWithComments(aReviewArrayList.get(1).get("ratings")
				 ,aReviewArrayList.get(1).get("comments")));
				loadImageView(myReviewFirstIV, aReviewArrayList.get(0).get("user_image"));
				loadImageView(myReviewSecIv, aReviewArrayList.get(1).get("user_image"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Loads a reviewer picture through MHAHelper, using the no-profile drawable both while loading
	 * and on failure.
	 */
	private void loadImageView(ImageView aImageView, String aImageUrl) {
		MHAHelper.loadImageView(getActivity(),aImageView, aImageUrl,
				R.drawable.icon_onloading_no_profile,
				R.drawable.icon_onloading_no_profile);
	}

	/**
	 * True when the local database already holds a bookmark for this id; loadValues uses it to
	 * start the button in the checked state.
	 */
	private boolean getBookmark(String ahospitalInfoId) {
		return myDBHelper.getBookmarkDetailInfo(ahospitalInfoId);
	}

	/**
	 * Shows either the recent-review layout or the "no recent review" text, never both.
	 */
	private void setRecentlyReviewStatus(boolean aStatus) {
		try {
			if (aStatus) {
				myNoRecentlyReviewTxt.setVisibility(View.GONE);
				myRecentlyReviewLay.setVisibility(View.VISIBLE);
			} else {
				myNoRecentlyReviewTxt.setVisibility(View.VISIBLE);
				myRecentlyReviewLay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a bottom-aligned share dialog with a dimmed background, no title and a transparent
	 * window; each of the three options starts its share and then dismisses the dialog, and cancel
	 * only dismisses.
	 */
	protected void showAlertForShare() {
		final Dialog aDlg = new Dialog(getActivity());
		Window window = aDlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.BOTTOM;
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// The no-title feature is requested before setContentView, since the platform only accepts
		// window features before content is set.
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setContentView(R.layout.inflate_dialog_hospital_detail_sharing);
		aDlg.setCanceledOnTouchOutside(true);
		// A colour of 0 is fully transparent, so only the inflated layout's own background shows.
		aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		RelativeLayout aFacebookTXT = (RelativeLayout) aDlg
				.findViewById(R.id.inflate_dialog_select_user_image_LAY_facebook);
		RelativeLayout aTwitterTXT = (RelativeLayout) aDlg
				.findViewById(R.id.inflate_dialog_select_user_image_LAY_twitter);
		RelativeLayout aWhatsAppTXT = (RelativeLayout) aDlg
				.findViewById(R.id.inflate_dialog_select_user_image_LAY_whatsapp);
		RelativeLayout aCancel = (RelativeLayout) aDlg
				.findViewById(R.id.inflate_dialog_select_user_image_LAY_cancel);

		aFacebookTXT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				facebookUpload();
				aDlg.dismiss();
			}
		});

		aTwitterTXT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				twitterUpload();
				aDlg.dismiss();
			}
		});
		aWhatsAppTXT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				whatsappUpload();
				aDlg.dismiss();
			}
		});

		aDlg.show();

		aCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aDlg.dismiss();
			}
		});
	}

	/**
	 * Sends the listing's web URL as plain text to one specific app package; if that package is
	 * absent, startActivity throws and the catch shows the not-installed alert.
	 */
	protected void facebookUpload() {
		try {
			Intent aURLSharing = new Intent();
			aURLSharing.setAction(Intent.ACTION_SEND);
			aURLSharing.setPackage("com.facebook.katana");
			aURLSharing.setType("text/plain");
			aURLSharing.putExtra(Intent.EXTRA_TEXT, myDetails.getHospitalWebUrl());
			startActivity(aURLSharing);
		} catch (Exception e) {
			MHASingleButtonAlert.showPopAlert(getActivity(),
					"MHA", "Facebook is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}

	/**
	 * Opens a tweet-compose web URL whose text is the listing's name, type and city joined by " |
	 * ", with the web URL as a separate encoded parameter.
	 */
	protected void twitterUpload() {
		try {
			// The text part is form-encoded with URLEncoder and the URL part with Uri.encode, so
			// separators and spaces in either survive as one query value each.
			String aSharingUrl = String.format(
					"https://twitter.com/intent/tweet?text=%s&url=%s",
					URLEncoder.encode(myDetails.getHospitalName() + " | "
							+ myDetails.getTypeName() + " | "
							+ myDetails.getHospitalCity() + " | "
							+ "My Hospital Advisor"),
							Uri.encode(myDetails.getHospitalWebUrl())
					); 
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aSharingUrl));
			// Every activity able to view the URL is listed, and the intent is pinned to a package
			// whose name starts with the prefix; if several match, the last one wins, and with no
			// match the URL opens in whatever handles it.
			List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
					intent.setPackage(info.activityInfo.packageName);
				}
			}
			startActivity(intent);
		} catch (Exception e) {
			MHASingleButtonAlert.showPopAlert(getActivity(),
					"MHA", "Twitter is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}

	/**
	 * Sends name, type, city and the web URL as one plain-text message to a specific package; as
	 * with the other share targets, a missing app makes startActivity throw into the alert.
	 */
	protected void whatsappUpload() {
		try {
			Intent aURLSharing = new Intent();
			aURLSharing.setAction(Intent.ACTION_SEND);
			aURLSharing.setPackage("com.whatsapp");
			aURLSharing.putExtra(Intent.EXTRA_TEXT,
					myDetails.getHospitalName() + " | "
							+ myDetails.getTypeName() + " | "
							+ myDetails.getHospitalCity() + " | "
							+ "My Hospital Advisor"
							+ myDetails.getHospitalWebUrl());
			aURLSharing.setType("text/plain");
			startActivity(aURLSharing);
		} catch (Exception e) {
			MHASingleButtonAlert.showPopAlert(getActivity(),
					"MHA", "WhatsApp is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button alert naming the listing; closing it through that button places a call to
	 * the given number.
	 */
	private void contactUsScreen(final String aContactNumber,String aHospitalName) {
		try {
			MHASingleButtonAlert.showAlert(getActivity(),
					"MHA",
					"Contact the "+aHospitalName+" to enquiry", "Call",
					new MHASingleButtonAlert.onDialogClick() {

						@Override
						public void onDialogClose() {
							// ACTION_CALL dials straight away rather than opening the dialer,
							// which needs the call permission at run time.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + aContactNumber));
							getActivity().startActivity(callIntent);
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills up to four thumbnail slots from the URL list, hides the unused ones, and shows a "+ N"
	 * counter that opens the full gallery when there are more than four images.
	 */
	private void loadImages(ArrayList<String> aGalleryInfo) {
		List<ImageView> aImageview = Arrays.asList(myFirstIV, mysecondIV,
				myThirdIV, myFourthIV);
		List<ProgressBar> aImageviewProgress = Arrays.asList(myFirstPB,
				mySecondPB, myThirdPB, myFourthPB);
		// An empty list hides the gallery block; the loop below still hides all four slots.
		if(aGalleryInfo.size()==0){
			myGalleryMainLay.setVisibility(View.GONE);
		}else{
			myGalleryMainLay.setVisibility(View.VISIBLE);
		}
		// Both click targets pass the full URL list, wrapped as GalleryInfo objects and serialised
		// with Gson, under the GSON_ARRAYLIST key.
		if(aGalleryInfo.size()>4){
			final ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfos = new ArrayList<MHAReturnValues.GalleryInfo>();
			new MHAReturnValues().getGalleryInfoInstance();
			for (int i = 0; i < aGalleryInfo.size(); i++) {
				MHAReturnValues.GalleryInfo aGalleryImagesInfo = new MHAReturnValues()
				.getGalleryInfoInstance();
				aGalleryImagesInfo.setGalleryUrl(aGalleryInfo.get(i));
				aGalleryInfos.add(aGalleryImagesInfo);
			}
			// The counter shows how many images do not fit; for example 7 images show "+ 3".
			myImageCoutnDisplayTXT.setText("+ "+ (aGalleryInfo.size()-4));
			myImageCoutnDisplayTXT.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle aBundle = new Bundle();
					aBundle.putString("HOSPITAL_ADDRESS",
							myDetails.getHospitalAddress());
					aBundle.putString("HOSPITAL_NAME",
							myDetails.getHospitalName());
					aBundle.putString("HOSPITAL_TYPE",
							myDetails.getTypeName());
					aBundle.putString("REVIEW_COUNT",
							myDetails.getHospitalReviewCount());
					aBundle.putString("HOSPITAL_RATING",myDetails.getHospitalRating());
					aBundle.putString("HOSPITAL_ID",myDetails.getHospitalInfoId());
					Gson gson = new Gson();
					String json = gson.toJson(aGalleryInfos);
					aBundle.putString("GSON_ARRAYLIST", json);
					aBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);
					myFragmentManager.updateContent(MHAScreenGalleryView.URI, aBundle);
				}
			});
			
		}else{
			myImageCoutnDisplayTXT.setVisibility(View.GONE);
		}
		// Slot j is filled when j is below the list size; with 2 images slots 0 and 1 are filled
		// and slots 2 and 3 are hidden together with their progress bars.
		for (int j = 0; j < 4; j++) {
			if (j <= aGalleryInfo.size() - 1) {
				final ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfos = new ArrayList<MHAReturnValues.GalleryInfo>();
				new MHAReturnValues().getGalleryInfoInstance();
				MHAHelper.loadProgressImage(getActivity(),aGalleryInfo.get(j),
						aImageview.get(j));
				for (int i = 0; i < aGalleryInfo.size(); i++) {
					MHAReturnValues.GalleryInfo aGalleryImagesInfo = new MHAReturnValues()
					.getGalleryInfoInstance();
					aGalleryImagesInfo.setGalleryUrl(aGalleryInfo.get(i));
					aGalleryInfos.add(aGalleryImagesInfo);
				}

				// The slot index is stored as the tag so the shared click code can send it as
				// POSITION to the gallery detail screen.
				aImageview.get(j).setTag(j);

				aImageview.get(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle aBundle = new Bundle();
						aBundle.putInt("POSITION", (Integer) v.getTag());
						aBundle.putString("HOSPITAL_ADDRESS",
								myDetails.getHospitalAddress());
						aBundle.putString("HOSPITAL_NAME",
								myDetails.getHospitalName());
						aBundle.putString("HOSPITAL_TYPE",
								myDetails.getTypeName());
						aBundle.putString("REVIEW_COUNT",
								myDetails.getHospitalReviewCount());
						aBundle.putString("HOSPITAL_RATING",myDetails.getHospitalRating());
						aBundle.putString("HOSPITAL_ID",myDetails.getHospitalInfoId());
						Gson gson = new Gson();
						String json = gson.toJson(aGalleryInfos);
						aBundle.putString("GSON_ARRAYLIST", json);
						aBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);
						myFragmentManager.updateContent(MHAScreenGalleryDetailView.URI, aBundle);

					}
				});
			} else {
				// Unused slots hide both the image and its progress bar, so no spinner stays on
				// screen for a missing image.
				aImageviewProgress.get(j).setVisibility(View.GONE);
				aImageview.get(j).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs the map setup, turning any exception it lets through into a logged stack trace so view
	 * creation goes on without a map.
	 */
	private void checkGpsStatus() {
		try {
			googleMapInitialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the map fragment through the activity's fragment manager, clears the map and draws
	 * the current position; a null map only shows a toast, so later plotLocation calls throw
	 * inside their own try and draw nothing.
	 */
	private void googleMapInitialize() {
		try {
			myGoogleMap = ((SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.inflate_details_screen_backlayout_MAP))
							.getMap();
			if (myGoogleMap != null){
				myGoogleMap.clear();
				plotLocation(mySpotLatitude, mySpotLongitude);
			}
			else
				Toast.makeText(getActivity(), "Sorry! unable to create map",
						Toast.LENGTH_SHORT).show();
		} catch (Exception aError) {
			Log.e("Map", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	/**
	 * Moves the camera to the position at DEFAULT_ZOOM, adds a marker with the category icon and
	 * the listing name, and installs a custom info window that is opened at once.
	 */
	private void plotLocation( double aLatitude, double aLongitude) {
		// Either coordinate being exactly 0.0 counts as "no location", so nothing is drawn.
		if (aLatitude != 0.0 && aLongitude != 0.0) {
			try {
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude,aLongitude), DEFAULT_ZOOM));
				setMarker();
				// setMarker must run first so myMarkerId holds the icon for the current category.
				myLocMarker = myGoogleMap.addMarker(new MarkerOptions()
				.position(new LatLng(aLatitude, aLongitude))
				.icon(BitmapDescriptorFactory
						.fromResource(myMarkerId))
						.title(myDetails.getHospitalName()).snippet(""));
				// Anchoring at 0.5, 0.5 centres the icon on the position rather than placing its
				// bottom edge there.
				myLocMarker.setAnchor(0.5f, 0.5f);

				// Returning null from getInfoWindow keeps the default frame, so only the contents
				// come from the inflated snippet layout.
				myGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

					@Override
					public View getInfoWindow(Marker arg0) {
						return null;
					}

					@Override
					public View getInfoContents(Marker marker) {
						View view = getActivity().getLayoutInflater().inflate(R.layout.layout_map_snippet, null);
						try {
							TextView aHospitalNameTXT = (TextView) view.findViewById(R.id.layout_map_snippet_TXT);
							TextView aAddress = (TextView) view.findViewById(R.id.layout_map_snippet_TXT_address);
							Button aViewDetailsBTN = (Button)view.findViewById(R.id.inflate_popup_window_filters_filter_BTN_view_details);
							aViewDetailsBTN.setVisibility(View.GONE);
							aHospitalNameTXT.setText(marker.getTitle());
							// Doctors show specialization and type under the name, every other
							// category shows the type only; the view-details button of the shared
							// snippet layout is always hidden here.
							if(CATEGORY_TYPE.equals(CATEGORY_DOCTORS)){
								aAddress.setText(myDetails.getDoctorSpecialization()+", "+myDetails.getTypeName());
							}else{
								aAddress.setText(myDetails.getTypeName());
							}
						} catch (Exception e) {
						}
						return view;
					}
				});
				// Shown once the adapter is set, so the window has its custom contents.
				myLocMarker.showInfoWindow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a login it records the pending request in onResumeFlag and opens the login screen;
	 * with a login it goes straight to the category's review screen.
	 */
	private void postReview() {
		try {
			if(!mySession.IsLoggedIn()){
				onResumeFlag = true;
				myFragmentManager.updateContent(MHAScreenLoginMain.URI, null);
			}else{
				publishReviewCategoryWise();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the review screen by category and passes the listing's id, name, address, rating,
	 * review count and the logged-in user's id; each target screen reads its own bundle keys.
	 */
	private void publishReviewCategoryWise() {
		try {
			if (CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)) {
				Bundle aBloodbankBundle = new Bundle();
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ID, myDetails.getHospitalInfoId());
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_NAME, myDetails.getHospitalName());
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_RATING, myDetails.getHospitalRating());
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ADDRESS, myDetails.getHospitalAddress());
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_REVIEW_COUNT, myDetails.getHospitalReviewCount());
				aBloodbankBundle.putString(MHAScreenReviewBloodbanks.BUNDLE_USER_ID, getUserDetailInfo().getUserId());
				myFragmentManager.updateContent(MHAScreenReviewBloodbanks.URI, aBloodbankBundle);
			} else if(CATEGORY_TYPE.equals(CATEGORY_DOCTORS)){
				Bundle aDoctorsBundle = new Bundle();
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_ID, myDetails.getHospitalInfoId());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_TYPE, myDetails.getTypeName());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_SPECIALIZATION, myDetails.getDoctorSpecialization());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_ADDRESS, myDetails.getHospitalAddress());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_NAME, myDetails.getHospitalName());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_RATING, myDetails.getHospitalRating());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_REVIEW_COUNT, myDetails.getHospitalReviewCount());
				aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_USER_ID, getUserDetailInfo().getUserId());
				myFragmentManager.updateContent(MHAScreenReviewDoctors.URI, aDoctorsBundle);
			} else {
				// Every category other than blood bank and doctors, including hospitals, clinics
				// and diagnostics, uses the hospital review screen, with RATING_TYPE telling it
				// which category it serves.
				Bundle aHospitalBundle = new Bundle();
				aHospitalBundle.putString("HOSPITAL_NAME", myDetails.getHospitalName());
				aHospitalBundle.putString("HOSPITAL_ID", myDetails.getHospitalInfoId());
				aHospitalBundle.putString("HOSPITAL_TYPE", myDetails.getTypeName());
				aHospitalBundle.putString("HOSPITAL_ADDRESS", myDetails.getHospitalAddress());
				aHospitalBundle.putString("HOSPITAL_RATING_HEADER", myDetails.getHospitalRating());
				aHospitalBundle.putString("REVIEW_COUNT", myDetails.getHospitalReviewCount());
				aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
				aHospitalBundle.putString("RATING_TYPE", CATEGORY_TYPE);
				myFragmentManager.updateContent(MHAScreenReviewHospital.URI, aHospitalBundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the full review list for this listing, passing id, name and category.
	 */
	private void readAllReviews() {
		try {
			Bundle aReviewBundle = new Bundle();
			aReviewBundle.putString("HOSPITAL_ID", myDetails.getHospitalInfoId());
			aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME, myDetails.getHospitalName());
			aReviewBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);
			myFragmentManager.updateContent(MHAScreenAllReviewScreen.URI, aReviewBundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches the clicks registered in classAndWidgetInitialize by view id; any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.inflate_details_screen_backlayout_TXT_read_all_review:
			readAllReviews();
			break;
		case R.id.inflate_details_screen_backlayout_LAY_btn:
			postReview();
			break;
		case R.id.inflate_details_screen_frontlayout_BTN_call:
			// Number and name come from the current details, so the call goes to this listing's
			// phone number.
			contactUsScreen(myDetails.getHospitalPhoneNumber(),myDetails.getHospitalName());
			break;
		case R.id.inflate_details_screen_frontlayout_BTN_seenhere:
			showAlertForShare();
			break;
		case R.id.inflate_details_screen_frontlayout_BTN_bookmark:
			try{
			// The tag holds the drawable currently shown, so it tells whether the item is bookmarked
			if (myBookmarkBtn.getTag() .equals(R.drawable.icon_bookmark_checked)) {
				myDBHelper.deleteBookmarkDetail(myDetails.getHospitalInfoId(),CATEGORY_TYPE);
				myBookmarkBtn.setBackgroundResource(R.drawable.icon_bookmark);
				myBookmarkBtn.setTag(R.drawable.icon_bookmark);
			} else {
				myDBHelper.insertBookmarkDetail(myDetails,CATEGORY_TYPE,BOOKMARK_STATUS,myDetails.getHospitalInfoId());
				myBookmarkBtn.setBackgroundResource(R.drawable.icon_bookmark_checked);
				myBookmarkBtn.setTag(R.drawable.icon_bookmark_checked);
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The rate button shares the write-review path, so both need a login first.
		case R.id.inflate_details_screen_frontlayout_BTN_rate:
			postReview();
			break;

		default:
			break;
		}
	}
	/**
	 * Reads the stored user record through a new database helper on each call; the returned user
	 * id is put into every review bundle.
	 */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo(){
		MHADBHelper aDBHelper = new MHADBHelper(getActivity());
		return aDBHelper.getUserDetails();
	}
	/**
	 * Removes the map fragment from the activity's fragment manager when this view goes away,
	 * because it was looked up there and not in this fragment's own manager.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			SupportMapFragment aMapFragment = ((SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.inflate_details_screen_backlayout_MAP));
			// A null fragment means there is nothing to remove, so the transaction is skipped.
			if (aMapFragment != null)
				getActivity().getSupportFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
		} catch (Exception aError) {
			aError.printStackTrace();
		}

	}


	/**
	 * Called when this screen becomes current again; if the user has just logged in after asking
	 * to review, it continues straight to the review screen.
	 */
	@Override
	public boolean onResumeFragment() {
		// Both conditions are needed: the flag alone could be set while the login was abandoned,
		// and a login alone must not open a review screen.
		if(mySession.IsLoggedIn() && onResumeFlag){
			if(myDetails!=null){
				publishReviewCategoryWise();
			}			
			onResumeFlag = false;
		}
		// Always reports false to the caller, whatever branch ran.
		return false;
		}
}

/*
 * Shows the detail screen for one listing that arrives as a JSON argument. onCreateView parses it
 * with Gson into MHAReturnValues, keeps the first DetailInfo in myDetails and hands off to
 * classAndWidgetInitialize. That method binds views, parses the five rating-bucket counts, wires
 * clicks and sets up the map, then calls loadValues, which fills the text, bookmark state, map
 * marker, gallery thumbnails and inline reviews. CATEGORY_TYPE is shared state: it decides which
 * sections are hidden, which marker icon is drawn and which review screen postReview opens. In-app
 * navigation goes through MHAFragmentManager.updateContent with a Bundle, and bookmark state is
 * read from and written to MHADBHelper.
 */
package com.dortabex.screen;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.DetailsScreen;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.RangeView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * HospitalDetail View Page used to Display HospitalDetail Information
 * 
 * 
 */
public class MHAScreenHospitalDetails extends Fragment implements
		MHAScreenMode, OnClickListener, MHACommonValues {

	/**
	 * Static key for this screen, built from the class's simple name as the URI fragment. It has
	 * the same type as the other screens' URI fields that this class passes to
	 * MHAFragmentManager.updateContent.
	 */
	public static Uri URI;
	static {
		// Runs once when the class loads, so every instance shares the same value.
		URI = new Uri.Builder()
				.fragment(MHAScreenHospitalDetails.class.getSimpleName())
				.scheme(String.valueOf(5)).build();
	}

	/**
	 * Argument key whose value is turned into a string with toString() and parsed as
	 * MHAReturnValues JSON. It must be present and its detail list non-empty, or onCreateView
	 * throws.
	 */
	public static String BUNDLE_DETAILS = "details_info";
	/**
	 * Argument key for the category string, which is compared against the CATEGORY_* constants
	 * throughout this class.
	 */
	public static String BUNDLE_CATEGORY_TYPE = "category_type";

	TextView myReviewFirstDescTXT, myReviewSecDescTXT, myHospitalNameTXT,
			myNoGalleryDetailsTxt;
	TextView myHospitalAddressTXT, myHospitalReviewsTxt, myNoRatingsTXT,
			myRecentReviewTitleTXT;
	TextView myReviewFirstNameTXT;
	TextView myReviewRatingFirstTXT;
	RangeView myExcellentRGV, myVeryGoodRGV, myAverageRGV, myPoorRGV,
			myTerribleRGV;
	TextView myReviewRatingSecondTXT;
	TextView myReviewSecNameTXT;
	TextView myReadReviewTXT;
	Button myCallBtn, myRatingBtn, myBookmarkBtn, mySeenBtn;
	TextView myNoRecentlyReviewTxt;
	RelativeLayout myFirstPB, mySecondPB, myThirdPB, myFourthPB,
			myRecentlyReviewLay, myReviewMainLay;
	LinearLayout myReadAllReviewLAY;
	private LinearLayout myWriteReviewLAY, myGalleryMainLay;

	private ImageView myReviewFirstIV, myReviewSecIv, myFirstIV, mysecondIV,
			myThirdIV, myFourthIV;
	private TextView myImageCoutnDisplayTXT, myRatingTxt, myHospitalDetailsTxt;
	private MHADBHelper myDBHelper;
	int myTotalHeaderHeight = 0;
	int myCurrentScrolled = 0;
	int myScrollTo = 0;
	int myLastIndex = 0;
	int myHeaderHeight = 0;
	boolean myReset = false;

	/* Google Map */
	private GoogleMap myGoogleMap;
	/**
	 * Map zoom level that plotLocation uses when it moves the camera to the listing.
	 */
	private int DEFAULT_ZOOM = 10;
	/**
	 * Replaced in onCreateView by the category argument. Later code calls equals on it, so the
	 * argument must be supplied or those calls throw NullPointerException.
	 */
	String CATEGORY_TYPE = "";

	/* Location Values */
	double mySpotLatitude = 0.0;
	/**
	 * plotLocation treats 0.0 in either coordinate as no location, so these defaults mean no
	 * marker is drawn until loadValues parses a real location.
	 */
	double mySpotLongitude = 0.0;

	/* Review Ratings */
	int myExcellentRating = 0, myVeryGoodRating = 0, myAverageRating = 0,
			myPoorRating = 0, myTerribleRating = 0, myTotalRating = 0;

	/**
	 * Marker created by plotLocation; it is replaced each time plotLocation adds one.
	 */
	Marker myLocMarker;
	DetailsScreen myDetailsScreen;

	/* Marker Icon */
	int myMarkerId;

	/* My Details Info */
	MHAReturnValues.DetailInfo myDetails;
	/**
	 * The whole parsed argument; myDetails is the first entry of its hospital detail list.
	 */
	MHAReturnValues myDetailsInformation;

	/* Calling of Classes */
	MHAFragmentManager myFragmentManager;

	boolean myReviewStatus = true;
	/**
	 * Text form of the review count. It stays "0" when the detail's count is empty, and the
	 * review-count click handler tests exactly this text.
	 */
	String myReviewCount = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching, as onCreateView requires; the framework adds the returned
		// view to the container itself.
		View aView = inflater.inflate(R.layout.screen_hospital_details,
				container, false);
		MHAHideSoftKeyboard.setupUI(aView, getActivity());
		myDetailsScreen = (DetailsScreen) aView
				.findViewById(R.id.screen_hospital_details_DET_main);
		myDetailsScreen.setImageResource(R.drawable.slider_fade);
		myDetailsInformation = new Gson().fromJson(
				getArguments().get(BUNDLE_DETAILS).toString(),
				MHAReturnValues.class);
		CATEGORY_TYPE = getArguments().getString(BUNDLE_CATEGORY_TYPE);
		// get(0) needs at least one detail entry; an empty list throws IndexOutOfBoundsException
		// here.
		myDetails = myDetailsInformation.getHospitalDetailInfoList().get(0);
		// Must come after myDetails and CATEGORY_TYPE are set, because the widget setup reads
		// both.
		classAndWidgetInitialize(aView);
		return aView;
	}

	/**
	 * Method to initialize the class and widget in the Application
	 * 
	 * @param aView
	 *            : takes base view
	 */
	@SuppressWarnings("deprecation")
	private void classAndWidgetInitialize(View aView) {
		// Both helpers are built from the hosting activity, so this code only works while the
		// fragment is attached.
		myFragmentManager = new MHAFragmentManager(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		myRecentlyReviewLay = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LAY_Review);
		myNoRecentlyReviewTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_no_recent_review_available);
		// AnimateButton values are stored in Button fields, so AnimateButton is a Button subclass.
		// All four action buttons report their clicks to this fragment's onClick.
		myBookmarkBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_bookmark);
		myRatingBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_rate);
		myCallBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_call);
		mySeenBtn = (AnimateButton) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_BTN_seenhere);
		myHospitalDetailsTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_address);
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
		myFirstPB = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_first);
		mySecondPB = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_second);
		myThirdPB = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_third);
		myFourthPB = (RelativeLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_PROGRESS_fourth);
		myWriteReviewLAY = (LinearLayout) aView
				.findViewById(R.id.inflate_details_screen_backlayout_LAY_btn);
		myImageCoutnDisplayTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_IV_five);
		myNoGalleryDetailsTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_no_gallery_image_found);

		myHospitalNameTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_hospital_name);
		myHospitalAddressTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_hospital_address);
		myHospitalReviewsTxt = (TextView) aView
				.findViewById(R.id.inflate_details_screen_frontlayout_TXT_review_count);
		myRecentReviewTitleTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recent_reviews_title);
		myReviewFirstNameTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_name_first);
		myReviewRatingFirstTXT = (TextView) aView
				.findViewById(R.id.inflate_details_screen_backlayout_TXT_recently_review_rating_first);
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
		// Each bucket count arrives as text, and anything MHAHelper.isInteger rejects counts as 0.
		// For example, "12" becomes 12, while "" or "n/a" becomes 0.
		myExcellentRating = MHAHelper.isInteger(myDetails.getExcellentRating()) ?

				Integer.parseInt(myDetails.getExcellentRating()) : 0;
		myVeryGoodRating = MHAHelper.isInteger(myDetails.getVeryGoodRating()) ?

				Integer.parseInt(myDetails.getVeryGoodRating()) : 0;
		myAverageRating = MHAHelper.isInteger(myDetails.getAverageRating()) ?
				Integer.parseInt(myDetails.getAverageRating()) : 0;
		myPoorRating = MHAHelper.isInteger(myDetails.getPoorRating()) ?
				Integer.parseInt(myDetails.getPoorRating()) : 0;
		myTerribleRating = MHAHelper.isInteger(myDetails.getTerribleRating()) ?
				Integer.parseInt(myDetails.getTerribleRating()) : 0;
		// Sum of the five buckets, used as the denominator for the bar percentages; counts 3, 1,
		// 0, 0, 0 give 4.
		myTotalRating = myExcellentRating + myVeryGoodRating + myAverageRating
				+ myPoorRating + myTerribleRating;
        // This is the same view as myDetailsScreen, looked up again only to reach its tree
        // observer.
        DetailsScreen aMainLayout = (DetailsScreen) aView
				.findViewById(R.id.screen_hospital_details_DET_main);
		ViewTreeObserver vto = aMainLayout.getViewTreeObserver();
		// The bars are set from a global layout callback, that is, after the view tree has been
		// laid out. The listener is never removed, so it runs again on every later layout pass
		// with the same counts.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Log.e("DRAWN", "DRAWN");

				// Each percentage is count / total * 100, truncated to int. Counts 3, 1, 0, 0, 0
				// give 75, 25, 0, 0, 0, and counts 1, 1, 1 give 33 each, which sum to 99. A zero
				// total yields 0 for every bar and avoids dividing by zero. The second argument is
				// the raw count as text.
				myExcellentRGV.setPercentage(myTotalRating != 0 ? ((int) (myExcellentRating
						/ ((float) myTotalRating) * 100))
						: 0, myExcellentRating + "");
				myVeryGoodRGV.setPercentage(myTotalRating != 0 ? ((int) (myVeryGoodRating
						/ ((float) myTotalRating) * 100))
						: 0, myVeryGoodRating + "");
				myAverageRGV.setPercentage(myTotalRating != 0 ? ((int) (myAverageRating
						/ ((float) myTotalRating) * 100))
						: 0, myAverageRating + "");
				myPoorRGV.setPercentage(myTotalRating != 0 ? ((int) (myPoorRating
						/ ((float) myTotalRating) * 100))
						: 0, myPoorRating + "");
				myTerribleRGV.setPercentage(myTotalRating != 0 ? ((int) (myTerribleRating
						/ ((float) myTotalRating) * 100))
						: 0, myTerribleRating + "");
			}
		});

		/* Click Listener */
		myRatingBtn.setOnClickListener(this);
		myCallBtn.setOnClickListener(this);

		// The read-all text and the write-review layout share the single onClick switch, which
		// dispatches by view id.
		myReadReviewTXT.setOnClickListener(this);
		myWriteReviewLAY.setOnClickListener(this);
		/**
		 * Anim Img Button
		 */
		myBookmarkBtn.setOnClickListener(this);
		mySeenBtn.setOnClickListener(this);

		// Runs before loadValues, so the plotLocation call inside map setup still sees 0.0
		// coordinates and draws nothing. loadValues plots again once the location has been parsed.
		checkGpsStatus();
		configureHeaderLayout(aView);
		configureScreenMode();
		// Runs last because it relies on the map, views and listeners set up above.
		loadValues();
	}

	/**
	 * Configuration of screen Mode if it is Doctors or Else
	 */
	private void configureScreenMode() {
		// Doctors hide both the review and gallery sections, and blood banks hide only reviews.
		// Every other category keeps both sections as laid out.
		if (CATEGORY_TYPE.equals(CATEGORY_DOCTORS)) {
			myReviewMainLay.setVisibility(View.GONE);
			myGalleryMainLay.setVisibility(View.GONE);
		} else if (CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)) {

			myReviewMainLay.setVisibility(View.GONE);

		}

	}

	/**
	 * Chooses the marker icon for the current category
	 */

	private void setMarker() {

		try {
			// Any category that matches none of the first four branches, including unknown
			// strings, falls through to the blood bank icon.
			if (CATEGORY_TYPE.equals(CATEGORY_HOSPITAL)) {
				myMarkerId = R.drawable.icon_marker_hospital;

			} else if (CATEGORY_TYPE.equals(CATEGORY_CLINICS)) {

				myMarkerId = R.drawable.icon_marker_clinics;

			} else if (CATEGORY_TYPE.equals(CATEGORY_DIAGNOSTICS)) {

				myMarkerId = R.drawable.icon_marker_diagnostics;

			} else if (CATEGORY_TYPE.equals(CATEGORY_DOCTORS)) {

				myMarkerId = R.drawable.icon_marker_doctors;
			} else {
				myMarkerId = R.drawable.icon_marker_bloodbank;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to load the values from the Object to respective widget
	 */

	private void loadValues() {
		if (myDetails != null) {
			// The address is written both to the back-layout detail text and to the front-layout
			// header.
			myHospitalDetailsTxt.setText(myDetails.getHospitalAddress());
			myHospitalAddressTXT.setText(myDetails.getHospitalAddress());
			myHospitalNameTXT.setText(myDetails.getHospitalName());

			// An empty count leaves myReviewCount at its default "0", which keeps the click handler
			// and the parseInt below working.
			if (!myDetails.getHospitalReviewCount().equals("")) {

				myReviewCount = myDetails.getHospitalReviewCount();

			}

			myHospitalReviewsTxt.setText(MHAHelper
					.getReviewCountText(myReviewCount));
			// The count is underlined like a link. This replaces any paint flags the view already
			// had.
			myHospitalReviewsTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			myHospitalReviewsTxt.setClickable(true);
			// Tapping the count opens the full review list only when the stored text is not
			// exactly "0". Otherwise an alert says there are no reviews.
			myHospitalReviewsTxt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!myReviewCount.equals("0")) {
						readAllReviews();
					} else {
						MHASingleButtonAlert.showPopAlert(
								getActivity(),
								"MHA",
								"No reviews available",
								R.layout.layout_custom_alert_failure);
					}

				}
			});

			// The location is expected as "latitude,longitude"; for example, "12.97,77.59" gives
			// 12.97 and 77.59. An empty string leaves both at 0.0, so plotLocation skips the map.
			// A missing comma or a non-numeric part throws out of loadValues.
			if (myDetails.getLocation().length() > 0) {

				String[] aSpot = myDetails.getLocation().split(",");
				mySpotLatitude = Double.parseDouble(aSpot[0]);
				mySpotLongitude = Double.parseDouble(aSpot[1]);

			}

			/** Setting Bookmark value From the Database **/

			myBookmarkBtn.setTag(R.drawable.icon_bookmark);

			if (getBookmark(myDetails.getHospitalInfoId())) {

				myBookmarkBtn
						.setBackgroundResource(R.drawable.icon_bookmark_checked);
				myBookmarkBtn.setTag(R.drawable.icon_bookmark_checked);

			}
			// Second plot attempt, now with the parsed coordinates; the earlier attempt during map
			// setup was skipped because they were still 0.0.
			plotLocation(mySpotLatitude, mySpotLongitude);

			loadImages(myDetails.getGalleryArrayList());
			// The read-all row hidden in the else branch can be shown again by the count check
			// below, which depends on myReviewCount rather than on the list size.
			if (myDetails.getMyReviewsArray().size() > 0) {
				setRecentlyReviewStatus(true);
				loadReviewDataValues();

			} else {
				setRecentlyReviewStatus(false);
				myReadAllReviewLAY.setVisibility(View.GONE);
			}
			// Two reviews fit inline, so the read-all row appears only for counts above 2. A count
			// of "5" shows "Read all reviews (5)", while "2" hides the row. A non-numeric count
			// throws NumberFormatException here.
			if (Integer.parseInt(myReviewCount) > 2) {
				myReadReviewTXT.setText("Read all reviews (" + myReviewCount
						+ ")");
				myReadAllReviewLAY.setVisibility(View.VISIBLE);
			} else {
				myReadAllReviewLAY.setVisibility(View.GONE);
			}

			// Colours the header rating text according to the rating value, via MHAHelper.
			MHAHelper.setRatingColor(myDetails.getHospitalRating(), myRatingTxt);
		}
	}

	private void loadReviewDataValues(){

		// Each review is a map read by the keys user_name, ratings, comments and user_image.
		// MHAHelper.getRatingWithComments combines ratings and comments into one line.
		ArrayList<HashMap<String, String>> aReviewArrayList = myDetails.getMyReviewsArray();
		if (aReviewArrayList.size() == 1) {

			myReviewFirstNameTXT.setText(aReviewArrayList.get(0).get(
					"user_name"));
			myReviewFirstDescTXT.setText(MHAHelper.getRatingWithComments(
					aReviewArrayList.get(0).get("ratings"), aReviewArrayList
							.get(0).get("comments")));
			MHAHelper.loadProgressImage(getActivity(),
					aReviewArrayList.get(0).get("user_image"), myReviewFirstIV);
			// With a single review, every view of the second slot is hidden.
			myReviewRatingSecondTXT.setVisibility(View.GONE);
			myReviewSecIv.setVisibility(View.GONE);
			myReviewSecNameTXT.setVisibility(View.GONE);
			myReviewSecDescTXT.setVisibility(View.GONE);

		}
		// With two reviews, both slots are filled in list order.
		if (aReviewArrayList.size() == 2) {
			myReviewFirstNameTXT.setText(aReviewArrayList.get(0).get(
					"user_name"));
			myReviewSecNameTXT.setText(aReviewArrayList.get(1).get("user_name"));
			myReviewFirstDescTXT.setText(MHAHelper.getRatingWithComments(
					aReviewArrayList.get(0).get("ratings"), aReviewArrayList
							.get(0).get("comments")));
			myReviewSecDescTXT.setText(MHAHelper.getRatingWithComments(
					aReviewArrayList.get(1).get("ratings"), aReviewArrayList
							.get(1).get("comments")));
			MHAHelper.loadProgressImage(getActivity(),
					aReviewArrayList.get(0).get("user_image"), myReviewFirstIV);
			MHAHelper.loadProgressImage(getActivity(),
					aReviewArrayList.get(1).get("user_image"), myReviewSecIv);

		}


	}

	/**
	 * This method is used to check whether the given hospital is bookmarked or
	 * not
	 * 
	 * @param ahospitalInfoId
	 * @return boolean: true if bookmarked
	 */
	private boolean getBookmark(String ahospitalInfoId) {
		// Returns true when the local database already holds a bookmark for this id. It is used
		// only to set the button's initial state.
		return myDBHelper.getBookmarkDetailInfo(ahospitalInfoId);

	}

	/**
	 * This method is used to configure the layout
	 * 
	 * @param aView
	 *            :base view
	 */
	private void configureHeaderLayout(View aView) {

		ImageView aShareImg = (ImageView) aView
				.findViewById(R.id.layout_header_dashboard_IMG_location);

				// Attaching a listener makes the header icon clickable, but the listener performs
				// no action.
				aShareImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Intentionally does nothing
					}
				});

	}

	/**
	 * This method is used to set the recent review button
	 * 
	 * @param aReviewStatus
	 *            : review status
	 */
	private void setRecentlyReviewStatus(boolean aReviewStatus) {
		// The "no recent review" text and the review block are mutually exclusive: exactly one of
		// them is visible after this call.
		if (aReviewStatus) {

			myNoRecentlyReviewTxt.setVisibility(View.GONE);
			myRecentlyReviewLay.setVisibility(View.VISIBLE);

		} else {

			myNoRecentlyReviewTxt.setVisibility(View.VISIBLE);
			myRecentlyReviewLay.setVisibility(View.GONE);
		}

	}

	/**
	 * This method is display the share option
	 */
	protected void showAlertForShare() {
		// Builds a bottom-anchored, untitled dialog with three share targets and a cancel row.
		// Each target runs its share method and then dismisses the dialog.
		final Dialog aDlg = new Dialog(getActivity());
		Window window = aDlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		// Assigning flags replaces every existing window flag with the dim-behind flag alone.
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// Must come before setContentView, because Android rejects requestWindowFeature once
		// content has been added.
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setContentView(R.layout.inflate_dialog_hospital_detail_sharing);
		aDlg.setCanceledOnTouchOutside(true);
		// A zero colour is fully transparent, so only the inflated layout's own background shows.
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
			public void onClick(View view) {
				facebookUpload();
				aDlg.dismiss();

			}
		});
		aTwitterTXT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				twitterUpload();
				aDlg.dismiss();

			}
		});
		aWhatsAppTXT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				whatsappUpload();

				aDlg.dismiss();
			}
		});

		aDlg.show();

		// The listener is attached after show(), but still before any user tap can reach the row.
		aCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				aDlg.dismiss();

			}
		});

	}


	/**
	 * facebook uploading option
	 */
	protected void facebookUpload() {
		try {
			// Sends ACTION_SEND to one fixed package, with only the web URL as text. If that
			// package is absent, startActivity throws ActivityNotFoundException and the alert
			// below reports it.
			Intent aURLSharing = new Intent();
			aURLSharing.setAction(Intent.ACTION_SEND);
			aURLSharing.setPackage("com.facebook.katana");
			aURLSharing.setType("text/plain");
			aURLSharing.putExtra(Intent.EXTRA_TEXT,
					myDetails.getHospitalWebUrl());
			startActivity(aURLSharing);
		} catch (Exception e) {
			MHASingleButtonAlert.showPopAlert(getActivity(),
					"MHA",
					"Facebook is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}


	/**
	 * to enable the twitter uploading option
	 */
	protected void twitterUpload() {

		try {
			// Builds a web share link with percent-encoded text and url parameters. The text joins
			// name, type, city and a fixed suffix with " | ". It is encoded by the single-argument
			// URLEncoder.encode, which uses the platform default charset and turns spaces into
			// "+". Uri.encode handles the URL.
			String aSharingUrl = String
					.format("https://twitter.com/intent/tweet?text=%s&url=%s",
							URLEncoder
									.encode(myDetails.getHospitalName() + " | "
											+ myDetails.getTypeName() + " | "
											+ myDetails.getHospitalCity() + " | "
											+ "My Hospital Advisor"), Uri
									.encode(myDetails.getHospitalWebUrl()));

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(aSharingUrl));
			// Among all activities that can open the link, any whose package starts with the
			// prefix is pinned as the target, and the last such match wins. If none matches, the
			// link opens in whatever app handles it, such as a browser.
			List<ResolveInfo> matches = getActivity().getPackageManager()
					.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().startsWith(
						"com.twitter")) {
					intent.setPackage(info.activityInfo.packageName);
				}
			}
			// The "not installed" alert appears only if startActivity fails. With no pinned
			// package, that happens only when nothing at all can open the link.
			startActivity(intent);
		} catch (Exception e) {
			MHASingleButtonAlert.showPopAlert(getActivity(),
					"MHA",
					"Twitter is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}


	/**
	 * to enable the whatsapp uploading option
	 */
	protected void whatsappUpload() {
		try {
			// Same pattern as the first package-specific share: ACTION_SEND to one fixed package,
			// with the alert shown when it cannot be started.
			Intent aURLSharing = new Intent();
			aURLSharing.setAction(Intent.ACTION_SEND);
			aURLSharing.setPackage("com.whatsapp");
			// The text is name, type and city joined by " | ", followed by the fixed suffix and
			// then the web URL.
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
					"MHA",
					"WhatsApp is not Installed in your Device",
					R.layout.layout_custom_alert_failure);
			e.printStackTrace();
		}
	}


	/**
	 * This method is used to call the hospital
	 * 
	 * @param aContactNumber
	 *            :contact number
	 * @param aHospitalName
	 *            : hospital name
	 */
	private void contactUsScreen(final String aContactNumber,
			String aHospitalName) {
		// The call is placed only when the user presses the alert's Call button, which invokes
		// onDialogClose.
		MHASingleButtonAlert.showAlert(
				getActivity(),
				"MHA",
				"Contact the " + aHospitalName + " to enquiry",
				"Call",
				new MHASingleButtonAlert.onDialogClick() {


					@Override
					public void onDialogClose() {

						// ACTION_CALL dials directly rather than opening the dialer, so it needs
						// the CALL_PHONE permission. Without it, startActivity throws
						// SecurityException.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + aContactNumber));
						getActivity().startActivity(callIntent);

					}
				});
	}

	/**
	 * This method is loaded the gallery images
	 * 
	 * @param aGalleryInfo
	 *            : gallery images
	 */
	private void loadImages(final ArrayList<String> aGalleryInfo) {

		// Four fixed slots; index j in both lists refers to the same thumbnail and its progress
		// layout.
		final List<ImageView> aImageview = Arrays.asList(myFirstIV, mysecondIV,
				myThirdIV, myFourthIV);
		final List<RelativeLayout> aImageviewProgress = Arrays.asList(
				myFirstPB, mySecondPB, myThirdPB, myFourthPB);
		// The "no gallery" text is shown only in the empty case; the thumbnail loop below then
		// hides all four slots.
		if (aGalleryInfo.size() == 0) {
			myNoGalleryDetailsTxt.setVisibility(View.VISIBLE);
		}

		// With more than four images, the overflow label shows how many are not displayed; for
		// example, 7 images give "+ 3". Tapping it opens the gallery view with the whole list.
		// With four or fewer images the label is hidden.
		if (aGalleryInfo.size() > 4) {
			final ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfos = new ArrayList<MHAReturnValues.GalleryInfo>();
			new MHAReturnValues().getGalleryInfoInstance();

			// Wraps every URL in a GalleryInfo so the list can be passed on as JSON under
			// GSON_ARRAYLIST.
			for (int i = 0; i < aGalleryInfo.size(); i++) {

				MHAReturnValues.GalleryInfo aGalleryImagesInfo = new MHAReturnValues()
						.getGalleryInfoInstance();
				aGalleryImagesInfo.setGalleryUrl(aGalleryInfo.get(i));
				aGalleryInfos.add(aGalleryImagesInfo);
			}

			myImageCoutnDisplayTXT.setText("+ " + (aGalleryInfo.size() - 4)

			);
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
					aBundle.putString("HOSPITAL_RATING",
							myDetails.getHospitalRating());

					aBundle.putString("HOSPITAL_ID",
							myDetails.getHospitalInfoId());

					Gson gson = new Gson();
					String json = gson.toJson(aGalleryInfos);
					aBundle.putString("GSON_ARRAYLIST", json);

					aBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);

					myFragmentManager
							.updateContent(MHAScreenGalleryView.URI, aBundle);
				}
			});
		} else {
			myImageCoutnDisplayTXT.setVisibility(View.GONE);
		}

		// Slot j is filled when an image exists at index j. For example, 2 images fill slots 0 and
		// 1 and hide slots 2 and 3 together with their progress layouts. With 0 images, size - 1
		// is -1, so every slot is hidden.
		for (int j = 0; j < 4; j++) {
			if (j <= aGalleryInfo.size() - 1) {

				final ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfos = new ArrayList<MHAReturnValues.GalleryInfo>();
				new MHAReturnValues().getGalleryInfoInstance();

				MHAHelper.loadProgressImage(getActivity(),
						aGalleryInfo.get(j), aImageview.get(j));

				// Each filled slot builds its own full copy of the URL list. So any thumbnail
				// opens the detail view with all the images, not just the four shown.
				for (int i = 0; i < aGalleryInfo.size(); i++) {

					MHAReturnValues.GalleryInfo aGalleryImagesInfo = new MHAReturnValues()
							.getGalleryInfoInstance();
					aGalleryImagesInfo.setGalleryUrl(aGalleryInfo.get(i));
					aGalleryInfos.add(aGalleryImagesInfo);

				}

				// The slot index stored as the tag is sent as POSITION, so the detail view starts
				// at the tapped image.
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
						aBundle.putString("HOSPITAL_RATING",
								myDetails.getHospitalRating());
						aBundle.putString("HOSPITAL_ID",
								myDetails.getHospitalInfoId());

						Gson gson = new Gson();
						String json = gson.toJson(aGalleryInfos);
						aBundle.putString("GSON_ARRAYLIST", json);

						aBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);

						myFragmentManager.updateContent(
								MHAScreenGalleryDetailView.URI, aBundle);
					}
				});
			} else {

				aImageviewProgress.get(j).setVisibility(View.GONE);
				aImageview.get(j).setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Initializes the map, ignoring any failure
	 */
	private void checkGpsStatus() {

		try {
			// Only wraps map setup so that any exception is printed instead of propagating; no GPS
			// or location-provider check happens here.
			googleMapInitialize();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the google map for marker plotting
	 */

	private void googleMapInitialize() {

		try {
			// The map fragment is looked up in the activity's fragment manager, not in this
			// fragment's child manager, and onDestroyView removes it from there too. getMap()
			// returns null when the map cannot be provided yet, which leads to the toast below.
			myGoogleMap = ((SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.inflate_details_screen_backlayout_MAP))
					.getMap();
			if (myGoogleMap != null) {
				myGoogleMap.clear(); // Clears the exisitng plotted points, lines
										// in the map.
				plotLocation(mySpotLatitude, mySpotLongitude);

			} else {
				Toast.makeText(getActivity(), "Sorry! unable to create map",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception aError) {

			Log.e("Map", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	/**
	 * For disable the zoom function in google map if the app have.
	 */
	private void disableZoomFunctionality() {
		// Hides only the on-screen zoom buttons; pinch and double-tap zoom are controlled by other
		// UiSettings flags.
		try {
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used to plot the location in map.
	 * 
	 * @param aLatitude
	 *            :latitude of the location
	 * @param aLongitude
	 *            : longitude of the location
	 * 
	 */
	private void plotLocation(double aLatitude, double aLongitude) {
		// Either coordinate being exactly 0.0 counts as no location, so (0.0, 77.59) is skipped
		// and no camera move, marker or adapter is set. If myGoogleMap was never obtained, the
		// first map call throws and the catch below swallows it.
		if (aLatitude != 0.0 && aLongitude != 0.0) {
			try {
				myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(aLatitude, aLongitude), DEFAULT_ZOOM));
				// Must run before addMarker, because the marker icon comes from myMarkerId.
				setMarker();

				myLocMarker = myGoogleMap.addMarker(new MarkerOptions()
						.position(new LatLng(aLatitude, aLongitude))
						.icon(BitmapDescriptorFactory.fromResource(myMarkerId))
						.title(myDetails.getHospitalName()).snippet("")

				);
				// Centres the icon on the coordinate instead of using the default bottom-centre
				// anchor.
				myLocMarker.setAnchor(0.5f, 0.5f);
				myLocMarker.showInfoWindow();
				// Returning null from getInfoWindow keeps the default window frame, and
				// getInfoContents supplies the view shown inside it.
				myGoogleMap
						.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

							@Override
							public View getInfoWindow(Marker marker) {

								return null;
							}

							@Override
							public View getInfoContents(Marker marker) {

								// Getting view from the layout file layout_map_snippet
								View view = getActivity().getLayoutInflater()
										.inflate(R.layout.layout_map_snippet,
												null);

								try {
									TextView aHospitalNameTXT = (TextView) view
											.findViewById(R.id.layout_map_snippet_TXT);
									TextView aAddress = (TextView) view
											.findViewById(R.id.layout_map_snippet_TXT_address);

									Button aViewDetailsBTN = (Button) view
											.findViewById(R.id.inflate_popup_window_filters_filter_BTN_view_details);
									// The snippet layout contains a details button, which this
									// screen hides.
									aViewDetailsBTN.setVisibility(
										View.GONE);
									aHospitalNameTXT.setText(marker.getTitle());
									// The second line of the snippet shows the category type name,
									// read from myDetails.
									aAddress.setText(myDetails.getTypeName());

								} catch (Exception aError) {

								}


								return view;
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Get address from the lat lng
	 * 
	 * @param latitude
	 * @param longitude
	 * @return:address
	 */
	private String getAddress(double latitude, double longitude) {

		String aAddress = "";
		try {
			List<Address> addresses = null;
			Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
			try {
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String address = addresses.get(0).getAddressLine(0);
			String city = addresses.get(0).getAddressLine(1);
			String country = addresses.get(0).getAddressLine(2);
			aAddress = address + ", " + city;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aAddress;
	}

	/**
	 * Method to navigate to review page which checks the category
	 */
	private void postReview() {

		// Blood banks and doctors have dedicated review screens keyed by those screens' own
		// constants. Every other category goes to the hospital review screen with literal keys,
		// plus RATING_TYPE so that screen receives the category.
		if (CATEGORY_TYPE.equals(CATEGORY_BLOODBANK)) {
			final Bundle aBloodbankBundle = new Bundle();
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ID,
					myDetails.getHospitalInfoId());
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_NAME,
					myDetails.getHospitalName());
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_RATING,
					myDetails.getHospitalRating());
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_ADDRESS,
					myDetails.getHospitalAddress());
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_HOSPITAL_REVIEW_COUNT,
					myDetails.getHospitalReviewCount());
			// The user id is read from the database at the moment of the tap, through
			// getUserDetailInfo.
			aBloodbankBundle.putString(
					MHAScreenReviewBloodbanks.BUNDLE_USER_ID,
					getUserDetailInfo().getUserId());

			myFragmentManager.updateContent(
					MHAScreenReviewBloodbanks.URI, aBloodbankBundle);
		} else if (CATEGORY_TYPE.equals(CATEGORY_DOCTORS)) {

			Bundle aDoctorsBundle = new Bundle();
			aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_ID,
					myDetails.getHospitalInfoId());
			aDoctorsBundle.putString(
					MHAScreenReviewDoctors.BUNDLE_DOCTOR_ADDRESS,
					myDetails.getHospitalAddress());
			aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_DOCTOR_NAME,
					myDetails.getHospitalName());
			aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_RATING,
					myDetails.getHospitalRating());
			aDoctorsBundle.putString(
					MHAScreenReviewDoctors.BUNDLE_REVIEW_COUNT,
					myDetails.getHospitalReviewCount());
			aDoctorsBundle.putString(MHAScreenReviewDoctors.BUNDLE_USER_ID,
					getUserDetailInfo().getUserId());
			myFragmentManager.updateContent(
					MHAScreenReviewDoctors.URI, aDoctorsBundle);
		} else {

			Bundle aHospitalBundle = new Bundle();
			aHospitalBundle.putString("HOSPITAL_NAME",
					myDetails.getHospitalName());

			aHospitalBundle.putString("HOSPITAL_ID",
					myDetails.getHospitalInfoId());
			aHospitalBundle.putString("HOSPITAL_TYPE",
					myDetails.getTypeName());
			aHospitalBundle.putString("HOSPITAL_ADDRESS",
					myDetails.getHospitalAddress());
			aHospitalBundle.putString("HOSPITAL_RATING_HEADER",
					myDetails.getHospitalRating());
			aHospitalBundle.putString("REVIEW_COUNT",
					myDetails.getHospitalReviewCount());
			aHospitalBundle.putString("USER_ID", getUserDetailInfo()
					.getUserId());

			aHospitalBundle.putString("RATING_TYPE", CATEGORY_TYPE);
			myFragmentManager.updateContent(
					MHAScreenReviewHospital.URI, aHospitalBundle);
		}

	}

	/**
	 * Method to load review to the screen
	 */
	private void readAllReviews() {
		Bundle aReviewBundle = new Bundle();
		aReviewBundle.putString("HOSPITAL_ID", myDetails.getHospitalInfoId());
		aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME,
				myDetails.getHospitalName());
		aReviewBundle.putString("CATEGORY_VIEW_TYPE", CATEGORY_TYPE);
		// The all-review screen receives only the id, the name and the category.
		myFragmentManager.updateContent(MHAScreenAllReviewScreen.URI,
				aReviewBundle);
	}

	@Override
	public void onClick(View aView) {
		// Dispatches clicks from the four action buttons, the read-all text and the write-review
		// layout. The rate button and the write-review layout both lead to postReview.
		switch (aView.getId()) {

		case R.id.inflate_details_screen_backlayout_TXT_read_all_review:
			readAllReviews();
			break;
		case R.id.inflate_details_screen_backlayout_LAY_btn:
			postReview();
			break;

		case R.id.inflate_details_screen_frontlayout_BTN_call:
			contactUsScreen(myDetails.getHospitalPhoneNumber(),
					myDetails.getHospitalName());
			break;

		case R.id.inflate_details_screen_frontlayout_BTN_seenhere:
			showAlertForShare();
			break;

		case R.id.inflate_details_screen_frontlayout_BTN_bookmark:

			try {

				// The tag holds the current icon id and is compared with equals against the
				// autoboxed id. The toggle therefore follows the tag, not a fresh database lookup.
				if(myBookmarkBtn.getTag().equals(R.drawable.icon_bookmark_checked)){
				// The database change comes first. If it throws, the catch skips the icon and tag
				// update, so the button keeps showing the old state.
				myDBHelper.deleteBookmarkDetail(myDetails
						.getHospitalInfoId(), CATEGORY_TYPE);
				myBookmarkBtn.setBackgroundResource(R.drawable.icon_bookmark);
				myBookmarkBtn.setTag(R.drawable.icon_bookmark);
				}else{
					myDBHelper.insertBookmarkDetail(myDetails,CATEGORY_TYPE,
							BOOKMARK_STATUS, myDetails
							.getHospitalInfoId());
					myBookmarkBtn.setBackgroundResource(R.drawable.icon_bookmark_checked);
					myBookmarkBtn.setTag(R.drawable.icon_bookmark_checked);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.inflate_details_screen_frontlayout_BTN_rate:

			postReview();
			break;


		}

	}

	/**
	 * Used to fetch the user information From DB
	 * 
	 * @return UserDetailInfo : object
	 */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		// Uses a separate helper instance rather than myDBHelper.
		MHADBHelper aDbHelper = new MHADBHelper(getActivity());
		return aDbHelper.getUserDetails();
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map fragment is registered with the activity's fragment manager, so it outlives this
		// view unless it is removed here.
		try {
			SupportMapFragment aMapFragment = ((SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.inflate_details_screen_backlayout_MAP));

			if (aMapFragment != null)
				getActivity().getSupportFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}

}

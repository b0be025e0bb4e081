/*
 * Shows a list of facility or doctor entries, picking the row layout by category mode, and turns
 * taps on a row's call, email, direction, gallery and review-count controls into dialogs, intents
 * or screen changes through MHAFragmentManager. Two lists hold the same entries:
 * myDetailsInfoDummyList is the full set, and myDetailsInfoOrgList is what the list shows.
 * updateContent replaces both, while filter rebuilds the shown one from the full one and swaps in
 * a no-records label. Each tappable control carries its row position as a tag, and the shared
 * onClick uses that tag to look the entry up in the shown list as it stands at tap time.
 */
package com.dortabex.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.screen.MHAScreenAllReviewScreen;
import com.dortabex.screen.MHAScreenCommonListManager;
import com.dortabex.screen.MHAScreenGalleryView;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenReviewHospital;
import com.dortabex.screen.MHAScreenRouteMap;
import com.dortabex.utilities.MHACircularImageView;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.QuickReturnListView;
import com.dortabex.utilities.map.MHAGpsTracker;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAReturnValues.DetailInfo;

import java.util.ArrayList;
import java.util.Locale;

public class MHAListAdapter extends BaseAdapter implements OnClickListener, MHACommonValues {

	/**
	 * Host activity; it inflates rows, starts the call and email intents, and backs the session,
	 * fragment manager and database helper built from it.
	 */
	private FragmentActivity myContext;

	private LayoutInflater myInflater;
	/**
	 * The list that getCount, getItem and every tag lookup read; filter clears and refills it in
	 * place.
	 */
	private ArrayList<MHAReturnValues.DetailInfo> myDetailsInfoOrgList = new ArrayList<MHAReturnValues.DetailInfo>();
	/**
	 * Full, unfiltered entries; filter reads only from here, so clearing the shown list never
	 * loses data.
	 */
	private ArrayList<MHAReturnValues.DetailInfo> myDetailsInfoDummyList = new ArrayList<MHAReturnValues.DetailInfo>();
	private MHASession mySession;
	private String myCategoryMode = "";
	/**
	 * Mode from the previous updateContent call, kept only to detect a change of mode.
	 */
	private String myLastCategoryMode = "";
	private boolean IsCategoryModeChanged = false;
	/**
	 * Scratch value reused by every getView call; it holds the row's review count, or "0" when
	 * that count is an empty string.
	 */
	private String aReviewCount = "0";
	/**
	 * Label and list view that filter swaps between; if either is null, filter leaves visibility
	 * alone.
	 */
	private TextView myNoRecordsTXT;
	private QuickReturnListView myListView;
	private MHAFragmentManager myFragmentManager;
	/**
	 * Optional; when set, it receives the shown list after each filter call.
	 */
	OnFilterListListener myFilterCompleteListener;

	// constructor for init adapter
	public MHAListAdapter(FragmentActivity aCtx, ArrayList<MHAReturnValues.DetailInfo> aHospitalList, String aCategoryMode,
			TextView aNoRecordsTXT, QuickReturnListView aListView) {
		// Entries are copied one by one into two new lists, so later clearing them does not touch
		// the caller's list, though both still hold the same DetailInfo objects. The last mode
		// starts equal to the current one, so IsCategoryModeChanged starts false.
		this.myContext = aCtx;
		myInflater = (LayoutInflater) aCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mySession = new MHASession(aCtx);
		myFragmentManager = new MHAFragmentManager(myContext);
		myCategoryMode = aCategoryMode;
		myLastCategoryMode = aCategoryMode;
		for (DetailInfo aList : aHospitalList) {
			myDetailsInfoOrgList.add(aList);
		}
		for (DetailInfo aList : aHospitalList) {
			myDetailsInfoDummyList.add(aList);
		}

		this.myNoRecordsTXT = aNoRecordsTXT;
		this.myListView = aListView;
	}

	/**
	 * Counts the shown list, so after a narrowing filter the row count drops with it.
	 */
	@Override
	public int getCount() {

		return myDetailsInfoOrgList.size();

	}

	/**
	 * Replaces both lists with aDetailsList, which also drops any active filter. It then compares
	 * the mode with the previous call's: hospital followed by doctors sets the flag true and
	 * stores doctors, and a second doctors call sets it false again.
	 */
	public void updateContent(ArrayList<MHAReturnValues.DetailInfo> aDetailsList, String aCategoryMode) {
		myDetailsInfoOrgList.clear();
		myDetailsInfoDummyList.clear();
		for (DetailInfo aList : aDetailsList) {
			myDetailsInfoOrgList.add(aList);
		}

		for (DetailInfo aList : aDetailsList) {
			myDetailsInfoDummyList.add(aList);
		}
		myCategoryMode = aCategoryMode;
		if (!myCategoryMode.equals(myLastCategoryMode)) {
			IsCategoryModeChanged = true;
			myLastCategoryMode = myCategoryMode;
		} else
			IsCategoryModeChanged = false;
		notifyDataSetChanged();
	}

	/**
	 * Indexes the shown list; a position past its end throws IndexOutOfBoundsException.
	 */
	@Override
	public DetailInfo getItem(int aListPosition) {

		return myDetailsInfoOrgList.get(aListPosition);
	}

	@Override
	public long getItemId(int aListPosition) {
		// The id is just the position, so ids shift whenever filter changes the shown list.
		return aListPosition;
	}

	/**
	 * The whole bind runs in one try block; any exception is printed and the view is returned in
	 * whatever state it had reached.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int aPosition, View aConvertView, ViewGroup aParent) {

		try {

			ViewHolder aHolder;
			// rows are never recycled; a fresh view is inflated every time
			aConvertView = null;

			if (IsCategoryModeChanged)
				aConvertView = null;

			// Each call inflates a new row, so a control hidden with GONE below never carries over
			// to another position.
			if (aConvertView == null) {
				aHolder = new ViewHolder();

				// Doctors get a layout with a circular photo and specialization; every other mode
				// gets the layout with gallery, type and bed count. Holder fields for the layout
				// not chosen stay null.
				if (myCategoryMode.equals(CATEGORY_DOCTORS)) {
					aConvertView = myInflater.inflate(
							R.layout.inflate_listitem_hospital_doctors, null);

					aHolder.myCircularIMG = (MHACircularImageView) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_IMG_doctor_image);
					aHolder.myDoctorSpecilizationTXT = (TextView) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_TXT_doctor_specialization);

				} else {
					aConvertView = myInflater.inflate(
							R.layout.inflate_listitem_hospital, null);
					aHolder.myGallerylay = (RelativeLayout) aConvertView.findViewById(R.id.inflate_listitem_hospital_LAY_image);
					aHolder.myHospitalTypeTxt = (TextView) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_TXT_hospital_type);
					aHolder.myHosiptalgalleryCountTXT = (TextView) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_TXT_gallery_count);
					aHolder.myHosiptalBedCountTXT = (TextView) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_TXT_bed_count);
					aHolder.myHospitalBedCountLAY = (RelativeLayout) aConvertView
							.findViewById(R.id.inflate_listitem_hospital_LAY_bed_count);
				}
				// These ids are looked up in whichever layout was inflated, so both layouts must
				// contain them.
				aHolder.myCallLay = (RelativeLayout) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_LAY_call);
				aHolder.myEmailLay = (RelativeLayout) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_LAY_email);
				aHolder.myGetDirectionLay = (RelativeLayout) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_LAY_get_direction);
				aHolder.myHospitalNameTxt = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_hospital_name);
				aHolder.myHosiptalAddress1TXT = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_address1);
				aHolder.myHosiptalAddress2TXT = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_address2);
				aHolder.myHosiptalRatingTXT = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_rating);
				aHolder.myHosiptalReviewCountTXT = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_total_reviews);
				aHolder.myHosiptalDistanceTXT = (TextView) aConvertView
						.findViewById(R.id.inflate_listitem_hospital_TXT_distance);
				aConvertView.setTag(aHolder);
			} else {
				aHolder = (ViewHolder) aConvertView.getTag();
			}

			// Read from the shown list at bind time and kept final, because the review-count
			// listener below closes over this entry and position.
			final DetailInfo aHospitalInfo = getItem(aPosition);
			aHolder.myHospitalNameTxt.setText(aHospitalInfo.getHospitalName());
			aHospitalInfo.getHospitalAddress().split(",");
			aHolder.myHosiptalAddress1TXT.setText(aHospitalInfo.getHospitalAddress());
			aHolder.myHosiptalAddress2TXT.setText(aHospitalInfo.getHospitalCity());
			// The review count is hidden for doctors and blood banks and shown for every other
			// mode.
			if (myCategoryMode.equals(CATEGORY_DOCTORS)) {
				aHolder.myHosiptalReviewCountTXT.setVisibility(View.GONE);
				aHolder.myDoctorSpecilizationTXT
						.setText(aHospitalInfo.getDoctorSpecialization());
			} else if (myCategoryMode.equals(CATEGORY_BLOODBANK)) {
				aHolder.myHosiptalReviewCountTXT.setVisibility(View.GONE);
			} else {
				aHolder.myHosiptalReviewCountTXT.setVisibility(View.VISIBLE);
			}

			// An empty review count becomes "0" before getReviewCountText formats it.
			if (!aHospitalInfo.getHospitalReviewCount().equals(""))
				aReviewCount = aHospitalInfo.getHospitalReviewCount();
			else
				aReviewCount = "0";
			
			aHolder.myHosiptalReviewCountTXT.setText(MHAHelper.getReviewCountText(aReviewCount));
			// UNDERLINE REVIEW COUNT
			aHolder.myHosiptalReviewCountTXT.setPaintFlags(aHolder.myHosiptalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// Locations are "latitude,longitude" strings split on the comma, so "12.9,77.6" gives
			// two parts. If the session has no current location, the pair stays as two empty
			// strings and is passed to getDistanceInKM as it is.
			String[] aCurrentlocation = { "", "" };
			String[] aToLocation = { "0", "0" };

			if (mySession.getCurrentLocation().length() > 0)
				aCurrentlocation = mySession.getCurrentLocation().split(",");
			if (aHospitalInfo.getLocation().trim().length() > 0)
				aToLocation = aHospitalInfo.getLocation().split(",");
			// An empty hospital location keeps the "0" defaults, so the row counts as having no
			// coordinates.
			double alatitude = Double.parseDouble(aToLocation[0]);
			double alongitude = Double.parseDouble(aToLocation[1]);

			// A row counts as having coordinates only if both are non-zero, so "0,77.6" hides the
			// direction control just like an empty location.
			if (alatitude != 0 && alongitude != 0) {
				String myDistanceStr = "";
				
				myDistanceStr = MHAGpsTracker.getDistanceInKM(aCurrentlocation[0], aCurrentlocation[1], aToLocation[0],
						aToLocation[1]);
				aHolder.myHosiptalDistanceTXT.setText(myDistanceStr);
				// A distance of exactly "0 km" also hides the direction control, although the
				// distance text stays on screen.
				if(myDistanceStr.equals("0 km"))
				{
					aHolder.myGetDirectionLay.setVisibility(View.GONE);
				}
			} else {
				aHolder.myGetDirectionLay.setVisibility(View.GONE);
			}
			// Position tags are boxed Integers; onClick reads them either by parsing toString or
			// by a direct cast, and both give the same index.
			aHolder.myCallLay.setTag(aPosition);
			aHolder.myEmailLay.setTag(aPosition);
			aHolder.myCallLay.setOnClickListener(this);
			aHolder.myEmailLay.setOnClickListener(this);
			aHolder.myGetDirectionLay.setTag(aPosition);
			aHolder.myGetDirectionLay.setOnClickListener(this);

			// The listener set here is replaced by the anonymous one a few lines below, so taps on
			// the count are handled there rather than in onClick.
			aHolder.myHosiptalReviewCountTXT.setTag(aPosition);
			aHolder.myHosiptalReviewCountTXT.setOnClickListener(this);

			// MHAHelper colours the rating label from the rating value.
			MHAHelper.setRatingColor(aHospitalInfo.getHospitalRating(), aHolder.myHosiptalRatingTXT);
			if (myCategoryMode.equals(CATEGORY_DOCTORS)) {
				// Uses the first gallery entry as the doctor's photo, so each doctor entry needs
				// at least one; an empty list throws, and the outer catch prints it. The same
				// placeholder drawable is passed for both image arguments.
				MHAHelper.loadImageView(myContext, aHolder.myCircularIMG, 
						aHospitalInfo.getGalleryArrayList().get(0), R.drawable.icon_onloading_no_profile, R.drawable.icon_onloading_no_profile);
			} else {

				aHolder.myHospitalTypeTxt.setText(aHospitalInfo.getTypeName());

				// Only in non-doctor modes is the call control hidden when the phone number is an
				// empty string.
				if (aHospitalInfo.getHospitalPhoneNumber().equals("")) {
					aHolder.myCallLay.setVisibility(View.GONE);
				} else {
					aHolder.myCallLay.setVisibility(View.VISIBLE);
				}
				String aImageCountSTR = "0";
				// A gallery count that isHelper's isInteger rejects falls back to "0" and hides
				// the gallery block: "5" shows "5", while "" or "n/a" hides it.
				if (MHAHelper.isInteger(aHospitalInfo.getHospitalGalleryCount()))
					aImageCountSTR = aHospitalInfo.getHospitalGalleryCount();
				if (aImageCountSTR.equals("0")) {
					aHolder.myGallerylay.setVisibility(View.GONE);
				} else
					aHolder.myHosiptalgalleryCountTXT.setText(aImageCountSTR);
				String aBedCountSTR = "0";
				// Bed count follows the same rule: it is shown only when the value is an integer
				// other than "0".
				if (MHAHelper.isInteger(aHospitalInfo.getHospitalBedCount()))
					aBedCountSTR = aHospitalInfo.getHospitalBedCount();
				if (aBedCountSTR.equals("0")) {
					aHolder.myHospitalBedCountLAY.setVisibility(View.GONE);
				} else
					aHolder.myHosiptalBedCountTXT.setText(aBedCountSTR);

				// Only non-doctor rows get a gallery tap handler, since myGallerylay is null in
				// the doctor layout.
				aHolder.myGallerylay.setTag(aPosition);
				aHolder.myGallerylay.setOnClickListener(this);

			}

			aHolder.myHosiptalReviewCountTXT.setClickable(true);
			aHolder.myHosiptalReviewCountTXT.setTag(aPosition);
			aHolder.myHosiptalReviewCountTXT.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// An empty or "0" review count offers a "Be first to review" dialog. Any
						// other count opens the all-reviews screen with the entry's id, mode and
						// name.
						if (aHospitalInfo.getHospitalReviewCount().equals("") || aHospitalInfo.getHospitalReviewCount().equals("0")) {

							MHADoubleButtonAlert.showAlert(myContext, "MHA", "Be first to review",
									new MHAAlertDoubleButtonClickListener() {
								// The right button has no action here.
								@Override
								public void onRightButtonClick() {
								}
								@Override
								public void onLeftButtonClick() {
									// The position goes into a static field on
									// MHAScreenCommonListManager before branching. A logged-in
									// user goes straight to the review screen; otherwise
									// onResumeFlag is set and the login screen is shown, and that
									// static state outlives this call.
									MHAScreenCommonListManager.myPosition = aPosition;
									if (mySession.IsLoggedIn())
										reviewDetailScreen(MHAScreenCommonListManager.myPosition);
									else {
										MHAScreenCommonListManager.onResumeFlag = true;
										myFragmentManager.updateContent(MHAScreenLoginMain.URI, null);
									}
								}

							});

						} else {
							Bundle aReviewBundle = new Bundle();
							aReviewBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
							aReviewBundle.putString("CATEGORY_VIEW_TYPE", myCategoryMode);
							aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME, aHospitalInfo.getHospitalName());
							myFragmentManager.updateContent(MHAScreenAllReviewScreen.URI, aReviewBundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aConvertView;
	}

	@Override
	public void onClick(View aView) {

		// Dispatches by the clicked view's id, and reads the row position from its tag; ids with
		// no case fall through to default.
		switch (aView.getId()) {
		case R.id.inflate_listitem_hospital_LAY_call:
			// Looks the entry up by tag and hands its phone number and name to contactUsScreen,
			// which asks for confirmation before dialing.
			contactUsScreen(myContext, getItem(Integer.parseInt(aView.getTag()
					.toString())).getHospitalPhoneNumber(), getItem(Integer.parseInt(aView.getTag()
							.toString())).getHospitalName());
			Log.e("CALL", " " + aView.getTag());
			break;
		case R.id.inflate_listitem_hospital_LAY_email:
			// Passes the entry's email address as the only recipient of the feedback mail.
			sendFeedBack(getItem(Integer.parseInt(aView.getTag().toString())).getHospitalEmail());
			Log.e("EMAIL", " " + aView.getTag());
			break;
		case R.id.inflate_listitem_hospital_LAY_get_direction:
			Log.e("GET DIRECTION", " " + aView.getTag());
			String[] aToLocation = { "", "" };
			// Re-splits the stored location of the tapped entry in the shown list; the string
			// needs at least two comma-separated numbers, otherwise parsing or indexing throws.
			aToLocation = myDetailsInfoOrgList.get((Integer) aView.getTag()).getLocation().split(",");

			double alatitude = Double.parseDouble(aToLocation[0]);
			double alongitude = Double.parseDouble(aToLocation[1]);
			MHAReturnValues.DetailInfo aHospitalInfo = getItem((Integer) aView.getTag());
			if (alatitude != 0 && alongitude != 0) {
				Bundle aBundle = new Bundle();
				aBundle.putString("latitude", aToLocation[0]);
				aBundle.putString("longitude", aToLocation[1]);
				aBundle.putString("value", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalName());
				aBundle.putString("HOSPITAL_ADDRESS", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalAddress());
				aBundle.putString("HOSPITAL_ID", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalInfoId());
				aBundle.putString("HOSPITAL_CATEGORY", myCategoryMode);
				aBundle.putString("HOSPITAL_NAME", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalName());
				aBundle.putString("phone", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalPhoneNumber());

				// Besides the separate strings, the whole DetailInfo goes to the route map as Gson
				// JSON under GSON_ARRAYLIST.
				Gson gson = new Gson();
				String json = gson.toJson(aHospitalInfo);
				aBundle.putString("GSON_ARRAYLIST", json);
				myFragmentManager.updateContent(MHAScreenRouteMap.URI, aBundle);
			} else {
				// Otherwise a failure alert reports that no location value is available.
				if ("0 km".equalsIgnoreCase("0 km"))
					MHASingleButtonAlert.showPopAlert(myContext, "MHA", "Location value not available",
							R.layout.layout_custom_alert_failure);

			}

			break;
		case R.id.inflate_listitem_hospital_LAY_image:

			// A non-empty gallery list is wrapped as GalleryInfo objects and serialized to JSON
			// for the gallery screen, along with the entry's name, rating, address, type, review
			// count and id; an empty list only shows an alert.
			if (getItem(Integer.parseInt(aView.getTag()
					.toString())).getGalleryArrayList().size() > 0) {
				ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfo = getGallerData(getItem(Integer.parseInt(aView.getTag()
						.toString())).getGalleryArrayList());

				Bundle aBundle = new Bundle();
				aBundle.putString("HOSPITAL_NAME", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalName());
				aBundle.putString("CATEGORY_VIEW_TYPE", myCategoryMode);
				aBundle.putString("HOSPITAL_RATING", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalRating());
				aBundle.putString("HOSPITAL_ADDRESS", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalAddress());
				aBundle.putString("HOSPITAL_TYPE", getItem(Integer.parseInt(aView.getTag()
						.toString())).getTypeName());
				aBundle.putString("REVIEW_COUNT", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalReviewCount());
				aBundle.putString("HOSPITAL_ID", getItem(Integer.parseInt(aView.getTag()
						.toString())).getHospitalInfoId());
				Gson gson = new Gson();
				String json = gson.toJson(aGalleryInfo);
				aBundle.putString("GSON_ARRAYLIST", json);
				myFragmentManager.updateContent(MHAScreenGalleryView.URI, aBundle);

			} else {
				MHASingleButtonAlert.showPopAlert(myContext, "MHA", "No gallery image available",
						R.layout.layout_custom_alert_failure);

			}

			Log.e("GALLERY", " " + aView.getTag());
			break;
		default:
			break;
		}

	}

	// FOR REVIEW ONLY
	public void reviewDetailScreen(int aListPosition) {
		// Builds the review screen bundle only for hospital, clinic and diagnostics modes; any
		// other mode does nothing. The position is usually the static one stored by the review
		// dialog, and it indexes the shown list as it is now.
		DetailInfo aHospitalInfo = myDetailsInfoOrgList.get(aListPosition);
		if (aHospitalInfo != null) {
			Bundle aHospitalBundle, aClinicBundle, aDiagnosticsBundle;
			// Switching on a String throws NullPointerException if myCategoryMode is null, so it
			// must always hold a value.
			switch (myCategoryMode) {
			// All three cases put the same keys and differ only in RATING_TYPE, which carries the
			// mode; USER_ID comes from the stored user record.
			case CATEGORY_HOSPITAL:
				aHospitalBundle = new Bundle();
				aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
				aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
				aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
				aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
				aHospitalBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
				aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
				aHospitalBundle.putString("USER_ID", getUserDetailInfo().getUserId());
				aHospitalBundle.putString("RATING_TYPE", CATEGORY_HOSPITAL);
				aHospitalBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
				myFragmentManager.updateContent(MHAScreenReviewHospital.URI,
						aHospitalBundle);
				break;
			case CATEGORY_CLINICS:
				aClinicBundle = new Bundle();
				aClinicBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
				aClinicBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
				aClinicBundle.putString("USER_ID", getUserDetailInfo().getUserId());
				aClinicBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
				aClinicBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
				aClinicBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
				aClinicBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
				aClinicBundle.putString("RATING_TYPE", CATEGORY_CLINICS);
				aClinicBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
				myFragmentManager.updateContent(MHAScreenReviewHospital.URI,
						aClinicBundle);
				break;
			case CATEGORY_DIAGNOSTICS:
				aDiagnosticsBundle = new Bundle();
				aDiagnosticsBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
				aDiagnosticsBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
				aDiagnosticsBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
				aDiagnosticsBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
				aDiagnosticsBundle.putString("HOSPITAL_RATING_HEADER", aHospitalInfo.getHospitalRating());
				aDiagnosticsBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
				aDiagnosticsBundle.putString("USER_ID", getUserDetailInfo().getUserId());
				aDiagnosticsBundle.putString("RATING_TYPE", CATEGORY_DIAGNOSTICS);
				aDiagnosticsBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
				myFragmentManager.updateContent(MHAScreenReviewHospital.URI,
						aDiagnosticsBundle);
				break;
			default:
				break;
			}
		}

	}

	// FOR REVIEW ONLY
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		// Each call opens a new database helper and reads the stored user details;
		// reviewDetailScreen calls it once per bundle.
		MHADBHelper aHelper = new MHADBHelper(myContext);
		return aHelper.getUserDetails();
	}

	/**
	 * FUNCTION USED FOR CALL TO HOSPITAL
	 */
	public static void contactUsScreen(final Context aContext, final String aContactNumber, final String aHospitalName) {

		// The call starts only from the alert's CALL callback, with a "tel:" URI built from the
		// number. ACTION_CALL dials directly, so the app needs the CALL_PHONE permission.
		MHASingleButtonAlert.showAlert(aContext, "MHA", "Contact the " + aHospitalName + " to enquiry", "CALL",
				new MHASingleButtonAlert.onDialogClick() {
			@Override
			public void onDialogClose() {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + aContactNumber));
				aContext.startActivity(callIntent);
			}
		});
	}

	/**
	 * FUNCTION USED FOR SEND EMAIL
	 */
	private void sendFeedBack(String aFeedBackEmail) {
		// The message/rfc822 type limits the chooser to mail-capable apps. The subject is built
		// from the app_name string, and the body is left empty.
		try {
			Intent aEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
			aEmailIntent.setType("message/rfc822");
			aEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { aFeedBackEmail });
			aEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reg: "
					+ myContext.getResources().getString(R.string.app_name) + " | Feedback ");
			aEmailIntent.putExtra(Intent.EXTRA_TEXT, "");
			try {
				myContext.startActivity(Intent.createChooser(aEmailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex1) {
				// With no app able to take the intent, a toast is shown instead of letting the
				// exception escape; any other failure is only printed.
				Toast.makeText(myContext, "There are no email clients installed.", Toast.LENGTH_SHORT)
				.show();
			}

		} catch (Exception aExecption) {
			aExecption.printStackTrace();
		}
	}

	/**
	 * FUNCTION USED FOR GALLERY
	 */

	private ArrayList<MHAReturnValues.GalleryInfo> getGallerData(ArrayList<String> aList) {
		// Wraps each URL string in a new GalleryInfo, keeping the order; an empty input gives an
		// empty list.
		ArrayList<MHAReturnValues.GalleryInfo> aGalleryInfos = new ArrayList<MHAReturnValues.GalleryInfo>();
		MHAReturnValues aStaticValues = new MHAReturnValues();
		aStaticValues.getGalleryInfoInstance();
		for (int i = 0; i < aList.size(); i++) {
			MHAReturnValues.GalleryInfo aGalleryInfo = new MHAReturnValues().getGalleryInfoInstance();
			aGalleryInfo.setGalleryUrl(aList.get(i));
			aGalleryInfos.add(aGalleryInfo);

		}

		return aGalleryInfos;
	}

	/**
	 * Per-row view references filled once at inflate time; the fields that belong to the layout
	 * not inflated stay null.
	 */
	static class ViewHolder {
		// COMMON
		TextView myHospitalNameTxt;
		TextView myHosiptalAddress1TXT;
		TextView myHosiptalAddress2TXT;
		TextView myHosiptalRatingTXT;
		TextView myHosiptalReviewCountTXT;
		TextView myHosiptalDistanceTXT;
		RelativeLayout myGallerylay;

		// FOR DOCTORS
		TextView myDoctorSpecilizationTXT;
		MHACircularImageView myCircularIMG;

		// FOR HOSPITAL
		TextView myHosiptalBedCountTXT;
		TextView myHosiptalgalleryCountTXT;
		TextView myHospitalTypeTxt;
		RelativeLayout myHospitalBedCountLAY;

		// COMMON
		RelativeLayout myCallLay;
		RelativeLayout myEmailLay;
		RelativeLayout myGetDirectionLay;
	}

	// Filters the list by hospital name
	public void filter(String charText) {
		String aNoRecordsTxt;
		// Lower-cases the query in the default locale; an empty query restores every entry from
		// the full list.
		charText = charText.toLowerCase(Locale.getDefault());
		myDetailsInfoOrgList.clear();
		if (charText.length() == 0) {
			for (MHAReturnValues.DetailInfo aList : myDetailsInfoDummyList) {
				myDetailsInfoOrgList.add(aList);
			}
		} else {
			for (MHAReturnValues.DetailInfo wp : myDetailsInfoDummyList) {
				// Case-insensitive substring match on the name, so "city" matches "City General".
				if (wp.getHospitalName().toLowerCase()
						.contains(charText.toLowerCase())) {
					myDetailsInfoOrgList.add(wp);
				}
			}
		}
		// An empty result shows a message quoting the lower-cased query, such as No records found
		// for "xyz", and hides the list; any match swaps them back.
		if (myDetailsInfoOrgList != null && myListView != null
				&& myNoRecordsTXT != null) {
			if (myDetailsInfoOrgList.size() == 0) {
				aNoRecordsTxt = "No records found for \"" + charText + "\"";
				myNoRecordsTXT.setVisibility(View.VISIBLE);
				myNoRecordsTXT.setText(aNoRecordsTxt);
				myListView.setVisibility(View.GONE);
			} else {
				myNoRecordsTXT.setVisibility(View.GONE);
				myListView.setVisibility(View.VISIBLE);
			}
		}

		notifyDataSetChanged();

		// The listener receives the shown list itself rather than a copy, so later filter or
		// updateContent calls change what it holds.
		if (myFilterCompleteListener != null) {
			myFilterCompleteListener.onFilterCompleteLister(myDetailsInfoOrgList);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setFilterCompleteListener(OnFilterListListener aCompletedFilterListener) {
		this.myFilterCompleteListener = aCompletedFilterListener;
	}

	/**
	 * Callback fired at the end of each filter call with the resulting shown list.
	 */
	public interface OnFilterListListener {
		public void onFilterCompleteLister(ArrayList<DetailInfo> aFilteredList);
	}
}

/*
 * Shows the photo grid for one hospital, clinic or similar place, with its name, type, address,
 * rating and review count at the top. On creation it reads its arguments (including a JSON list of
 * gallery entries), fills the header and wires the grid, review count and back button. Tapping a
 * photo serializes the list again and opens the gallery detail screen at that position. Tapping
 * the review count opens the review list, or offers to write the first review. If the user must
 * log in first, onResumeFlag carries that wish until onResumeFragment runs after login.
 */
package com.dortabex.screen;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAGalleryGridAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

public class MHAScreenGalleryView extends MHAFragment implements MHAScreenMode, MHACommonValues{

	private MHAGalleryGridAdapter myAdapter;
	private GridView myPhotosGV;
	private TextView myRatingTXT,myHospitalTypeTxt,myAddressTXT,myHospitalNameTXT,myHospitalReviewCountTXT;
	/**
	 * Identifies this screen to MHAFragmentManager: the URI fragment is the simple class name.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenGalleryView.class.getSimpleName())
			.scheme(String.valueOf(5)).build();
	private MHAFragmentManager myFragmentManager;
	/**
	 * The review count starts as "0" and the mode as "", but getBundleValue overwrites both with
	 * whatever the arguments hold.
	 */
	private String myHospitalNameStr,myHospitalRatingstr,myHospitalAddressStr,myHospitalTypeStr,myHostpitalIDStr, myHospitalReviewCountStr ="0",myCategoryMode="";
	private MHASession mySession;
	/**
	 * Set only when a guest asks to write the first review and is sent to log in; onResumeFragment
	 * reads and clears it.
	 */
	private boolean onResumeFlag = false;
	public MHAScreenGalleryView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View rootView =inflater.inflate(R.layout.screen_galleryview, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView,getActivity());
		return rootView;
	}

	private void classAndWidgetInitialize(View aView) {
		try {
			// The views must be looked up before getBundleValue, because getBundleValue calls
			// loadvalues, which sets the adapter on myPhotosGV.
			myFragmentManager  = new MHAFragmentManager(getActivity());
			mySession = new MHASession(getActivity());
			myRatingTXT  = (TextView)aView.findViewById(R.id.screen_galleryview_TXT_review_rating);
			myHospitalTypeTxt  = (TextView)aView.findViewById(R.id.screen_galleryview_TXT_hospital_type);
			myAddressTXT  = (TextView)aView.findViewById(R.id.screen_galleryview_TXT_address2);
			myHospitalNameTXT = (TextView)aView.findViewById(R.id.screen_galleryview_TXT_hospital_name);
			myHospitalReviewCountTXT = (TextView)aView.findViewById(R.id.screen_galleryview_TXT_review_count);
			myPhotosGV  = (GridView)aView.findViewById(R.id.screen_galleryview_GRDV);

			getBundleValue();
			includeLayout(aView);
			setValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setValues calls equals on the category mode and the review count, so both must be non-null
	 * by the time it runs.
	 */
	private void setValues() {
		try {
			myHospitalNameTXT.setText(myHospitalNameStr);
			myHospitalTypeTxt.setText(myHospitalTypeStr);

			// Doctors and blood banks get no review count at all; for other categories an empty
			// count leaves the default text, not underlined.
			if(myCategoryMode.equals(CATEGORY_DOCTORS)){
				myHospitalReviewCountTXT.setVisibility(View.GONE);	
			}
			else if(myCategoryMode.equals(CATEGORY_BLOODBANK)){
				myHospitalReviewCountTXT.setVisibility(View.GONE);	
			}else{
				if(!myHospitalReviewCountStr.equals("")){
					myHospitalReviewCountTXT.setText(MHAHelper.getReviewCountText(myHospitalReviewCountStr));
					myHospitalReviewCountTXT.setPaintFlags(myHospitalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
			}
			// The listener is attached in every category, but a GONE view takes no taps, so for
			// doctors and blood banks it never fires.
			myHospitalReviewCountTXT.setClickable(true);
			
			myHospitalReviewCountTXT.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						// A count of "" or "0" means there is nothing to list, so the user is
						// asked to write the first review instead.
						if(!myHospitalReviewCountStr.equals("") && !myHospitalReviewCountStr.equals("0")){
							Bundle aReviewBundle = new Bundle();

							aReviewBundle.putString("HOSPITAL_ID",myHostpitalIDStr);
							aReviewBundle.putString("CATEGORY_VIEW_TYPE", myCategoryMode);
							aReviewBundle.putString(MHAScreenAllReviewScreen.HOSPITAL_TAG_NAME, myHospitalNameStr);
							myFragmentManager.updateContent(
									MHAScreenAllReviewScreen.URI,aReviewBundle);
						}else{
						MHADoubleButtonAlert.showAlert(getActivity(), "MHA",
								"Be first to review",
								new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() {

						@Override
						public void onRightButtonClick()
								{
								}

						@Override
						public void onLeftButtonClick()
								{

							// A guest is first sent to the login screen, and the flag makes
							// onResumeFragment open the review form once they come back logged in.
							if (mySession.IsLoggedIn()) {

								reviewDetailScreen();
							} else {
							
								// Log in first; the review screen opens on resume
								onResumeFlag = true;
								myFragmentManager.updateContent(
										MHAScreenLoginMain.URI, null);
							}

						}
								});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			MHAHelper.setRatingColor(myHospitalRatingstr, myRatingTXT);
			myAddressTXT.setText(myHospitalAddressStr);	
			

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the header fields into a DetailInfo and builds the review form's arguments from it.
	 * The rating goes under HOSPITAL_RATING_HEADER, not HOSPITAL_RATING. Hospitals, clinics and
	 * diagnostics all open MHAScreenReviewHospital and differ only in RATING_TYPE. Any other mode,
	 * such as doctors, falls to default and opens nothing.
	 */
	public void reviewDetailScreen() {
		MHAReturnValues.DetailInfo aHospitalInfo = new MHAReturnValues().getHospitalDetailInfoInstance();
		aHospitalInfo.setHospitalName(myHospitalNameStr);
		aHospitalInfo.setHospitalRating(myHospitalRatingstr);
		aHospitalInfo.setHospitalAddress(myHospitalAddressStr);
		aHospitalInfo.setTypeName(myHospitalTypeStr);
		aHospitalInfo.setHospitalInfoId(myHostpitalIDStr);
		aHospitalInfo.setHospitalReviewCount(myHospitalReviewCountStr);

		switch (myCategoryMode) {
		case CATEGORY_HOSPITAL:
			Bundle aHospitalBundle = new Bundle();
			aHospitalBundle.putString("HOSPITAL_NAME", aHospitalInfo.getHospitalName());
			aHospitalBundle.putString("HOSPITAL_ID", aHospitalInfo.getHospitalInfoId());
			aHospitalBundle.putString("HOSPITAL_TYPE", aHospitalInfo.getTypeName());
			aHospitalBundle.putString("HOSPITAL_ADDRESS", aHospitalInfo.getHospitalAddress());
			
			aHospitalBundle.putString("HOSPITAL_RATING_HEADER",aHospitalInfo.getHospitalRating());
			aHospitalBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
			// The user id is read from the local database at this point, so the caller should
			// already be logged in.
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
			aClinicBundle.putString("HOSPITAL_TYPE",aHospitalInfo.getTypeName());
			aClinicBundle.putString("HOSPITAL_ADDRESS",aHospitalInfo.getHospitalAddress());
			aClinicBundle.putString("HOSPITAL_RATING_HEADER",aHospitalInfo.getHospitalRating());
			aClinicBundle.putString("REVIEW_COUNT", aHospitalInfo.getHospitalReviewCount());
			aClinicBundle.putString("RATING_TYPE", CATEGORY_CLINICS);
			aClinicBundle.putString("LOGIN_TAG", "REVIEW_LOGIN_TAG");
			myFragmentManager.updateContent(MHAScreenReviewHospital.URI,aClinicBundle);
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
			
		
		default:
			break;
		}

	}

	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		// Each call builds a new MHADBHelper.
		return new MHADBHelper(getActivity()).getUserDetails();
	}

	/**
	 * Passes the whole list, not just the tapped entry, so the detail screen can start at POSITION
	 * and page through the rest. For example, tapping the third photo sends POSITION 2.
	 */
	protected void openGalleryDetailView(int position,ArrayList<MHAReturnValues.GalleryInfo> aGalleryList) {

		Bundle aBundle = new Bundle();
		aBundle.putInt("POSITION", position);
		aBundle.putString("CATEGORY_VIEW_TYPE", myCategoryMode);
		aBundle.putString("HOSPITAL_NAME", myHospitalNameStr);
		aBundle.putString("HOSPITAL_TYPE",myHospitalTypeStr);
		aBundle.putString("HOSPITAL_ADDRESS",myHospitalAddressStr);
		aBundle.putString("HOSPITAL_RATING",myHospitalRatingstr);
		aBundle.putString("REVIEW_COUNT",myHospitalReviewCountStr);
		aBundle.putString("HOSPITAL_ID",myHostpitalIDStr);
		
		
		
		Gson gson = new Gson();
		// The list goes under the same GSON_ARRAYLIST key, in the same JSON form that
		// getBundleValue reads, so the two screens can hand the list back and forth.
		final String json = gson.toJson(aGalleryList);
		aBundle.putString("GSON_ARRAYLIST", json);

		myFragmentManager.updateContent(MHAScreenGalleryDetailView.URI, aBundle);
	}

	private void getBundleValue() {
		try {
			// If there are no arguments, the first getString throws, the catch swallows it, and
			// the fields keep their defaults.
			Bundle aBundle = getArguments();
			myHospitalNameStr = getArguments().getString("HOSPITAL_NAME");
			myHospitalRatingstr	=	aBundle.getString("HOSPITAL_RATING");
			myHospitalAddressStr	=	aBundle.getString("HOSPITAL_ADDRESS");
			myHospitalTypeStr	=	aBundle.getString("HOSPITAL_TYPE");
			myHostpitalIDStr	=	aBundle.getString("HOSPITAL_ID");
			myHospitalReviewCountStr	=	aBundle.getString("REVIEW_COUNT");
			myCategoryMode	=	aBundle.getString("CATEGORY_VIEW_TYPE");

			String aGalleryJson = aBundle.getString("GSON_ARRAYLIST");
			Gson gson = new Gson();
			// The TypeToken keeps the generic element type, so Gson builds GalleryInfo objects and
			// not plain maps. A missing JSON string gives null here, so loadvalues throws, the
			// catch absorbs it, and the grid stays empty.
			ArrayList<MHAReturnValues.GalleryInfo> aGalleryList = gson.fromJson(aGalleryJson,
					new TypeToken<ArrayList<MHAReturnValues.GalleryInfo>>() {
			}.getType());

			loadvalues(aGalleryList);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadvalues(final ArrayList<MHAReturnValues.GalleryInfo> aGalleryList) {
		
		// For an empty list no adapter or click listener is set, so the grid shows nothing and
		// cannot be tapped.
		if (aGalleryList.size() > 0) {

			myAdapter = new MHAGalleryGridAdapter(getActivity(),aGalleryList);
			myPhotosGV.setAdapter(myAdapter);

			// The listener captures this same list, so the positions it reports match the list
			// that openGalleryDetailView serializes.
			myPhotosGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openGalleryDetailView(position,aGalleryList);
				}
			});
		}
	}

	private void includeLayout(View aView) {
		try {
			ImageButton aBackButtonBTN = (ImageButton) aView
					.findViewById(R.id.layout_header_with_back_button_BTN_back);
	
			aBackButtonBTN.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onResumeFragment() {
		// Clears the flag only after opening the form, so a later resume does not reopen it; if
		// the user came back still logged out, the flag stays set.
		if(mySession.IsLoggedIn() && onResumeFlag){
			reviewDetailScreen();
			onResumeFlag = false;
		}
		// Always returns false, whether or not the review form was opened.
		return false;
	}
}

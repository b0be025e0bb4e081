/*
 * Collects five category ratings for a hospital review and forwards them, together with the
 * hospital name received in the fragment arguments, to the next review step. Each RatingBar
 * mirrors its value into a paired TextView, and that text is both what validation checks and what
 * gets stored. Pressing the header's next control runs validation, writes the five ratings into
 * the arguments Bundle and passes that same Bundle to MHAScreenReviewFifth through
 * MHAFragmentManager. The header's back button returns to the previous screen.
 */
package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;

public class MHAScreenReviewFourth extends Fragment implements MHAScreenMode, MHACommonValues {

	/**
	 * Navigation key for this screen: a Uri whose fragment is the class's simple name, handed to
	 * MHAFragmentManager.updateContent by screens that open this one.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenReviewFourth.class.getSimpleName())
			.scheme(String.valueOf(5)).build();

	/**
	 * Holds the Bundle from getArguments(); the next handler adds the rating keys to this same
	 * object, so values from earlier review steps travel onward with it.
	 */
	private Bundle myBundle;
	private MHAFragmentManager myFragmentManager;
	private TextView myRatingDisplayTXT1,myRatingDisplayTXT2,myRatingDisplayTXT3,myRatingDisplayTXT4,myRatingDisplayTXT5, myHospitalNameTXT;
	private RatingBar myRatingBar1, myRatingBar2, myRatingBar3, myRatingBar4, myRatingBar5;
	/**
	 * Stays empty when no arguments were supplied, so the name TextView shows blank text rather
	 * than receiving null.
	 */
	private String myHospitalNameSTR = "";
	
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		View aRootView = aInflater.inflate(
				R.layout.screen_fourth_review, aContainer, false);
		classAndWidgetInitialize(aRootView);
		return aRootView;
	}

	/**
	 * Views are looked up before anything touches them, and the fragment manager is created first
	 * because the click listeners use it.
	 */
	private void classAndWidgetInitialize(View aView) {

		myFragmentManager = new MHAFragmentManager(getActivity());
		myRatingBar1 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB1);
		myRatingBar2 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB2);
		myRatingBar3 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB3);
		myRatingBar4 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB4);
		myRatingBar5 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB5);
		myRatingDisplayTXT1 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display1);
		myRatingDisplayTXT2 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display2);
		myRatingDisplayTXT3 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display3);
		myRatingDisplayTXT4 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display4);
		myRatingDisplayTXT5 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display5);
		myHospitalNameTXT = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_hospital_name);

		setRatingTextDisplay();
		includeLayout(aView);
		// The arguments must be read before setValues, which displays the name this call loads.
		getBundleValue();
		setValues();
	}

	/**
	 * Any exception while reading arguments is printed and ignored, leaving the name as the empty
	 * default.
	 */
	private void getBundleValue() {
		try {
			myBundle = getArguments();
			if(myBundle != null){
				myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}
	}

	private void setValues() {
		myHospitalNameTXT.setText(myHospitalNameSTR);
	}

	/**
	 * Wires the included header layout; failure to find any header view is caught, which leaves
	 * the back and next controls without handlers.
	 */
	private void includeLayout(View aView) {
		try {
			View aIncludelayout = aView.findViewById(R.id.screen_footer_fourth_review_LAY_header);
			ImageButton aBackButtonBTN = (ImageButton) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			TextView aNextTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			
			aBackButtonBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aV) {
					myFragmentManager.GoBackScreen();
				}
			});
			
			aNextTXT.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View aV) {
					// Navigation happens only when every category is rated and arguments exist;
					// with no arguments the click does nothing.
					if(validateValues()){
						if(myBundle != null){
						// Values are stored as the displayed text, for example a bar set to 3.5
						// stores "3.5".
						myBundle.putString("INFRASTRUCTURE_FACILITIES", getTextViewValue(myRatingDisplayTXT1));
						myBundle.putString("CLEANLINESS_HOUSEKEEPING", getTextViewValue(myRatingDisplayTXT2));
						myBundle.putString("WAITING_TIME", getTextViewValue(myRatingDisplayTXT3));
						myBundle.putString("DOCTORS", getTextViewValue(myRatingDisplayTXT4));
						myBundle.putString("NURSING_CARE", getTextViewValue(myRatingDisplayTXT5));
						myFragmentManager.updateContent(MHAScreenReviewFifth.URI, myBundle);
						}
					}
					
				}
			});
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}
	/**
	 * Each listener copies its bar's float rating into the matching TextView via String.valueOf,
	 * so a rating of 4 displays "4.0"; the TextViews are the only record of the ratings.
	 */
	private void setRatingTextDisplay() {
		try {
			myRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					Log.e("rating", String.valueOf(aRating));					
					myRatingDisplayTXT1.setText(String.valueOf(aRating));
				}
			});
			
			myRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					myRatingDisplayTXT2.setText(String.valueOf(aRating));
				}
			});
			
			myRatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					myRatingDisplayTXT3.setText(String.valueOf(aRating));
				}
			});
			
			myRatingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					myRatingDisplayTXT4.setText(String.valueOf(aRating));
				}
			});
			
			myRatingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					myRatingDisplayTXT5.setText(String.valueOf(aRating));
				}
			});
		} catch (Exception aE) {
			aE.printStackTrace();
		}
	}

	/**
	 * Checks the five categories in display order and stops at the first one whose text reads
	 * "0.0", the string String.valueOf gives for a zero rating, showing one alert for that
	 * category only. Returns true when none of the five reads "0.0".
	 */
	protected boolean validateValues() {
		boolean aRatingValidation = true;
		if(getTextViewValue(myRatingDisplayTXT1).equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Infrastructure / Facilities", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(myRatingDisplayTXT2).equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Cleanliness / Housekeeping", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(myRatingDisplayTXT3).equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Waiting Time", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(myRatingDisplayTXT4).equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Doctors", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(myRatingDisplayTXT5).equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Nursing Care", R.layout.layout_custom_alert_failure);
		}
		return aRatingValidation;
	}

	/**
	 * Trims surrounding whitespace so the comparison against "0.0" and the stored values ignore
	 * padding.
	 */
	private String getTextViewValue(TextView aTextView) {
		return aTextView.getText().toString().trim();
	}

}

/*
 * A review step that collects five star ratings for a hospital. Each rating bar's listener copies
 * the current value into its paired text view, and those text views are the state that validation
 * and the Next button read. On creation the screen loads the hospital name from the
 * "HOSPITAL_NAME" argument and shows it. Back calls GoBackScreen. Next checks the five ratings in
 * order, adds them as strings to the same arguments bundle and asks the fragment manager to show
 * MHAScreenReviewFifth.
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

public class MHAScreenFourthReview extends Fragment implements MHAScreenMode,
		MHACommonValues {
	
	/**
	 * Public identifier for this screen. Its fragment part is the class's simple name and its
	 * scheme is the string "5".
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(
					MHAScreenFourthReview.class.getSimpleName())
			.scheme(String.valueOf(5))
			.build();
	/**
	 * Bars and display text views pair by number: bar 1 writes into text view 1, and so on up to
	 * 5.
	 */
	private RatingBar myRatingBar1;
	private RatingBar myRatingBar2;
	private RatingBar myRatingBar3;
	private RatingBar myRatingBar4;
	private RatingBar myRatingBar5;
	private TextView myRatingDisplayTXT1;
	private TextView myRatingDisplayTXT2;
	private TextView myRatingDisplayTXT3;
	private TextView myRatingDisplayTXT4;
	private TextView myRatingDisplayTXT5;
	MHAFragmentManager myFragmentManager;
	private TextView myHospitalNameTXT;
	/**
	 * Stays empty when the fragment has no arguments, so the name field then shows an empty
	 * string.
	 */
	private String myHospitalNameSTR = "";
	/**
	 * The incoming arguments are kept so Next can add the ratings to them and pass the same bundle
	 * on. If no arguments were supplied, Next does nothing even when every rating is set.
	 */
	private Bundle myBundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_fourth_review,
				container, false);
		classAndWidgetInitialize(rootView);
		return rootView;

	}

	/**
	 * @param aView
	 *            method to initialize class and widget instance
	 */
	private void classAndWidgetInitialize(View aView) {
		// Built from the hosting activity and used by both header listeners for navigation.
		myFragmentManager = new MHAFragmentManager(getActivity());
		myRatingBar1 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB1);
		myRatingBar2 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB2);
		myRatingBar3 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB3);
		myRatingBar4 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB4);
		myRatingBar5 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB5);
		myRatingDisplayTXT1 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display1);
		myRatingDisplayTXT2 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display2);
		myRatingDisplayTXT3 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display3);
		myRatingDisplayTXT4 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display4);
		myRatingDisplayTXT5 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display5);
		myHospitalNameTXT=(TextView)aView.findViewById(R.id.screen_footer_fourth_review_TXT_hospital_name);
		// Listeners go on the bars before anything else reads the display text views.
		setRatingTextDisplay();
		includeLayout(aView);
		// The name must be read from the arguments before setValues copies it into the text view;
		// swapping these two lines would always show an empty name.
		getBundleValue();
		setValues();

	}
	private void getBundleValue() {
		try {
			myBundle = getArguments();
			if (myBundle != null)
				myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setValues() {
		myHospitalNameTXT.setText(myHospitalNameSTR);
		
	}
	/**
	 * the method initialize the header and footer values
	 * 
	 * @param aView
	 */
	private void includeLayout(View aView) {
		try {
			View aIncludelayout = aView
					.findViewById(R.id.screen_footer_fourth_review_LAY_header);
			ImageButton aBackButtonBTN = (ImageButton) aIncludelayout
					.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			TextView aNextTXT = (TextView) aIncludelayout
					.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			aBackButtonBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();
				}
			});
			aNextTXT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Validation runs first, so the user gets a popup naming the first unrated
					// category instead of moving on.
					if(validateValues() && myBundle!=null){
						// Each value is the text shown under its bar, for example "3.5" or "4.0".
						// The five keys join HOSPITAL_NAME in the same bundle.
						myBundle.putString("INFRASTRUCTURE_FACILITIES",getTextViewValue(myRatingDisplayTXT1));
						myBundle.putString("CLEANLINESS_HOUSEKEEPING",getTextViewValue(myRatingDisplayTXT2));
						myBundle.putString("WAITING_TIME",getTextViewValue(myRatingDisplayTXT3));
						myBundle.putString("DOCTORS",getTextViewValue(myRatingDisplayTXT4));
						myBundle.putString("NURSING_CARE",getTextViewValue(myRatingDisplayTXT5));
						myFragmentManager.updateContent(MHAScreenReviewFifth.URI, myBundle);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The rating bar set Rating listener
	 */
	private void setRatingTextDisplay() {
		try {
			myRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean aFromUser) {
					Log.e("rating", String.valueOf(aRating));
					// String.valueOf on the float rating gives, for example, "3.5" for three and a
					// half stars and "4.0" for four stars.
					myRatingDisplayTXT1.setText(String.valueOf(aRating));

				}
			});

			myRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean aFromUser) {
					myRatingDisplayTXT2.setText(String.valueOf(aRating));

				}
			});

			myRatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean aFromUser) {
					myRatingDisplayTXT3.setText(String.valueOf(aRating));
				}
			});

			myRatingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean aFromUser) {
					myRatingDisplayTXT4.setText(String.valueOf(aRating));
				}
			});

			myRatingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean aFromUser) {
					myRatingDisplayTXT5.setText(String.valueOf(aRating));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Checks the five displays in the fixed order Infrastructure, Cleanliness, Waiting Time,
	 * Doctors, Nursing Care. It stops at the first one whose text is exactly "0.0", which is what
	 * String.valueOf gives for a zero rating, shows a failure popup naming that category and
	 * returns false. Only when none of them reads "0.0" does it return true.
	 */
	protected boolean validateValues() {
		boolean aValidate = false;
		if (getTextViewValue(myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Infrastructure / Facilities", R.layout.layout_custom_alert_failure);
		}else if (getTextViewValue(myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Cleanliness / Housekeeping", R.layout.layout_custom_alert_failure);
		}else if (getTextViewValue(myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Waiting Time", R.layout.layout_custom_alert_failure);
		}
		else if (getTextViewValue(myRatingDisplayTXT4).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Doctors", R.layout.layout_custom_alert_failure);
		}
		else if (getTextViewValue(myRatingDisplayTXT5).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Nursing Care", R.layout.layout_custom_alert_failure);
		} else {
			aValidate = true;
		}
		return aValidate;
	}
	/**
	 * Trimming keeps surrounding whitespace from breaking the exact "0.0" comparison.
	 */
	private String getTextViewValue(TextView aTextView) {
		return aTextView.getText().toString().trim();
	}



}

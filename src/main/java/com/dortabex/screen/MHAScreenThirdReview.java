/*
 * Runs a patient review form for one facility. It reads the facility's details and review category
 * from the fragment arguments, fills the header views, and shows or hides the record-number,
 * patient-type, clinic and diagnostics sections by that category. Six rating bars each write their
 * value into a paired text view, and a month spinner keeps the chosen month in a field and its
 * index in the session. Tapping the next arrow runs the category's validator, which alerts on the
 * first empty field. On success the entries are written into the same arguments bundle, which is
 * passed on to MHAScreenReviewFifth.
 */
package com.dortabex.screen;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHASpinnerMonthAdapter;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHANothingSelectedSpinnerAdapter;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;

/**
 * 
 * This Screen Is The Patient Review.
 * 
 * METHODS
 * 
 * 1) onCreateView() - To Call The Onject Creation Method.
 * 
 * 2) classAndWidgetInitialize() - To Onject Creation Method.
 * 
 * 3) getBundleValue() - Get Bundle Value From Previous Screen.
 * 
 * 4) setValues() - To Set Common Values.
 * 
 * 5) loadMonth() - To Set Month Of Treatment In Spinner.
 * 
 * 6) includeLayout() - Single select Widget Initialize And Call Method For Actions.
 * 
 * 7) validateHospitalReviews() - To Validate Entered Values.
 * 
 * 8) validateClinicReviews() - To Validate Entered Values.
 * 
 * 9) validateDiagnosticsReviews() - To Validate Entered Values.
 * 
 * 10) setRatingTextDisplay() - To Display Rating Text.
 * 
 * 11) getReviewType() - To Get Review Type.
 * 
 * 12) setReviewType() - To Set Review Type.
 * 
 * 13) getTextViewValue() - To Get Text View Value.
 * 
 * 14) getEditTextValue() - To Get Edit Text Value.
 */
public class MHAScreenThirdReview extends Fragment implements MHAScreenMode,
		MHACommonValues {

	/**
	 * The simple class name and scheme "5" together form this screen's URI key. Screens pass such
	 * a URI to updateContent, as this screen does with MHAScreenReviewFifth.URI.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenThirdReview.class.getSimpleName())
			.scheme(String.valueOf(5)).build();

	// Get Fragment Manager
	private MHAFragmentManager myFragmentManager;

	// Session Manager
	private MHASession mySession;

	// Radio Button
	private RadioGroup myPatientTypeRGB;
	/**
	 * Looked up again from the radio group on every next tap, so it holds whichever button was
	 * checked at the most recent tap.
	 */
	private RadioButton myPatientTypeRBTN;

	// Rating Bar
	private RatingBar myRatingBar1, myRatingBar2, myRatingBar3, myRatingBar4,
			myRatingBar5, myRatingBar6;

	// Rating Text
	private TextView myRatingDisplayTXT1, myRatingDisplayTXT2,
			myRatingDisplayTXT3, myRatingDisplayTXT4, myRatingDisplayTXT5,
			myRatingDisplayTXT6;

	// Hospital Details, Month of Treatment, Patient Name, Medical Record
	private TextView myHospitalNameTXT, myHospitalRatingTXT,
			myHospitalTypeTXT, myHospitalAddressTXT, myHospitalReviewCountTXT;
	/**
	 * These views are read only through the trimmed getEditTextValue, so text made only of spaces
	 * counts as empty in validation.
	 */
	private EditText myPatientNameET, myRecordNoET;
	/**
	 * Both start as empty strings. The hospital name shows blank when no arguments arrive, and the
	 * month stays "" until a real month is picked, which the validators treat as not chosen.
	 */
	private String myHospitalNameSTR = "", myMonthOfTreatmentSTR = "";
	/**
	 * Set from the arguments' RATING_TYPE. It decides which sections setValues shows and which
	 * validator the next arrow runs.
	 */
	private String myReviewTypeSTR = "";
	/**
	 * Filled from the checked radio button only for hospital reviews and cleared to "" for clinics
	 * and diagnostics before it goes into the bundle.
	 */
	private String myPatientTypeSTR = "";

	// Month Of Treatment Spinner
	private Spinner myMonthOfTreatmentSPN;

	// Patient Type LinearLayout
	private LinearLayout myPatientTypeLAY, myClinicLAY, myDiagnosticsLAY;

	// Bundle
	private Bundle myBundle;

	/**
	 * Inflates the layout without attaching it, because the fragment system adds the returned view
	 * to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_third_review,
				container, false);
		// All views are found and wired before the keyboard helper receives the root view.
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}

	/**
	 * This Method Is Used to Inflate the views by there respective id's & Get
	 * Initialization.
	 */
	private void classAndWidgetInitialize(View aView) {

		// Get FragmentManager
		this.myFragmentManager = new MHAFragmentManager(getActivity());

		// Get Session Manager
		this.mySession = new MHASession(getActivity());

		// Get Patient Name, Medical RecordNo
		this.myPatientNameET = (EditText) aView
				.findViewById(R.id.screen_footer_review_ET_patient_name);
		this.myRecordNoET = (EditText) aView
				.findViewById(R.id.screen_footer_review_ET_record_no);

		// Get Month Of Treatment ID.
		this.myMonthOfTreatmentSPN = (Spinner) aView
				.findViewById(R.id.screen_footer_third_review_SPN_month_of_treatment);

		// Only read when the next arrow is tapped, and only in the hospital branch.
		this.myPatientTypeRGB = (RadioGroup) aView
				.findViewById(R.id.screen_footer_third_review_RGB);

		// Get Rating Bar
		this.myRatingBar1 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB1);
		this.myRatingBar2 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB2);
		this.myRatingBar3 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB3);
		this.myRatingBar4 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB4);
		this.myRatingBar5 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB5);
		this.myRatingBar6 = (RatingBar) aView
				.findViewById(R.id.screen_footer_fourth_review_RTB6);
		
		//Set Rating Bar Color
		//Rating Bar 1 
		MHAHelper.setRatingBarColor(myRatingBar1);
		//Rating Bar 2 
		MHAHelper.setRatingBarColor(myRatingBar2);
		//Rating Bar 3
		MHAHelper.setRatingBarColor(myRatingBar3);
		//Rating Bar 4
		MHAHelper.setRatingBarColor(myRatingBar4);
		//Rating Bar 5
		MHAHelper.setRatingBarColor(myRatingBar5);
		//Rating Bar 6
		MHAHelper.setRatingBarColor(myRatingBar6);
		
		

		// Get Rating Bar Text
		this.myRatingDisplayTXT1 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display1);
		this.myRatingDisplayTXT2 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display2);
		this.myRatingDisplayTXT3 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display3);
		this.myRatingDisplayTXT4 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display4);
		this.myRatingDisplayTXT5 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display5);
		this.myRatingDisplayTXT6 = (TextView) aView
				.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display6);

		// The patient-type, clinic and diagnostics layouts have their visibility switched in
		// setValues by review type.
		this.myPatientTypeLAY = (LinearLayout) aView
				.findViewById(R.id.screen_footer_third_review_LL_radioLAY);
		this.myClinicLAY = (LinearLayout) aView
				.findViewById(R.id.screen_footer_fourth_review_LL_clinic);
		this.myDiagnosticsLAY = (LinearLayout) aView
				.findViewById(R.id.screen_footer_fourth_review_LL_diagnostics);
		// Get Hospital Name.
		this.myHospitalNameTXT = (TextView) aView
				.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
		// Get Hospital Type.
		this.myHospitalTypeTXT = (TextView) aView
				.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);
		// Get Hospital Address.
		this.myHospitalAddressTXT = (TextView) aView
				.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
		// Get Hospital Rating.
		this.myHospitalRatingTXT = (TextView) aView
				.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
		// Get Hospital Review Count.
		this.myHospitalReviewCountTXT = (TextView) aView
				.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);

		// Call Method
		setRatingTextDisplay();

		// Order matters: getBundleValue stores the review type that setValues then reads to choose
		// visible sections, so swapping them would show the wrong layout.
		loadMonth();
		includeLayout(aView);
		getBundleValue();
		setValues();

	}

	/**
	 * This Method Is Used to Get the Bundle Value from Previous Screen
	 */
	private void getBundleValue() {
		// Any exception here is only printed, so steps after the failing one, including setting
		// the review type, keep their earlier values.
		try {
			myBundle = getArguments();
			if (myBundle != null) {
				myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
				// Get Hospital Name.
				this.myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
				// Get Hospital Type.
				this.myHospitalTypeTXT.setText(myBundle
						.getString("HOSPITAL_TYPE"));
				// Get Hospital Address.
				this.myHospitalAddressTXT.setText(myBundle
						.getString("HOSPITAL_ADDRESS"));
				MHAHelper.setRatingColor(
						myBundle.getString("HOSPITAL_RATING_HEADER"),
						myHospitalRatingTXT);
				// Get Review Count.
				String aReviewCount = "0";
				// An empty count string is replaced by "0" before formatting. For example ""
				// becomes "0", while "12" is passed through unchanged.
				String aReviewCountValue = myBundle.getString("REVIEW_COUNT");
				if (!aReviewCountValue.equals(""))
					aReviewCount = aReviewCountValue;

				// The formatted count text is shown underlined; the underline flag is ORed into
				// the view's current paint flags.
				this.myHospitalReviewCountTXT.setText(MHAHelper
						.getReviewCountText(aReviewCount));
				// Underline is added to the existing paint flags, such as anti-aliasing.
				this.myHospitalReviewCountTXT
						.setPaintFlags(this.myHospitalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				// Must run before setValues, which compares this value against the category
				// constants.
				setReviewType(myBundle.getString("RATING_TYPE"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the hospital name and category-specific visibility. It runs only after
	 * getBundleValue has filled myHospitalNameSTR and the review type.
	 */
	private void setValues() {
		myHospitalNameTXT.setText(myHospitalNameSTR);
		// Clears any month index kept in the session from an earlier review, so only a selection
		// made on this screen is stored.
		mySession.putMonthOfTreatmentSelectedPosition("");
		// Hospital reviews keep the visibility set in the layout. Clinics and diagnostics hide the
		// record number and patient type and show only their own section.
		if (!getReviewType().equals(CATEGORY_HOSPITAL)) {
			if (getReviewType().equals(CATEGORY_CLINICS)) {
				myRecordNoET.setVisibility(View.GONE);
				myPatientTypeLAY.setVisibility(View.GONE);
				myDiagnosticsLAY.setVisibility(View.GONE);
				myClinicLAY.setVisibility(View.VISIBLE);
			} else if (getReviewType().equals(CATEGORY_DIAGNOSTICS)) {
				myRecordNoET.setVisibility(View.GONE);
				myPatientTypeLAY.setVisibility(View.GONE);
				myDiagnosticsLAY.setVisibility(View.VISIBLE);
				myClinicLAY.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Method For Load Month Of Treatment In Spinner.
	 */
	private void loadMonth() {
		try {
			// The month strings are captured by the listener below, so the spinner index maps
			// straight back into this array.
			final String[] aLastMonths = MHAHelper.getLastMonths();

			// Apply the adapter to the spinner

			myMonthOfTreatmentSPN
					.setAdapter(new MHANothingSelectedSpinnerAdapter(
							new MHASpinnerMonthAdapter(getActivity(), aLastMonths),
							R.layout.layout_inflate_month_spinner_item,
							getActivity()));

			myMonthOfTreatmentSPN
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							try {

								// The wrapping adapter puts an extra entry at position 0, so real
								// months start at 1. Picking position 3, for example, stores "2"
								// in the session and takes aLastMonths[2]. Position 0 changes
								// nothing.
								if (position > 0) {
									// To get the position of selected item
									mySession
											.putMonthOfTreatmentSelectedPosition(String
													.valueOf(position - 1));
									myMonthOfTreatmentSTR = aLastMonths[position - 1];
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This Method Is Used to Inflate the layout & Handle all the actions.
	 */
	private void includeLayout(final View aView) {

		// Back, next and title views come from the included header layout, not the screen body.
		final View aIncludelayout = aView
				.findViewById(R.id.screen_footer_third_review_LAY_header);

		ImageButton aBackButtonBTN = (ImageButton) aIncludelayout
				.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
		TextView aNextTXT = (TextView) aIncludelayout
				.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
		// The next control shows no text, only a right-arrow background.
		aNextTXT.setText("");
		aNextTXT.setBackgroundResource(R.drawable.style_btn_common_right_arrow);
		TextView aTitleTXT = (TextView) aIncludelayout
				.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
		aTitleTXT.setText("Review");
		aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_write_review, 0, 0, 0);

		aBackButtonBTN.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Returns to the previous screen through the app's fragment manager without saving
				// any entries.
				myFragmentManager.GoBackScreen();
			}
		});

		aNextTXT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The radio button is resolved at tap time from the group's checked id.
				myPatientTypeRBTN = (RadioButton) aView
						.findViewById(myPatientTypeRGB
								.getCheckedRadioButtonId());
				// Each category runs its own validator; an invalid form returns early after the
				// validator has shown its alert. A review type matching none of the three skips
				// validation and goes straight to the bundle step.
				if (getReviewType().equals(CATEGORY_HOSPITAL)) {
					myPatientTypeSTR = myPatientTypeRBTN.getText().toString()
							.trim();
					Log.e("Radio value", "" + myPatientTypeRBTN.getText());
					if (!validateHospitalReviews()) {
						return;
					}
				} else if (getReviewType().equals(CATEGORY_CLINICS)) {
					// Clinic and diagnostics reviews carry no patient type, so an empty value is
					// sent.
					myPatientTypeSTR = "";
					if (!validateClinicReviews()) {
						return;
					}
				} else if (getReviewType().equals(CATEGORY_DIAGNOSTICS)) {
					myPatientTypeSTR = "";
					if (!validateDiagnosticsReviews()) {
						return;
					}
				}
				// The entries are written into the fragment's own arguments bundle, which is then
				// handed on. With no arguments, the tap does nothing after validation.
				if (myBundle != null) {
					myBundle.putString("MONTH_OF_TREATMENT",
							myMonthOfTreatmentSTR);
					myBundle.putString("PATIENT_TYPE", myPatientTypeSTR);
					myBundle.putString("PATIENT_NAME",
							getEditTextValue(myPatientNameET));
					myBundle.putString("PATIENT_MEDICAL_RECORD_NUMBER",
							getEditTextValue(myRecordNoET));
					// All six rating texts are stored whatever the category, including bars the
					// category's validator never checks.
					myBundle.putString("INFRASTRUCTURE_FACILITIES",
							getTextViewValue(myRatingDisplayTXT1));
					myBundle.putString("CLEANLINESS_HOUSEKEEPING",
							getTextViewValue(myRatingDisplayTXT2));
					myBundle.putString("WAITING_TIME",
							getTextViewValue(myRatingDisplayTXT3));
					myBundle.putString("DOCTORS",
							getTextViewValue(myRatingDisplayTXT4));
					myBundle.putString("NURSING_CARE",
							getTextViewValue(myRatingDisplayTXT5));
					myBundle.putString("RATING_SPEED_OF_REPORT_DELIVERY",
							getTextViewValue(myRatingDisplayTXT6));
					// Moves to MHAScreenReviewFifth, passing the filled bundle as its arguments.
					myFragmentManager.updateContent(MHAScreenReviewFifth.URI,
							myBundle);
				}
			}
		});
	}

	/**
	 * This Method Is Used to Alert Warning For Empty Fields
	 */

	protected boolean validateHospitalReviews() {

		// Checks run in a fixed order and stop at the first failure, so only one alert appears per
		// tap. It returns true only when every check passes.
		boolean isValid = false;
		// Hospital reviews also require a medical record number and ratings 1 to 5. The sixth
		// rating is not checked.
		if (myMonthOfTreatmentSTR.length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please choose Month Of Treatment",
					R.layout.layout_custom_alert_failure);
		} else if (getEditTextValue(myPatientNameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter Patient Name",
					R.layout.layout_custom_alert_failure);
		} else if (getEditTextValue(myRecordNoET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter Medical Record Number",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Infrastructure / Facilities",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Cleanliness / Housekeeping",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Waiting Time",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT4).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Doctors", R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT5).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Nursing Care",
					R.layout.layout_custom_alert_failure);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Same checks as for hospitals except the medical record number, which setValues hides for
	 * clinics. It also requires ratings 1 to 5.
	 */
	protected boolean validateClinicReviews() {
		boolean isValid = false;
		if (myMonthOfTreatmentSTR.length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please choose Month Of Treatment",
					R.layout.layout_custom_alert_failure);
		} else if (getEditTextValue(myPatientNameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter Patient Name",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Infrastructure / Facilities",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Cleanliness / Housekeeping",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Waiting Time",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT4).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Doctors", R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT5).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Nursing Care",
					R.layout.layout_custom_alert_failure);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Like the clinic check, with no record number, but the fifth rating is swapped for the sixth,
	 * the speed-of-report-delivery rating.
	 */
	protected boolean validateDiagnosticsReviews() {
		boolean isValid = false;
		if (myMonthOfTreatmentSTR.length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please choose Month Of Treatment",
					R.layout.layout_custom_alert_failure);
		} else if (getEditTextValue(myPatientNameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter Patient Name",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Infrastructure / Facilities",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Cleanliness / Housekeeping",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Waiting Time",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myRatingDisplayTXT6).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Speed Of Report Delivery",
					R.layout.layout_custom_alert_failure);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * This Method Is Used to Show Each Rating Bar's Value In Its Text.
	 */

	private void setRatingTextDisplay() {
		// Each bar gets its own listener that writes into its matching text view, so bar N always
		// feeds display text N, which validation and the bundle read.
		try {
			myRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {
					// The first bar's listener also logs each new rating.
					Log.e("rating", String.valueOf(aRating));
					// The text is String.valueOf of the float, so ratings appear as "0.0", "3.5"
					// or "4.0". The validators compare against "0.0" in this same form.
					myRatingDisplayTXT1.setText(String.valueOf(aRating));
					// After the text is set, the helper receives the same rating to restyle the
					// display view.
					MHAHelper.setRatingColorChange(myRatingDisplayTXT1, aRating);
					
					
				}
			});

			myRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {

					myRatingDisplayTXT2.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT2, aRating);
				}
			});
			myRatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {

					myRatingDisplayTXT3.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT3, aRating);
				}
			});
			myRatingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {

					myRatingDisplayTXT4.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT4, aRating);
				}
			});
			myRatingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {

					myRatingDisplayTXT5.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT5, aRating);
				}
			});
			myRatingBar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				public void onRatingChanged(RatingBar aRatingBar,
						float aRating, boolean fromUser) {

					myRatingDisplayTXT6.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT6, aRating);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the category stored by setReviewType, or "" if it was never set.
	 */
	public String getReviewType() {
		return myReviewTypeSTR;
	}

	/**
	 * Stores the value as given. Whatever is stored here is later compared against the category
	 * constants.
	 */
	public void setReviewType(String reviewType) {
		this.myReviewTypeSTR = reviewType;
	}

	/**
	 * getting trimmed text value from the view
	 * 
	 * @return the text value.
	 */
	private String getTextViewValue(TextView aTextView) {
		// Trims the view's text, so surrounding spaces never reach the validators or the bundle.
		return (aTextView.getText().toString().trim());
	}

	/**
	 * getting trimmed text value from the view
	 * 
	 * @return the text value.
	 */
	private String getEditTextValue(EditText aEditText) {
		// Trims the field's input, so a name made only of spaces has length 0 and fails
		// validation.
		return (aEditText.getText().toString().trim());
	}

}

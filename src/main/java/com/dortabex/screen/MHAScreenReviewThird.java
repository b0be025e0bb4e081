/*
 * Collects one patient review of a hospital, clinic or diagnostics centre and passes it on to the
 * next review screen. The review has a month of treatment, a patient name, a record number, a
 * patient type and six star ratings. onCreateView builds the view, and classAndWidgetInitialize
 * then binds the widgets, attaches the rating, month and header listeners, and reads the arguments
 * Bundle. That Bundle sets the review type, which setValues uses to choose which sections are
 * shown. Each rating bar copies its value into a text view, and validation and the outgoing Bundle
 * read those text views, not the bars. onNextClick runs the validator for the review type and, if
 * it passes, adds the answers to the same Bundle and hands it to MHAScreenReviewFifth.
 */
package com.dortabex.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHASpinnerMonthAdapter;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;

/**
 * MHA Hospital Give Review screen, job is to handle based on sections
 * and layouts are different.
 */
public class MHAScreenReviewThird extends Fragment implements MHAScreenMode, MHACommonValues {

	/**
	 * Built with this class's simple name as the Uri fragment and the string "5" as the scheme;
	 * onNextClick passes the matching value of the next screen to the fragment manager's
	 * updateContent.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenReviewThird.class.getSimpleName())
			.scheme(String.valueOf(5)).build();
	/**
	 * Holds the chosen month's list position as a string; setValues clears it to "" and the month
	 * dialog sets it.
	 */
	private MHASession mySession;
	/**
	 * Kept so that onNextClick can look up the checked radio button after creation.
	 */
	private View myView = null;

	private EditText myPatientNameET, myRecordNoET;
	private LinearLayout myPatientTypeLAY, myDiagnosticsLAY, myClinicLAY;
	private AnimateButton myNextBTN;
	private RadioGroup myPatientTypeRGB;
	private RadioButton myPatientTypeRBTN;
	private TextView myMonthOfTreatmentTXT;
	/**
	 * Hospital and clinic reviews require bars 1 to 5; diagnostics reviews require bars 1, 2, 3
	 * and 6.
	 */
	private RatingBar myRatingBar1/*Infrastructure Facilities*/,myRatingBar2/* Cleanliness & Housekeeping */
	, myRatingBar3/* Waiting Time */, myRatingBar4/* Doctor */
	, myRatingBar5 /* Nursing Care */, myRatingBar6/* Speed Of Report Delivery */;
	/**
	 * Each shows String.valueOf of its bar's rating, such as "3.5". Validation treats exactly
	 * "0.0" as unrated, so a bar moved back to zero ("0.0") fails again.
	 */
	private TextView myRatingDisplayTXT1, myRatingDisplayTXT2, myRatingDisplayTXT3
			, myRatingDisplayTXT4, myRatingDisplayTXT5, myRatingDisplayTXT6;

	private TextView myHospitalNameTXT, myHospitalTypeTXT, myHospitalAddressTXT, myHospitalRatingTXT
			, myHospitalReviewCountTXT;
	/**
	 * Start as "" so the length checks in the validators work before the user has chosen anything;
	 * the review type stays "" if the arguments are never read.
	 */
	private String myHospitalNameSTR = "", myMonthOfTreatmentSTR = "", myReviewTypeSTR = "", myPatientTypeSTR = "";
	/**
	 * The arguments Bundle, extended in place on Next and passed forward; when it is null, Next
	 * validates but never navigates.
	 */
	private Bundle myBundle;
	private MHAFragmentManager myFragmentManager;

	// Override method
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's view is returned to the framework rather
		// than added here.
		this.myView = inflater.inflate(R.layout.screen_third_review, container, false);
		classAndWidgetInitialize(this.myView);
		// Applied to the whole inflated tree, with the hosting activity, once all widgets exist.
		MHAHideSoftKeyboard.setupUI(this.myView, getActivity());
		return this.myView;
	}

	/**
	 * Order matters here: getBundleValue must run before setValues, because setValues reads the
	 * review type that getBundleValue stores. mySession must also exist before setValues clears
	 * the month position.
	 */
	private void classAndWidgetInitialize(View aView) {
		this.myFragmentManager = new MHAFragmentManager(getActivity());
		this.mySession = new MHASession(getActivity());
		this.myPatientNameET = (EditText) aView.findViewById(R.id.screen_footer_review_ET_patient_name);
		this.myNextBTN = (AnimateButton) aView.findViewById(R.id.screen_footer_fourth_review_BTN_next);
		this.myRecordNoET = (EditText) aView.findViewById(R.id.screen_footer_review_ET_record_no);
		this.myMonthOfTreatmentTXT = (TextView) aView.findViewById(R.id.screen_footer_third_review_TXT_month_of_treatment);
		this.myPatientTypeRGB = (RadioGroup) aView.findViewById(R.id.screen_footer_third_review_RGB);
		this.myRatingBar1 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB1);
		this.myRatingBar2 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB2);
		this.myRatingBar3 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB3);
		this.myRatingBar4 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB4);
		this.myRatingBar5 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB5);
		this.myRatingBar6 = (RatingBar) aView.findViewById(R.id.screen_footer_fourth_review_RTB6);
		// Each bar is styled separately; the comments name the category that its display text view
		// and Bundle key stand for.
		MHAHelper.setRatingBarColor(myRatingBar1); /* Infrastructure Facilities */
		MHAHelper.setRatingBarColor(myRatingBar2); /* Cleanliness & Housekeeping */
		MHAHelper.setRatingBarColor(myRatingBar3); /* Waiting Time */
		MHAHelper.setRatingBarColor(myRatingBar4); /* Doctor */
		MHAHelper.setRatingBarColor(myRatingBar5); /* Nursing Care */
		MHAHelper.setRatingBarColor(myRatingBar6); /* Speed Of Report Delivery */
		this.myRatingDisplayTXT1 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display1);
		this.myRatingDisplayTXT2 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display2);
		this.myRatingDisplayTXT3 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display3);
		this.myRatingDisplayTXT4 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display4);
		this.myRatingDisplayTXT5 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display5);
		this.myRatingDisplayTXT6 = (TextView) aView.findViewById(R.id.screen_footer_fourth_review_TXT_rate_display6);
		this.myPatientTypeLAY = (LinearLayout) aView.findViewById(R.id.screen_footer_third_review_LL_radioLAY);
		this.myClinicLAY = (LinearLayout) aView.findViewById(R.id.screen_footer_fourth_review_LL_clinic);
		this.myDiagnosticsLAY = (LinearLayout) aView.findViewById(R.id.screen_footer_fourth_review_LL_diagnostics);
		this.myHospitalNameTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
		this.myHospitalTypeTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);
		this.myHospitalAddressTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
		this.myHospitalRatingTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
		this.myHospitalReviewCountTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);
		// Rating listeners are attached before the user can touch any bar, so every change reaches
		// its display text.
		setRatingTextDisplay();
		loadMonth();
		includeLayout(aView);
		// Reads the arguments and review type; setValues on the next line depends on this.
		getBundleValue();
		setValues();
		clickListener();
	}

	/**
	 * The bottom Next button and the header arrow (wired in includeLayout) both lead to
	 * onNextClick.
	 */
	private void clickListener() {
		this.myNextBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNextClick();
			}
		});
	}

	/**
	 * Fills the header from the arguments and records the review type. Any exception stops reading
	 * at that point and is only printed, so later fields, including the review type, keep their
	 * earlier values.
	 */
	private void getBundleValue() {
        try {
            this.myBundle = getArguments();
            if(this.myBundle != null) {
                this.myHospitalNameSTR = this.myBundle.getString("HOSPITAL_NAME");
                // Reads the same key again, leaving the same value in place.
                this.myHospitalNameSTR = this.myBundle.getString("HOSPITAL_NAME");
                this.myHospitalTypeTXT.setText(this.myBundle.getString("HOSPITAL_TYPE"));
                this.myHospitalAddressTXT.setText(this.myBundle.getString("HOSPITAL_ADDRESS"));
                MHAHelper.setRatingColor(this.myBundle.getString("HOSPITAL_RATING_HEADER"), this.myHospitalRatingTXT);
                // An empty count shows as "0": "" gives "0", while "12" is passed through as "12".
                String aReviewCount = "0";
                String aReviewCountValue = this.myBundle.getString("REVIEW_COUNT");
                if (!aReviewCountValue.equals(""))
                    aReviewCount = aReviewCountValue;
                this.myHospitalReviewCountTXT.setText(MHAHelper.getReviewCountText(aReviewCount));
                // ORs in the underline flag so that the existing paint flags are kept.
                this.myHospitalReviewCountTXT.setPaintFlags(this.myHospitalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // This value later picks both the visible sections (setValues) and the validator
                // (onNextClick).
                setReviewType(this.myBundle.getString("RATING_TYPE"));
            }
        } catch( Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * A hospital review keeps the layout as inflated. Clinic and diagnostics reviews hide the
	 * record number and patient type, then show either the clinic or the diagnostics section. Any
	 * other type leaves the layout unchanged.
	 */
	private void setValues() {
		this.myHospitalNameTXT.setText(this.myHospitalNameSTR);
        // Resets the stored position so that the session holds none until a month is picked on
        // this screen.
        this.mySession.putMonthOfTreatmentSelectedPosition("");
        if(!(getReviewType().equals(CATEGORY_HOSPITAL))) {
            if(getReviewType().equals(CATEGORY_CLINICS)) {
                this.myRecordNoET.setVisibility(View.GONE);
                this.myPatientTypeLAY.setVisibility(View.GONE);
                this.myDiagnosticsLAY.setVisibility(View.GONE);
                this.myClinicLAY.setVisibility(View.VISIBLE);
            }
            else if(getReviewType().equals(CATEGORY_DIAGNOSTICS)) {
                this.myRecordNoET.setVisibility(View.GONE);
                this.myPatientTypeLAY.setVisibility(View.GONE);
                this.myDiagnosticsLAY.setVisibility(View.VISIBLE);
                this.myClinicLAY.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Builds the month list once, when the view is created; each tap on the month field opens a
	 * new dialog over that same array.
	 */
	private void loadMonth() {
		try {
			final String[] aLastMonths = MHAHelper.getLastMonths();
			this.myMonthOfTreatmentTXT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					loadMonth(aLastMonths);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Does nothing when the array is null or empty, so no dialog appears.
	 */
	private void loadMonth( final String[] aLastMonths) {
		try {
			if(aLastMonths != null && aLastMonths.length != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getActivity().getResources().getString(R.string.screen_third_review_select_month_of_treatment));
				// Item 0 is shown as checked at first, but myMonthOfTreatmentSTR stays "" until an
				// item is tapped, so validation still asks for a month.
				builder.setSingleChoiceItems(new MHASpinnerMonthAdapter(getActivity(), aLastMonths), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int position) {
								// Stores the tapped index as text; tapping the third entry stores
								// "2" and puts aLastMonths[2] in the field.
								mySession.putMonthOfTreatmentSelectedPosition(String.valueOf(position));
								myMonthOfTreatmentSTR = aLastMonths[position];
								myMonthOfTreatmentTXT.setText(myMonthOfTreatmentSTR);
								// Closes the dialog on a single tap, so there is no separate
								// confirm step.
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the header that is included in this layout: a back button, a title and a next arrow.
	 */
	private void includeLayout(View aView) {
		View aIncludelayout = aView.findViewById(R.id.screen_footer_third_review_LAY_header);
		ImageButton aBackButtonBTN = (ImageButton) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
		TextView aNextTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
		// Clears the text so that only the arrow background shows.
		aNextTXT.setText("");
		aNextTXT.setBackgroundResource(R.drawable.style_btn_common_right_arrow);
		TextView aTitleTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
		aTitleTXT.setText("Review");
		// Puts the icon to the left of the title.
		aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_write_review, 0, 0, 0);
		aBackButtonBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back is delegated to the fragment manager, which leaves the Bundle as it is.
				myFragmentManager.GoBackScreen();
			}
		});
		aNextTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClick();
			}
		});
	}

	/**
	 * After clicking Next button this method called
	 * Based on review type calling's are changed
	 */

	protected void onNextClick() {
        // Looks up the checked button in the patient type group; only the hospital branch reads
        // its text, since clinic and diagnostics reviews hide this group.
        this.myPatientTypeRBTN = (RadioButton) this.myView.findViewById(this.myPatientTypeRGB.getCheckedRadioButtonId());
        // The review type picks the validator, and a failed check returns before the Bundle is
        // touched. A type that matches none of the three constants skips validation entirely.
        if(getReviewType().equals(CATEGORY_HOSPITAL)) {
            this.myPatientTypeSTR = this.myPatientTypeRBTN.getText().toString().trim();
            Log.e("Radio value", "" + this.myPatientTypeRBTN.getText());
            if(!(validateHospitalReviews())) {
                return;
            }
        }
        else if(getReviewType().equals(CATEGORY_CLINICS)) {
            this.myPatientTypeSTR = "";
            if(!(validateClinicReviews())) {
                return;
            }
        }
        else if(getReviewType().equals(CATEGORY_DIAGNOSTICS)) {
            this.myPatientTypeSTR = "";
            if(!(validateDiagnosticsReviews())) {
                return;
            }
        }
		// All six ratings and both text fields are written for every review type, so sections
		// hidden for clinics or diagnostics pass on their current text, such as "0.0".
		if(this.myBundle != null) {
			this.myBundle.putString("MONTH_OF_TREATMENT", this.myMonthOfTreatmentSTR);
			this.myBundle.putString("PATIENT_TYPE", this.myPatientTypeSTR);
			this.myBundle.putString("PATIENT_NAME", getEditTextValue(this.myPatientNameET));
			this.myBundle.putString("PATIENT_MEDICAL_RECORD_NUMBER", getEditTextValue(this.myRecordNoET));
			this.myBundle.putString("INFRASTRUCTURE_FACILITIES", getTextViewValue(this.myRatingDisplayTXT1));
			this.myBundle.putString("CLEANLINESS_HOUSEKEEPING", getTextViewValue(this.myRatingDisplayTXT2));
			this.myBundle.putString("WAITING_TIME", getTextViewValue(this.myRatingDisplayTXT3));
			this.myBundle.putString("DOCTORS", getTextViewValue(this.myRatingDisplayTXT4));
			this.myBundle.putString("NURSING_CARE", getTextViewValue(this.myRatingDisplayTXT5));
			this.myBundle.putString("RATING_SPEED_OF_REPORT_DELIVERY", getTextViewValue(this.myRatingDisplayTXT6));
			// Navigates with the same Bundle object, which now holds both the incoming hospital
			// data and this screen's answers.
			this.myFragmentManager.updateContent(MHAScreenReviewFifth.URI, this.myBundle);
		}
	}
	/* HOSPITAL, Clinic & diagnostics Validation */
	protected boolean validateHospitalReviews() {
		boolean aIsValidateOk = false;
        if(this.myMonthOfTreatmentSTR.length() == 0) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please choose Month Of Treatment", R.layout.layout_custom_alert_failure);
        }
        else if(getEditTextValue(this.myPatientNameET).length() == 0) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please enter Patient Name", R.layout.layout_custom_alert_failure);
        }
        else if(getTextViewValue(this.myRatingDisplayTXT1).equals("0.0")) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Infrastructure / Facilities", R.layout.layout_custom_alert_failure);
        }
        else if(getTextViewValue(this.myRatingDisplayTXT2).equals("0.0")) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Cleanliness / Housekeeping", R.layout.layout_custom_alert_failure);
        }
        else if(getTextViewValue(this.myRatingDisplayTXT3).equals("0.0")) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Waiting Time", R.layout.layout_custom_alert_failure);
        }
        else if(getTextViewValue(this.myRatingDisplayTXT4).equals("0.0")) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Doctors", R.layout.layout_custom_alert_failure);
        }
        else if(getTextViewValue(this.myRatingDisplayTXT5).equals("0.0")) {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Nursing Care", R.layout.layout_custom_alert_failure);
        }
        else {
            aIsValidateOk = true;
        }
		return aIsValidateOk;
	}

	/**
	 * Runs the same checks, in the same order, as the hospital validator.
	 */
	protected boolean validateClinicReviews() {
		boolean aIsValidateOk = false;
		if(this.myMonthOfTreatmentSTR.length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please choose Month Of Treatment", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(this.myPatientNameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please enter Patient Name", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Infrastructure / Facilities", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Cleanliness / Housekeeping", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Waiting Time", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT4).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Doctors", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT5).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Nursing Care", R.layout.layout_custom_alert_failure);
		}
		else {
			aIsValidateOk = true;
		}
		return aIsValidateOk;
	}

	/**
	 * Same as the others for month, name and ratings 1 to 3, but requires Speed Of Report Delivery
	 * (bar 6) in place of Doctors and Nursing Care.
	 */
	protected boolean validateDiagnosticsReviews() {
		boolean aIsValidateOk = false;
		if(this.myMonthOfTreatmentSTR.length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please choose Month Of Treatment", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(this.myPatientNameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please enter Patient Name", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT1).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Infrastructure / Facilities", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT2).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Cleanliness / Housekeeping", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT3).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Waiting Time", R.layout.layout_custom_alert_failure);
		}
		else if(getTextViewValue(this.myRatingDisplayTXT6).equals("0.0")) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate Speed Of Report Delivery", R.layout.layout_custom_alert_failure);
		}
		else {
			aIsValidateOk = true;
		}
		return aIsValidateOk;
	}

	/**
	 * Each listener writes its bar's value into its own display text, so 4.5 stars gives "4.5",
	 * and recolours that text for the new value.
	 */
	private void setRatingTextDisplay() {
		try {
			this.myRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					// Only bar 1 logs its changes.
					Log.e("rating", String.valueOf(aRating));
					myRatingDisplayTXT1.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT1, aRating);
				}
			});

			this.myRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					myRatingDisplayTXT2.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT2, aRating);
				}
			});

			this.myRatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					myRatingDisplayTXT3.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT3, aRating);
				}
			});

			this.myRatingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					myRatingDisplayTXT4.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT4, aRating);
				}
			});

			this.myRatingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					myRatingDisplayTXT5.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT5, aRating);
				}
			});

			this.myRatingBar6.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean arg2) {
					myRatingDisplayTXT6.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT6, aRating);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compared with the CATEGORY_ constants from MHACommonValues in setValues and onNextClick.
	 */
	public String getReviewType() {
		return myReviewTypeSTR;
	}

	public void setReviewType(String reviewType) {
		this.myReviewTypeSTR = reviewType;
	}

	/**
	 * Trims the text, so a name made only of spaces counts as empty in validation.
	 */
	private String getTextViewValue(TextView aTextView) {
		return aTextView.getText().toString().trim();
	}

	private String getEditTextValue(EditText aEditText) {
		return aEditText.getText().toString().trim();
	}
}

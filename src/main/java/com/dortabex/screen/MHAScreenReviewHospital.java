/*
 * Drives the overall hospital review screen: an overall rating, a headline and free-text comments,
 * shown alongside hospital details taken from the fragment arguments. The rating listener keeps
 * myRatingStr and the displayed rating in step, and a TextWatcher keeps a live character counter
 * against the minimum and maximum comment lengths. Both the header arrow and the on-screen next
 * button call onNextClick, which validates, adds rating, headline and comments to the arguments
 * Bundle and opens MHAScreenReviewThird with it. onResumeFragment offers to discard partly entered
 * input.
 */
package com.dortabex.screen;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;

public class MHAScreenReviewHospital extends MHAFragment implements MHAScreenMode, MHACommonValues{

	/**
	 * Navigation key for this screen: a Uri whose fragment is the class's simple name.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenReviewHospital.class.getSimpleName())
			.scheme(String.valueOf(5)).build();
	private Bundle myBundle;
	private TextView myRatingDisplayTXT, myGuideLinesTXT, myHospitalNameTXT, myCountTXT, myHospitalTypeTXT, myHospitalAddressTXT, myHospitalRatingTXT, myHospitalReviewCountTXT;
	private String myHospitalNameSTR = "";
	/**
	 * Starts as "0.0" so an untouched bar counts as unrated; it is replaced by String.valueOf of
	 * each new rating.
	 */
	private String myRatingStr = "0.0";
	private EditText myHeadLineET, myCommentsET;
	private RatingBar myRatingBar;
	private MHAFragmentManager myFragmentManager;
	private AnimateButton myNextBTN;
	
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {

		View aRootView = aInflater.inflate(
				R.layout.screen_footer_review, aContainer, false);
		classAndWidgetInitialize(aRootView);
		MHAHideSoftKeyboard.setupUI(aRootView, getActivity());
		return aRootView;
	}

	/**
	 * Listeners are attached only after every view is found; getBundleValue runs before setValues
	 * so the hospital name is loaded before it is displayed.
	 */
	private void classAndWidgetInitialize(View aView) {
		
		myFragmentManager = new MHAFragmentManager(getActivity());
		myRatingBar = (RatingBar) aView.findViewById(R.id.screen_footer_review_RTB);
		myRatingDisplayTXT = (TextView) aView.findViewById(R.id.screen_footer_review_TXT_rate_display);
		myGuideLinesTXT = (TextView) aView.findViewById(R.id.screen_footer_review_TXT_guidelines_display);
		myNextBTN = (AnimateButton) aView.findViewById(R.id.screen_footer_review_BTN_next);
		myHeadLineET = (EditText) aView.findViewById(R.id.screen_footer_review_ET_title);
		myCommentsET = (EditText) aView.findViewById(R.id.screen_footer_review_ET_comments);
		myHospitalNameTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
		myCountTXT = (TextView) aView.findViewById(R.id.screen_footer_review_TXT_count);

		myHospitalTypeTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);
		myHospitalAddressTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
		myHospitalRatingTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
		myHospitalReviewCountTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);
		
		MHAHelper.setRatingBarColor(myRatingBar);
		setRatingTextDisplay();
		setGuideLines();
		includeLayout(aView);
		getBundleValue();
		setValues();
		clickListener();
		textChangedListener();
	}
	
	private void clickListener() {
		myNextBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aV) {
				onNextClick();
			}
		});

	}
	
	/**
	 * Below the minimum the counter is red and shows progress toward MINIMUM_COMMENTS_CHARACTER;
	 * from the minimum on it turns green and shows the count against MAXIMIN_COMMENTS_CHARACTER.
	 */
	private void textChangedListener() {
		myCommentsET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence aCharsequence, int start, int before, int count) {
				// Counts the raw text including surrounding spaces, while validation counts the
				// trimmed text, so the counter can read green when validation still rejects the
				// comment.
				int	aCharLength = aCharsequence.length();
				if(aCharLength < MINIMUM_COMMENTS_CHARACTER){
					myCountTXT.setTextColor(getActivity().getResources().getColor(R.color.red_color_alert));
					myCountTXT.setText(aCharLength + "" + "/" + MINIMUM_COMMENTS_CHARACTER);
				}
				else{
					myCountTXT.setTextColor(getActivity().getResources().getColor(R.color.green_color_alert));
					myCountTXT.setText(aCharLength + "" + "/" + MAXIMIN_COMMENTS_CHARACTER);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Fills the header details from the arguments; any exception is printed, and any fields not
	 * yet set stay as they were.
	 */
	private void getBundleValue() {
		try {
			myBundle = getArguments();
			if(myBundle != null){
				myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
				myHospitalTypeTXT.setText(myBundle.getString("HOSPITAL_TYPE"));
				myHospitalAddressTXT.setText(myBundle.getString("HOSPITAL_ADDRESS"));
				MHAHelper.setRatingColor(myBundle.getString("HOSPITAL_RATING_HEADER"), myHospitalRatingTXT);
				// An empty REVIEW_COUNT is shown as "0" reviews; any other value is passed through
				// unchanged.
				String aReviewCount = "0";
				String aReviewCountValue = myBundle.getString("REVIEW_COUNT");
				if(!aReviewCountValue.equals("")){
					aReviewCount = aReviewCountValue;
				}
				myHospitalReviewCountTXT.setText(MHAHelper.getReviewCountText(aReviewCount));
				// Adds the underline flag to the existing paint flags rather than replacing them.
				myHospitalReviewCountTXT.setPaintFlags(myHospitalReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}
	}

	private void setValues() {
		myHospitalNameTXT.setText(myHospitalNameSTR);
		
	}

	/**
	 * Html.fromHtml turns the entity markup and break tags into formatted bullet text; parse
	 * errors are only printed.
	 */
	private void setGuideLines() {
		try {
			String aGuideStr = "&#8226; &nbsp;No profanity, threats, prejudiced comments, hate speech, or other content that is not appropriate for our community.<br/> " +
					"<br/> " +
					" &#8226; &nbsp;You may write one review on any Healthcare Provider.<br/> <br/> &#8226; &nbsp;No HTML tags and no excessive ALL Caps, sting to typographic symbols.<br/> <br/> " +
					"&#8226; &nbsp;Reviews should be written in proper local alphabet.<br/> " +
					"<br/> &#8226; &nbsp;The e-mail address associated with your account must be correct. we amy " +
					"need to contact you if there is a problem with your review.";
			myGuideLinesTXT.setText(Html.fromHtml(aGuideStr));
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}

	/**
	 * Reuses the shared header: the next control's text is cleared and replaced by an arrow
	 * background, the title becomes "Review" with an icon on its left, and the arrow goes to the
	 * same onNextClick as the on-screen button.
	 */
	private void includeLayout(View aView) {
		try {
			View aIncludelayout = aView.findViewById(R.id.screen_footer_review_LAY_header);
			TextView aNextTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			aNextTXT.setText("");
			ImageButton aBackButtonBTN = (ImageButton) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			aNextTXT.setBackgroundResource(R.drawable.style_btn_common_right_arrow);
			TextView aTitleTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
			aTitleTXT.setText("Review");
			aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_write_review, 0, 0, 0);  
			
			aNextTXT.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View aV) {
					onNextClick();					
				}
			});
		} catch (Exception aE) {
			aE.printStackTrace();
		}

	}

	/**
	 * Without arguments the click is ignored even when validation passes, because there is no
	 * Bundle to carry the review forward.
	 */
	protected void onNextClick() {
		if(validateValues()){
			if(myBundle != null){
			myBundle.putString("HOSPITAL_RATING", myRatingStr);
			myBundle.putString("HOSPITAL_HEADLINE", getEditTextValue(myHeadLineET));
			myBundle.putString("HOSPITAL_COMMENTS", getEditTextValue(myCommentsET));
			myFragmentManager.updateContent(MHAScreenReviewThird.URI, myBundle);
			}
		}
	}

	/**
	 * Checks run in order: rating, headline present, comments present, comments at least the
	 * minimum, comments at most the maximum. Only the first failure shows an alert; true means all
	 * passed.
	 */
	protected boolean validateValues() {
		boolean aRatingValidation = true;
		if(myRatingStr.equals("0.0")){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please rate Overall Rating", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(myHeadLineET).length() == 0){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter a Headline", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(myCommentsET).length() == 0){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please enter your comments", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(myCommentsET).length() < MINIMUM_COMMENTS_CHARACTER){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Comments must have at least 150 characters", R.layout.layout_custom_alert_failure);
		}
		else if(getEditTextValue(myCommentsET).length() > MAXIMIN_COMMENTS_CHARACTER){
			aRatingValidation = false;
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Comments should not exists 400 characters", R.layout.layout_custom_alert_failure);
		}
		return aRatingValidation;
	}
	
	private String getEditTextValue(EditText aEditText){
		return aEditText.getText().toString().trim();
	}

	/**
	 * Each change updates the display text, its colour through MHAHelper and myRatingStr; for
	 * example 2.5 stores "2.5".
	 */
	private void setRatingTextDisplay() {
		try {
			myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar aRatingBar, float aRating,
						boolean aFromUser) {
					Log.e("rating", String.valueOf(aRating));					
					myRatingDisplayTXT.setText(String.valueOf(aRating));
					MHAHelper.setRatingColorChange(myRatingDisplayTXT, aRating);
					myRatingStr = String.valueOf(aRating);
				}
			});
		} catch (Exception aE) {
			aE.printStackTrace();
		}
	}
	/**
	 * Returns false when nothing has been entered (rating "0.0", empty headline and comments).
	 * Otherwise it shows a discard prompt and returns true.
	 */
	@Override
	public boolean onResumeFragment(){
		boolean aIsCallDashBoard = false;
		if(myRatingStr.equals("0.0") && getEditTextValue(myHeadLineET).length() == 0 && getEditTextValue(myCommentsET).length() == 0){
			aIsCallDashBoard = false;
		}
		else{
			aIsCallDashBoard = true;
			MHADoubleButtonAlert.showAlert(getActivity(), "MHA", "Discard review?", new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() {	
				@Override
				public void onRightButtonClick() {
					MHADoubleButtonAlert.closeDialogWindow();
				}	
				@Override
				public void onLeftButtonClick() {
					// Discarding resets the rating, headline and comments before leaving, so a
					// later onResumeFragment finds nothing entered.
					myRatingBar.setRating(0);
					myHeadLineET.setText("");
					myCommentsET.setText("");
					myFragmentManager.GoBackScreen();
				}
			});
		}
		return aIsCallDashBoard;
	}
}

/*
 * Screen fragment where a user rates a blood bank and writes a titled review, then submits it to a
 * webservice. The host passes the blood bank's id, the user id and display details as fragment
 * arguments. These are copied into fields when the view is built. The header's publish text and
 * the submit button both run the same checks in publishReview, which starts a background AsynTask
 * only when every check passes. The rating listener keeps myRatingStr current, and that string is
 * sent with the trimmed title and description. On success the screen shows a thank-you alert and
 * navigates back.
 */
package com.dortabex.screen;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAAppMsg;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASearchEditText;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

public class MHAScreenReviewBloodbanks extends Fragment implements MHAScreenMode,MHACommonValues {

	/**
	 * Every view field is assigned in classAndWidgetInitialize, so none can be used before
	 * onCreateView has run.
	 */
	private RatingBar 		   				   myRatingBar;
	private TextView		   				   myRatingDisplayTXT,myReviewCountTXT,myReviewRatingTXT,myBloodbankNameTXT,myBloodbankAddressTXT,myBloodbankTypeTXT,myCountTXT;
	private Button 			   				   mySubmitBTN;
	private MHASearchEditText 			   	   myTitleET;
	private EditText 					   	   myDescriptionET;
	/**
	 * Holds the task most recently started by startAsyn so the progress dialog's cancel listener
	 * can reach it. Each submission replaces it with a new task.
	 */
	private AsynTask 					   	   myAsynBloodbanksReview;
	private MHAWebservice 			 	   	   myWebservices;
	private MHAFragmentManager 				   myFragmentManager;

	/**
	 * Starts at "0.0", which publishReview treats as "not rated yet". The rating listener
	 * overwrites it with String.valueOf of the bar value, so 3.5f becomes "3.5". Dragging the bar
	 * back to zero gives "0.0" again and blocks submission.
	 */
	private String 		   				   	   myRatingStr = "0.0";
	/**
	 * Static Uri shared by all instances, with this class's simple name as its fragment and the
	 * text of 5 as its scheme.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenReviewBloodbanks.class.getSimpleName()).scheme(String.valueOf(5)).build();
	
	/**
	 * Argument keys a caller uses to put string values in the fragment's Bundle. setValues reads
	 * them by these exact names.
	 */
	public static String BUNDLE_HOSPITAL_NAME 	   = "hospital_name";
	public static String BUNDLE_HOSPITAL_ID 	   = "hospital_id";
	public static String BUNDLE_HOSPITAL_ADDRESS   = "hospital_address";
	public static String BUNDLE_HOSPITAL_RATING    = "hospital_rating";
	public static String BUNDLE_HOSPITAL_REVIEW_COUNT    = "hospital_review_count";
	public static String BUNDLE_USER_ID 	   	   = "user_id";
	
	/**
	 * Stay empty strings unless arguments are present, and they are then sent as they are.
	 * Bundle.getString gives null for a key that was never put.
	 */
	private String HOSPITAL_ID 	 = "";
	private String USER_ID     	 = "";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// The layout is inflated with attachToRoot false because the fragment system adds the
		// returned view to the container itself.
		View rootView         = inflater.inflate(R.layout.screen_bloodbanks_review, container, false);
		// Widgets must be found and wired before the view is returned, because setValues writes
		// argument data into them during this call.
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView,getActivity());
		return rootView;
	}


	private void classAndWidgetInitialize(View aView)
	{
		myFragmentManager       	  = new MHAFragmentManager(getActivity());

		myWebservices          	      = new MHAWebservice(getActivity());

		myRatingBar                   = (RatingBar) aView.findViewById(R.id.screen_bloodbanks_review_RTB1);
		MHAHelper.setRatingBarColor(myRatingBar);

		myRatingDisplayTXT            = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_rate_display1);

		mySubmitBTN                   = (Button) aView.findViewById(R.id.screen_bloodbanks_review_BTN_submit);

		myTitleET                 	  = (MHASearchEditText) aView.findViewById(R.id.screen_map_result_ET_title);

		myDescriptionET               = (EditText) aView.findViewById(R.id.screen_bloodbanks_review_ET_description);
		
		myReviewRatingTXT   	      = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
		
		myReviewCountTXT              = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);
		
		myBloodbankNameTXT    	      = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
		
		myCountTXT                    = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_count);

		myBloodbankTypeTXT    	      = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);

		myBloodbankAddressTXT         = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
		
		// The underline flag is ORed into the existing flags so other paint settings are kept.
		// setValues later hides this view whenever arguments exist.
		myReviewCountTXT.setPaintFlags(myReviewCountTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The listener is registered before any rating input, so myRatingStr tracks every bar
		// change from the start.
		setRatingTextDisplay();

		configureHeaderLayout(aView);
		clickListener();
		textChangedListener();
		// Runs last because it writes into the text views found above.
		setValues();
	}


	private void configureHeaderLayout(View aView)
	{
		// The header is an included layout, so its title and publish views are looked up inside it
		// rather than in the root.
		View aIncludelayout   	= aView.findViewById(R.id.screen_footer_review_LAY_header);
		TextView aNextTXT     	= (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
		TextView aTitleTXT 	  	= (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
		aNextTXT.setVisibility(View.VISIBLE);
		aTitleTXT.setText("Review");
		aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_write_review, 0, 0, 0);
		aNextTXT.setText(getActivity().getResources().getString(R.string.screen_review_text_publish));
		
		// Publishing from the header uses the same validation path as the submit button.
		aNextTXT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishReview();
				
			}
		});
	}


	private void clickListener()
	{
		mySubmitBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishReview();
				
			}
		});
	}


	private void textChangedListener()
	{
		myDescriptionET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence aCharsequence, int start, int before,int count) {
				
				int aCharLength   = aCharsequence.length();
				
				// Below the minimum, the counter is red and shows length over the minimum. For
				// example, 40 characters show "40/" followed by MINIMUM_COMMENTS_CHARACTER. At or
				// above it, the counter is green and shows length over MAXIMIN_COMMENTS_CHARACTER.
				if(aCharLength < MINIMUM_COMMENTS_CHARACTER)
				{
					myCountTXT.setTextColor(getActivity().getResources().getColor(R.color.red_color_alert) );
					myCountTXT.setText(aCharLength+"/"+MINIMUM_COMMENTS_CHARACTER);
				}
				else
				{
					myCountTXT.setTextColor(getActivity().getResources().getColor(R.color.green_color_alert) );
					myCountTXT.setText(aCharLength+"/"+MAXIMIN_COMMENTS_CHARACTER);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}


	/**
	 * Checks run in a fixed order: connectivity, rating, title, empty description, then
	 * description length. Only the first failing check raises an alert, and nothing is sent unless
	 * all pass.
	 */
	protected void publishReview()
	{
		if(MHAHelper.isInternetOn(getActivity()))
		{
		// Compares against the initial sentinel string rather than a number, so it depends on the
		// listener's String.valueOf format.
		if(myRatingStr.equals("0.0"))
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Please rate the overall ratings.",R.layout.layout_custom_alert_failure);

		}
		else if(getEditTextValue(myTitleET).equals(""))
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Please enter the title.",R.layout.layout_custom_alert_failure);

		}
		else if(getEditTextValue(myDescriptionET).equals(""))
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Please enter the description.",R.layout.layout_custom_alert_failure);

		}
		else if(getEditTextValue(myDescriptionET).length() < MINIMUM_COMMENTS_CHARACTER)
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Please enter the description more than 150 characters.",R.layout.layout_custom_alert_failure);

		}
		else
		{
			// startAsyn checks connectivity once more just before the request runs.
			startAsyn();
		}
		}
		else
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Data connection is not available. Please check your connection",R.layout.layout_custom_alert_failure);

		}
	}


	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/**************************************************************************  SET VALUES  ***************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      


	private void setValues()
	{
		// With no arguments, the ids stay empty strings and the labels keep their layout text.
		if(getArguments() != null)
		{
			Bundle aBundle       = getArguments();
			HOSPITAL_ID  		 = aBundle.getString(BUNDLE_HOSPITAL_ID);
			USER_ID           	 = aBundle.getString(BUNDLE_USER_ID);
			myBloodbankNameTXT.setText(aBundle.getString(BUNDLE_HOSPITAL_NAME));
			myBloodbankAddressTXT.setText(aBundle.getString(BUNDLE_HOSPITAL_ADDRESS));
			// The type label is fixed text and does not come from the arguments.
			myBloodbankTypeTXT.setText("Blood Bank");
			// The rating arrives as a string and MHAHelper applies it to the text view.
			MHAHelper.setRatingColor(aBundle.getString(BUNDLE_HOSPITAL_RATING),myReviewRatingTXT);
			myReviewCountTXT.setVisibility(View.GONE);			
		}

	}


	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/**************************************************************************  BLOODBANKS REVIEW  ***************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      

	private class AsynTask extends AsyncTask<Void,Void,Void>
	{
		private  MHAReturnValues   	 myReturnValues;
		private MHAProgressDialog myProgressDialog;
		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is created here and not in the constructor, so it is tied to the activity
			// current at execution time.
			myProgressDialog   = new MHAProgressDialog(getActivity());
			// Touching outside does not close the dialog, but a back press cancels it. That
			// cancels the task through the outer field.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no
					// result alert is shown and the screen stays open.
					myAsynBloodbanksReview.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// If the webservice call throws, this empty instance remains. onPostExecute
				// therefore never sees a null myReturnValues, only a null response code.
				myReturnValues	= new MHAReturnValues();
				myReturnValues = myWebservices.updateBloodBankReviewInfo(HOSPITAL_ID,myRatingStr,getEditTextValue(myTitleET),getEditTextValue(myDescriptionET),USER_ID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Any exception below is caught and only printed. A null response code, left when the
			// request threw, is reported as a failure.
			try
			{
				if(myProgressDialog != null)
				{
					if(myProgressDialog.isShowing())
					{
						myProgressDialog.dismiss();
					}
				}

				myResponseCode     = myReturnValues.getResponseCode();
				myResponseMsg      = myReturnValues.getResonseMessage();
				// The constant is the receiver of equals, so a null response code falls into the
				// failure branch without an exception.
				if(WEB_SERVICE_RESPONSE_SUCCESS.equals(myResponseCode))
				{
					MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Thanks for the review ! We'll email you , once the review has published.",R.layout.layout_custom_alert_sucess,MHAAppMsg.LENGTH_VERY_LONG);
					// Navigates back right after the success alert appears, so the alert has to be
					// one that survives leaving this screen.
					myFragmentManager.GoBackScreen();
				}
				else
				{
					// On a failure that came from the server, the server's own message is shown.
					MHASingleButtonAlert.showPopAlert(getActivity(),"MHA",myResponseCode == null ? WEB_SERVICE_RESPONSE_MESSAGE_FAILURE : myResponseMsg,R.layout.layout_custom_alert_failure);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/
	/********************************************************* START ASYN ************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      

	protected void startAsyn()
	{
		// Each call builds a new AsynTask because an AsyncTask instance can run execute only once.
		if(MHAHelper.isInternetOn(getActivity()))
		{
			myAsynBloodbanksReview = new AsynTask();
			myAsynBloodbanksReview.execute();
		}
		else
		{
			MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Data connection is not available. Please check your connection",R.layout.layout_custom_alert_failure);
		}
	}
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/
	/********************************************************* RATING TEXT DISPLAY ***************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      

	private void setRatingTextDisplay()
	{
		// Fires for both user and programmatic changes because fromUser is not checked. Each
		// change updates the displayed number, its colour and myRatingStr together.
		myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar aRatingBar, float aRating,boolean fromUser) {
				Log.e("rating", String.valueOf(aRating));
				myRatingDisplayTXT.setText(String.valueOf(aRating));
				MHAHelper.setRatingColorChange(myRatingDisplayTXT, aRating);
				myRatingStr		   		  = String.valueOf(aRating);

			}
		});

	}
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/**************************************************************************    COMMON   ***************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      
	/*********************************************************************************************************************************************************************************/      

	private String getEditTextValue(EditText aEditText)
	{
		// Trimming here makes whitespace-only input count as empty and keeps surrounding spaces
		// out of the values sent to the webservice.
		return aEditText.getText().toString().trim();
	}

}

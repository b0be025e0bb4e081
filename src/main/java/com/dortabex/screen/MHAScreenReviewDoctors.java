/*
 * Lets a user rate a doctor on five star bars, say whether they recommend the doctor, and send the
 * review to the web service. onCreateView inflates the layout. classAndWidgetInitialize then finds
 * the widgets, tints the bars, fills in the doctor details from the fragment arguments and
 * attaches the listeners. Each rating bar listener keeps its value as a string in myRatingStr1 to
 * myRatingStr5, and the radio group keeps "0" or "1" in myRecomment. The publish button and the
 * header's Publish text both call publishReview. It needs a nonzero first rating and a connection
 * before AsynTask sends every stored value, and on a success code the screen returns to the
 * previous one.
 */
package com.dortabex.screen;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.MHAAppMsg;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

/**************************************************************************************************************
 * <h1>MHAScreenReviewDoctors</h1>
 * 
 * <p>
 * This Class is responsible for to provide user option to give ratings to Doctors screen
 * 
 * <p>
 * Method description: <tt>onCreateView</tt> : Screen view <br/>
 * Method description: <tt>setRatingBarColor</tt> : To change ratingbar color <br/>
 * Method description: <tt>getBundleValue</tt> : Retrieving bundle value <br/>
 * Method description: <tt>clickListener</tt> : To handle screen click listener. <br/>
 * Method description: <tt>publishReview</tt> : validation method<br/>
 * Method description: <tt>startAsyn</tt> : To Invoke asyn class.<br/>
 * Method description: <tt>configureHeaderLayout</tt> : To handle header layout for screen.<br/>
 * Method description: <tt>setRatingTextDisplay</tt> : To provide rating display text.<br/>
 * </p>
 * 
 */

public class MHAScreenReviewDoctors extends Fragment implements MHAScreenMode, MHACommonValues {

    // Screen URI
    public static Uri       URI                          = new Uri.Builder().fragment(MHAScreenReviewDoctors.class.getSimpleName())
                                                                 .scheme(String.valueOf(5)).build();

    // Layout
    private TextView        myRatingDisplayTXT1, myRatingDisplayTXT2, myRatingDisplayTXT3, myRatingDisplayTXT4, myRatingDisplayTXT5;
    /**
     * These text views show the doctor's name, specialization and type, address and rating taken
     * from the arguments, while the review count view is hidden.
     */
    private TextView        myHospitalNameTXT, myHospitalTypeTXT, myHospitalAddressTXT, myHospitalRatingTXT, myHospitalReviewCountTXT;
    /**
     * Its first child means "0" in myRecomment, and any other child means "1".
     */
    private RadioGroup      myPostRG;
    /**
     * Bar 1 is the only rating publishReview requires, so bars 2 to 5 may stay at zero and are
     * still sent.
     */
    private RatingBar       myRatingBar1, myRatingBar2, myRatingBar3, myRatingBar4, myRatingBar5;
    private AnimateButton   myPublishBTN;

    // Object
    MHAFragmentManager      myFragmentManager;
    /**
     * Kept in a field so the progress dialog's cancel listener can cancel the running task, and
     * startAsyn replaces it with a new task on each call.
     */
    private AsynTask        myAsynDoctorsReview;
    /**
     * Created in classAndWidgetInitialize and used from AsynTask's background thread to send the
     * review.
     */
    private MHAWebservice   myWebservices;

    // Extra declaration
    private String          myRatingStr1                 = "0.0", myRatingStr2 = "0.0", myRatingStr3 = "0.0", myRatingStr4 = "0.0", myRatingStr5 = "0.0", myRecomment;

    /**
     * Argument keys read by getBundleValue, so a caller opening this screen must put the doctor
     * and user values under these names as strings.
     */
    public static String    BUNDLE_DOCTOR_NAME           = "doctor_name";
    public static String    BUNDLE_DOCTOR_ID             = "doctor_id";
    public static String    BUNDLE_DOCTOR_TYPE           = "doctor_type";
    public static String    BUNDLE_DOCTOR_SPECIALIZATION = "specialization";
    public static String    BUNDLE_DOCTOR_ADDRESS        = "doctor_address";
    public static String    BUNDLE_USER_ID               = "user_id";
    public static String    BUNDLE_RATING                = "rating";
    public static String    BUNDLE_REVIEW_COUNT          = "review_count";

    /**
     * Stays empty when the fragment has no arguments, and is sent as the reviewer's id.
     */
    private String          myUserId                     = "";
    /**
     * These stay null when there are no arguments, and myDoctorsId is the id sent with the review.
     */
    private String          myDoctorNameStr, myDoctorAddressStr, myDoctorsId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.screen_doctors_review, container, false);
        classAndWidgetInitialize(rootView, savedInstanceState);
        // Hide keyboard
        MHAHideSoftKeyboard.setupUI(rootView, getActivity());
        return rootView;
    }

    // ***************************************************************************************************************
    // Class and layout intialization
    // ***************************************************************************************************************

    private void classAndWidgetInitialize(View aView, Bundle aBundle) {

        myWebservices = new MHAWebservice(getActivity());
        myFragmentManager = new MHAFragmentManager(getActivity());

        myPublishBTN = (AnimateButton) aView.findViewById(R.id.screen_doctors_review_BTN_submit);

        // The five bars must exist in the layout, since every later step calls methods on them
        // without null checks.
        myRatingBar1 = (RatingBar) aView.findViewById(R.id.screen_doctors_review_RTB1);
        myRatingBar2 = (RatingBar) aView.findViewById(R.id.screen_doctors_review_RTB2);
        myRatingBar3 = (RatingBar) aView.findViewById(R.id.screen_doctors_review_RTB3);
        myRatingBar4 = (RatingBar) aView.findViewById(R.id.screen_doctors_review_RTB4);
        myRatingBar5 = (RatingBar) aView.findViewById(R.id.screen_doctors_review_RTB5);

        // Rating bar color initialize
        MHAHelper.setRatingBarColor(myRatingBar1);
        MHAHelper.setRatingBarColor(myRatingBar2);
        MHAHelper.setRatingBarColor(myRatingBar3);
        MHAHelper.setRatingBarColor(myRatingBar4);
        MHAHelper.setRatingBarColor(myRatingBar5);

        myRatingDisplayTXT1 = (TextView) aView.findViewById(R.id.screen_doctors_review_TXT_rate_display1);
        myRatingDisplayTXT2 = (TextView) aView.findViewById(R.id.screen_doctors_review_TXT_rate_display2);
        myRatingDisplayTXT3 = (TextView) aView.findViewById(R.id.screen_doctors_review_TXT_rate_display3);
        myRatingDisplayTXT4 = (TextView) aView.findViewById(R.id.screen_doctors_review_TXT_rate_display4);
        myRatingDisplayTXT5 = (TextView) aView.findViewById(R.id.screen_doctors_review_TXT_rate_display5);

        myPostRG = (RadioGroup) aView.findViewById(R.id.screen_doctors_review_RGB);

        // Ids named for the bloodbanks review layout are used here to hold the doctor details.
        myHospitalNameTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
        myHospitalTypeTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);
        myHospitalAddressTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
        myHospitalRatingTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
        myHospitalReviewCountTXT = (TextView) aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);

        // Runs after the MHAHelper tint above, so layer 2 of each bar ends with this method's
        // filter.
        setRatingBarColor(myRatingBar1);
        setRatingBarColor(myRatingBar2);
        setRatingBarColor(myRatingBar3);
        setRatingBarColor(myRatingBar4);
        setRatingBarColor(myRatingBar5);

        // Configure header.
        configureHeaderLayout(aView);
        // Must run after the detail text views are found above, because it writes into them, and
        // it reads getArguments rather than the saved state passed in.
        getBundleValue(getArguments());
        // Handling rating display
        setRatingTextDisplay();
        // Listeners
        clickListener();

        // Default recommendation
        myRecomment = "0";

    }

    private void setRatingBarColor(RatingBar aRatingBar) {

        // The cast assumes the bar's progress drawable is a LayerDrawable, and any other drawable
        // throws ClassCastException here.
        LayerDrawable stars = (LayerDrawable) aRatingBar.getProgressDrawable();

        // Only the layer at index 2 is tinted, and SRC_ATOP keeps that layer's shapes while
        // replacing their color, so the other layers keep theirs.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#F16910"), PorterDuff.Mode.SRC_ATOP);

    }

    // ***************************************************************************************************************
    // Bundle value
    // ***************************************************************************************************************

    private void getBundleValue(Bundle aBundle) {

        // Without arguments nothing is shown, the ids stay null and myUserId stays empty.
        if (aBundle != null) {

            // Each read falls back to an empty string when the key is absent.
            myDoctorsId = aBundle.getString(BUNDLE_DOCTOR_ID, "");
            myDoctorAddressStr = aBundle.getString(BUNDLE_DOCTOR_ADDRESS, "");
            myDoctorNameStr = aBundle.getString(BUNDLE_DOCTOR_NAME, "");
            myUserId = aBundle.getString(BUNDLE_USER_ID, "");

            // Set values
            myHospitalNameTXT.setText(myDoctorNameStr);
            myHospitalAddressTXT.setText(myDoctorAddressStr);
            // Specialization and type are joined with a comma, so with both missing the line shows
            // only ", ".
            myHospitalTypeTXT.setText(aBundle.getString(BUNDLE_DOCTOR_SPECIALIZATION, "") + ", " + aBundle.getString(BUNDLE_DOCTOR_TYPE, ""));
            // The rating has no default here and is null when the key is absent.
            MHAHelper.setRatingColor(aBundle.getString(BUNDLE_RATING), myHospitalRatingTXT);
            myHospitalReviewCountTXT.setVisibility(View.GONE);

        }

    }

    // ***************************************************************************************************************
    // Listeners
    // ***************************************************************************************************************
    private void clickListener() {

        myPostRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // indexOfChild gives the checked button's position among the group's children, and
                // the button view is looked up through the activity.
                int pos = myPostRG.indexOfChild(getActivity().findViewById(checkedId));
                // Position 0 stores "0", and any other position stores "1", so checking the second
                // button gives pos 1 and myRecomment "1".
                if (String.valueOf(pos).equals("0")) {
                    myRecomment = "0";
                } else {
                    myRecomment = "1";
                }

            }
        });

        // Publish rating click
        myPublishBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishReview();
            }
        });

    }

    // ***************************************************************************************************************
    // Validation
    // ***************************************************************************************************************

    protected void publishReview() {

        // The check compares against the string form of a zero float, so it blocks both before bar
        // 1 is touched and after bar 1 is dragged back to zero: 0.0f gives "0.0" and blocks, while
        // 0.5f gives "0.5" and passes.
        if (myRatingStr1.equals("0.0")) {
            // A failed check shows an alert and sends nothing.
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please rate the overall ratings.", R.layout.layout_custom_alert_failure);
        } else {
            // All validation done
            if (MHAHelper.isInternetOn(getActivity())) {
                // Invoke asyn task
                startAsyn();
            } else {
                MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Data connection is not available. Please check your connection",
                        R.layout.layout_custom_alert_failure);
            }

        }

    }

    // ***************************************************************************************************************
    // Asyntask
    // ***************************************************************************************************************

    protected void startAsyn() {

        // The connection is checked again here because startAsyn is protected and can be called
        // without going through publishReview.
        if (MHAHelper.isInternetOn(getActivity())) {
            // A new task is built each time, since an AsyncTask instance can be executed only
            // once.
            myAsynDoctorsReview = new AsynTask();
            myAsynDoctorsReview.execute();
        } else {
            MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Data connection is not available. Please check your connection",
                    R.layout.layout_custom_alert_failure);
        }

    }

    /**
     * Runs the review upload: onPreExecute shows a progress dialog on the main thread,
     * doInBackground calls the web service, and onPostExecute reports the result.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private MHAProgressDialog myProgressDialog;
        private MHAReturnValues   myReturnValues;
        /**
         * Copied from myReturnValues in onPostExecute.
         */
        private String            myResponseMsg, myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show progress dialog
            myProgressDialog = new MHAProgressDialog(getActivity());
            // Touching outside does not close the dialog, but a cancel through the dialog still
            // reaches the listener below.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) may interrupt the background thread, and a cancelled AsyncTask
                    // calls onCancelled instead of onPostExecute, so no result alert or navigation
                    // follows.
                    myAsynDoctorsReview.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and reads the fragment's rating and recommendation fields
            // as they are at that moment.
            try {

                // If the web service call throws, this fresh instance stays in the field, so
                // onPostExecute reads its null response code rather than a null reference.
                myReturnValues = new MHAReturnValues();
                // Webservice Call
                myReturnValues = myWebservices.updateDoctorsReviewInfo(myDoctorsId, myRatingStr1, myRatingStr2, myRatingStr3,
                                                                                 myRatingStr4, myRatingStr5, myRecomment, myUserId);

            } catch (Exception e) {
                // The failure is only logged here. onPostExecute still runs and reports it as a
                // failure.
                e.printStackTrace();
            }
            // The result travels through myReturnValues instead of the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Dismissed first, on both the success and the failure paths.
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResonseMessage();

                // Response code "1" means the review was accepted, and any other code shows the
                // server's message. A null code, left when the request threw, shows the common
                // failure message.
                if (WEB_SERVICE_RESPONSE_SUCCESS.equals(myResponseCode)) {

                    // The success alert uses the success layout and the very long display length.
                    MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
                                                      "Thanks for the rating ! We'll email you , once the ratings has published.",
                                                      R.layout.layout_custom_alert_sucess, MHAAppMsg.LENGTH_VERY_LONG);

                    // The screen is left only on success, so on failure the user stays and can
                    // publish again with the same ratings.
                    myFragmentManager.GoBackScreen();

                } else {
                    // Show alert
                    MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", myResponseCode == null ? WEB_SERVICE_RESPONSE_MESSAGE_FAILURE : myResponseMsg,
                                                      R.layout.layout_custom_alert_failure);
                }

            } catch (Exception e) {
                // Any exception while reporting the result is only logged, and no further alert is
                // shown.
                e.printStackTrace();
            }
        }

    }

    // ***************************************************************************************************************
    // Configure header layout
    // ***************************************************************************************************************

    private void configureHeaderLayout(View aView) {

        // Getting header layout
        View aIncludelayout = aView.findViewById(R.id.screen_footer_review_LAY_header);
        TextView aNextTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
        TextView aTitleTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);

        // The header's next text becomes a second publish trigger alongside the button.
        aNextTXT.setText("Publish");
        aTitleTXT.setText("Rating");
        aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_doctor_write_review, 0, 0, 0);
        // The padding between the icon and the title is in pixels.
        aTitleTXT.setCompoundDrawablePadding(10);

        // Click Listener
        aNextTXT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishReview();
            }
        });

    }

    // ***************************************************************************************************************
    // Rating display
    // ***************************************************************************************************************

    private void setRatingTextDisplay() {

        // Each listener copies its bar's value into the text beside it and into the matching
        // myRatingStr field, which AsynTask later sends, and because fromUser is ignored, changes
        // made in code are stored too.
        myRatingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean fromUser) {
                // Only bar 1 logs its value, at error level under the tag "rating".
                Log.e("rating", String.valueOf(aRating));
                myRatingDisplayTXT1.setText(String.valueOf(aRating));
                MHAHelper.setRatingColorChange(myRatingDisplayTXT1, aRating);
                // String.valueOf on a float keeps one decimal for whole values, so 4 stars store
                // "4.0" and 3.5 stars store "3.5".
                myRatingStr1 = String.valueOf(aRating);
            }
        });

        // Same steps as bar 1 without the log line, feeding myRatingStr2.
        myRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean fromUser) {
                myRatingDisplayTXT2.setText(String.valueOf(aRating));
                MHAHelper.setRatingColorChange(myRatingDisplayTXT2, aRating);
                myRatingStr2 = String.valueOf(aRating);
            }
        });

        // Feeds myRatingStr3 the same way, with the color set by MHAHelper from the new value.
        myRatingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean fromUser) {
                myRatingDisplayTXT3.setText(String.valueOf(aRating));
                MHAHelper.setRatingColorChange(myRatingDisplayTXT3, aRating);
                myRatingStr3 = String.valueOf(aRating);
            }
        });

        // Feeds myRatingStr4 the same way.
        myRatingBar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean fromUser) {
                myRatingDisplayTXT4.setText(String.valueOf(aRating));
                MHAHelper.setRatingColorChange(myRatingDisplayTXT4, aRating);
                myRatingStr4 = String.valueOf(aRating);
            }
        });

        // Bar 5 feeds myRatingStr5, the last rating argument passed to updateDoctorsReviewInfo.
        myRatingBar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar aRatingBar, float aRating, boolean fromUser) {
                myRatingDisplayTXT5.setText(String.valueOf(aRating));
                MHAHelper.setRatingColorChange(myRatingDisplayTXT5, aRating);
                myRatingStr5 = String.valueOf(aRating);
            }
        });

    }

}

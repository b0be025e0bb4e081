/*
 * Lets a logged-in user change their password. onCreateView inflates the layout.
 * classAndWidgetInitialize creates the helpers, reads the user id from the local database,
 * attaches the update handler, warns if offline and sets the header. The update button runs checks
 * in a fixed order against the password stored in MHASession. Only when every check passes does
 * startAsyn run AsynTask, which sends the user id and new password through MHAWebservice off the
 * UI thread. On success the stored session password is replaced and the screen goes back.
 */
package com.dortabex.screen;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

/**
 * This class allows the user to change their own password.</br>
 *
 */
public class MHAScreenPasswordSetting extends Fragment implements
		MHAScreenMode, MHACommonValues {

	/**
	 * Static address of this screen: the class's simple name as fragment and "4" as scheme.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenPasswordSetting.class.getSimpleName())
			.scheme(String.valueOf(4)).build();

	private EditText myCurrentPasswordET, myNewPasswordET, myConfirmPasswprdET;
	private MHAFragmentManager myFragmentManager;
	private MHAWebservice myWebservices;

	/**
	 * Set once by updateDataInfo and sent with every update request.
	 */
	private String myUserIdStr = "";
	private MHADBHelper myDBHelper;
	/**
	 * Holds the latest task so the progress dialog's cancel listener can cancel it.
	 */
	private AsynTask myAsynPasswordChange;
	private Button myUpdate;
	private MHASession mySession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.screen_account_password_settings, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}

	/**
	 * 
	 * Initializing the values
	 * 
	 * **/
	private void classAndWidgetInitialize(View aView) {
		myFragmentManager = new MHAFragmentManager(getActivity());
		myWebservices = new MHAWebservice(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		mySession = new MHASession(getActivity());

		myConfirmPasswprdET = (EditText) aView
				.findViewById(R.id.screen_account_settings_ET_confirm_password);
		myCurrentPasswordET = (EditText) aView
				.findViewById(R.id.screen_account_settings_ET_current_password);
		myNewPasswordET = (EditText) aView
				.findViewById(R.id.screen_account_settings_ET_new_password);
		myUpdate = (Button) aView
				.findViewById(R.id.screen_account_password_BTN_update);
		// Runs before the button handler is attached, so the user id is set before any request can
		// start.
		updateDataInfo();

		updateBtnClickListener();
		// Being offline only brings up a warning; the screen stays usable, and startAsyn checks
		// the connection again when the user submits.
		if (!MHAHelper.isInternetOn(getActivity())) {
			MHASingleButtonAlert
					.showPopAlert(
							getActivity(),
							"MHA",
							"Data connection is not available. Please check your connection",
							R.layout.layout_custom_alert_failure);
		}

		configureHeader(aView);
	}

	/**
	 * 
	 * This method validation the password information the current password
	 * must be the one the user logged in with, the password should not
	 * be same as current password empty field not allowed password mismatch
	 * should not be allowed
	 * **/
	private void updateBtnClickListener() {

		myUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first failing check shows its alert and stops. getEditTextValue trims, so "
				// abc " typed here matches a stored "abc".
				if (getEditTextValue(myCurrentPasswordET).length() <= 0) {

					MHASingleButtonAlert
							.showPopAlert(
									getActivity(),
									"MHA",
									"Please enter your current password",
									R.layout.layout_custom_alert_failure);

				} else if (!mySession.getMemberCurrentPassword().equals(
						getEditTextValue(myCurrentPasswordET))) {

					MHASingleButtonAlert
							.showPopAlert(
									getActivity(),
									"MHA",
									"Your current password is incorrect.",
									R.layout.layout_custom_alert_failure);

				} else if (getEditTextValue(myNewPasswordET).trim().length() <= 0) {

					// Blank or spaces-only input counts as empty.
					MHASingleButtonAlert
							.showPopAlert(
									getActivity(),
									"MHA",
									"Please enter your new password",
									R.layout.layout_custom_alert_failure);

				} else if (getEditTextValue(myConfirmPasswprdET).trim()
						.length() <= 0) {

					MHASingleButtonAlert
							.showPopAlert(
									getActivity(),
									"MHA",
									"Please enter your confirm password",
									R.layout.layout_custom_alert_failure);

				} else if (mySession.getMemberCurrentPassword().equals(
						getEditTextValue(myNewPasswordET))) {

					// A new password equal to the stored one is refused, even when the
					// confirmation matches.
					MHASingleButtonAlert
							.showPopAlert(
									getActivity(),
									"MHA",
									"Your new password should not be same as current password.",
									R.layout.layout_custom_alert_failure);

				} else if (!getEditTextValue(myNewPasswordET).equals(
						getEditTextValue(myConfirmPasswprdET))) {

					// Both values are trimmed, so "pw1" and "pw1 " count as a match.
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
							"Password Mismatch",
							R.layout.layout_custom_alert_failure);

				} else {

					// Reached only when every check above has passed.
					startAsyn();
				}

			}
		});

	}

	/**
	 * 
	 * reads the user id from the stored user details
	 * 
	 * */
	private void updateDataInfo() {

		MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();
		// Requires a stored user record; the id comes from the local database, not the session.
		this.myUserIdStr = aUserDetailInfo.getUserId();

		Log.e("userId", myUserIdStr);

	}

	/**
	 * 
	 * get the user database information
	 * 
	 * */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {

		return myDBHelper.getUserDetails();

	}

	/**
	 * configure common header for the screen. </p> It sets the title, hides
	 * the close button and shows the back button
	 */
	private void configureHeader(View aView) {

		// Any missing header view is only printed and does not stop the screen from loading.
		try {
			TextView aHeaderTitleTXT = (TextView) aView
					.findViewById(R.id.layout_inflate_header_title_brief_TXT_title);
			aHeaderTitleTXT.setText("Change Password");

			ImageButton aCloseBTM = (ImageButton) aView
					.findViewById(R.id.layout_inflate_header_title_brief_IMG_BTN_close);
			aCloseBTM.setVisibility(View.GONE);

			ImageButton aBackBTM = (ImageButton) aView
					.findViewById(R.id.layout_inflate_header_title_brief_IMG_BTN_back);
			aBackBTM.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Check the network connection then it start the update password asyn task.
	 * 
	 * **/
	private void startAsyn() {

		// Connectivity is checked again at submit time, since it may have changed since the screen
		// opened.
		if (MHAHelper.isInternetOn(getActivity())) {

			myAsynPasswordChange = new AsynTask();
			myAsynPasswordChange.execute();

		} else {

			MHASingleButtonAlert
					.showPopAlert(
							getActivity(),
							"MHA",
							"Data connection is not available. Please check your connection",
							R.layout.layout_custom_alert_failure);
		}

	}

	/**
	 * 
	 * update the password by using this Asyn task
	 * **/

	private class AsynTask extends AsyncTask<Void, Void, Void> {

		private MHAProgressDialog myProgressDialog;
		private MHAReturnValues myReturnValues;
		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);

			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
					// no result alert appears.
					myAsynPasswordChange.cancel(true);

				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = new MHAReturnValues();
				// If this call throws, myReturnValues keeps the new empty instance made on the
				// line above.
				myReturnValues = myWebservices.updateUserPasswordInfo(
						myUserIdStr, getEditTextValue(myNewPasswordET));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}

				// Any exception while reading the result is caught below and only printed.
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResonseMessage();

				// Success is decided by comparing the response code with
				// WEB_SERVICE_RESPONSE_SUCCESS.
				if (myResponseCode.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

					// The session copy is updated so the next change is checked against the new
					// password.
					mySession.putMemberCurrentPassword(getEditTextValue(myNewPasswordET));
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
							"Your pass word has been changed successfully.",
							R.layout.layout_custom_alert_sucess);
					// Leaves the screen right after showing the success alert.
					myFragmentManager.GoBackScreen();

				} else {
					// On failure the server's own message is shown.
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
							myResponseMsg,
							R.layout.layout_custom_alert_failure);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * This method used to get the edittext value
	 * 
	 * **/
	private String getEditTextValue(EditText aEditText) {

		// Every field is read trimmed, so leading and trailing spaces are never part of a password
		// here; "  secret " becomes "secret".
		return aEditText.getText().toString().trim();
	}

}

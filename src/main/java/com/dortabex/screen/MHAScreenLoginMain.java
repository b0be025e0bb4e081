/*
 * Runs the sign-in landing screen as a fragment: it shows an auto-scrolling tour of six slides and
 * handles four buttons. Login and sign-up switch to other screens through the fragment manager.
 * Facebook and Google ask the hosting activity, cast to MHAScreenMain, to authenticate, then turn
 * the returned profile into login fields and start LogginInAsync. That task calls the webservice
 * login off the UI thread; on success it stores the user in the database, marks the session logged
 * in and registers the push id, then goes back or shows an alert. The helpers used by clicks and
 * the task are only created in onCreateView, and onDestroy closes the database helper.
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

import com.angler.autoscrollviewpager.AutoScrollViewPager;
import com.facebook.model.GraphUser;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAAppTourPagerAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.CirclePageIndicator;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class MHAScreenLoginMain.java
 * @brief This class represents the screen of Login Main
 * 
 */
public class MHAScreenLoginMain extends Fragment implements MHAScreenMode,
		View.OnClickListener,MHACommonValues{

	/**
	 * Used as the log tag for this screen's messages.
	 */
	private String TAG = MHAScreenLoginMain.class.getSimpleName();

	private AnimateButton myLoginBtn, mySignUpBtn;
	private Button myFacebookViaLoginBtn, myGoogleViaLoginBtn;
	private AutoScrollViewPager myCatelog;
	private CirclePageIndicator myIndicator;

	private MHAAppTourPagerAdapter myPagerAdapter;
	/**
	 * Each drawable id becomes one tour page; the adapter receives this array and this screen's
	 * URI.
	 */
	private int myCatelogArrray[] = { R.drawable.slider1, R.drawable.slider2,
			R.drawable.slider3, R.drawable.slider4, R.drawable.slider5, R.drawable.slider6};

	private MHAFragmentManager myFragmentManager;
	private MHASession mySession;
	private MHADBHelper myDBHelper;

	// created a uri object for this screen
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenLoginMain.class.getSimpleName())
			.scheme(String.valueOf(4)).build();

	/**
	 * Created in onCreateView and used from LogginInAsync.doInBackground, so it must exist before
	 * any login task runs.
	 */
	private MHAWebservice myWebservice;

	/**
	 * Covers only the wait for Facebook or Google; each login task shows its own separate dialog.
	 */
	private MHAProgressDialog myLoadingProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the container attaches
		// it.
		View rootView = inflater.inflate(R.layout.screen_login_main, container,
				false);

		myCatelog = (AutoScrollViewPager) rootView
				.findViewById(R.id.screen_initial_VIEWPAGER_project_tour);

		myIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.screen_initial_PAGER_INDICATOR_circulator_indicator);

		myLoginBtn = (AnimateButton) rootView
				.findViewById(R.id.screen_login_main_BTN_login);
		mySignUpBtn = (AnimateButton) rootView
				.findViewById(R.id.screen_login_main_BTN_signup);

		myFacebookViaLoginBtn = (Button) rootView
				.findViewById(R.id.screen_login_main_BTN_login_via_facebook);
		myGoogleViaLoginBtn = (Button) rootView
				.findViewById(R.id.screen_login_main_BTN_login_via_google);

		// initialized the pager adapter
		myPagerAdapter = new MHAAppTourPagerAdapter(getActivity(),
				myCatelogArrray, URI);
		// initialized the fragment manager
		myFragmentManager = new MHAFragmentManager(getActivity());
		// request a webservice
		myWebservice = new MHAWebservice(getActivity());
		// request session manger
		mySession = new MHASession(getActivity());
		// request a database helper
		myDBHelper = new MHADBHelper(getActivity());
		// set the viewpager adapter to the viewpager.
		myCatelog.setAdapter(myPagerAdapter);
		// set the viewpagewr doing auto scroll functionality
		startAutoScroll();
		// set the indicator to the viewpager catalog.
		myIndicator.setViewPager(myCatelog);

		// Built before the listeners below are set, so any click already finds a dialog to show.
		myLoadingProgress = new MHAProgressDialog(getActivity());

		// set onclick listers for the buttones.
		myLoginBtn.setOnClickListener(this);
		mySignUpBtn.setOnClickListener(this);

		myFacebookViaLoginBtn.setOnClickListener(this);
		myGoogleViaLoginBtn.setOnClickListener(this);
		return rootView;
	}

	/**
	 * This function is used to do auto scroll functionality on view pager
	 */
	private void startAutoScroll() {
		// Exceptions are only printed, so a pager problem does not stop the view from being
		// returned.
		try {
			// 5000 ms gives one slide change every five seconds; with six slides a full cycle
			// takes 30 seconds.
			myCatelog.setInterval(5000);
			myCatelog.startAutoScroll();
			myCatelog.setCurrentItem(0);
			myCatelog.setScrollDurationFactor(20);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used to call the dashboard screen
	 */
	private void CallDashBoardScreen() {
		// Reaches the dashboard by going back to the previous screen rather than opening a new
		// one.
		myFragmentManager.GoBackScreen();
	}

	/**
	 * This function is used to store the user information into data base
	 * 
	 * @param aUserDetailsInfo
	 *            = contains the user details
	 */
	private void storeUserInformation(MHAReturnValues.UserDetailInfo aUserDetailsInfo) {
		try {
			// Runs on the task's worker thread; a storage failure is only printed, so the session
			// is still marked logged in afterwards.
			myDBHelper.StoreUserInfo(aUserDetailsInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a facebook session and logs the user in with the returned profile.
	 */
	private void loginViaFacebook() {
		// With no connection, no dialog or auth call happens; only the failure alert is shown.
		if (MHAHelper.isInternetOn(getActivity())) {
			myLoadingProgress.setCanceledOnTouchOutside(false);
			// The cancel listener does nothing, so backing out of the dialog hides it without
			// stopping the Facebook flow.
			myLoadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			myLoadingProgress.setMessage("Logging in via facebook..");
			myLoadingProgress.show();
			Log.e(TAG, "FACEBOOK CLICK ");
			((MHAScreenMain) getActivity())
					.openFacebookSession(new MHAScreenMain.FacebookLoginListener() {

						@Override
						public void onFacebookLog(boolean aLoginStatus,
								boolean aOpeningStatus,
								GraphUser aUserDatagraphUser) {
							try {
								Log.e(TAG, "FACEBOOK LOGGED " + aLoginStatus);
								// Closed before the status is checked, so the dialog goes away on
								// both success and failure.
								if (myLoadingProgress != null
										&& myLoadingProgress.isShowing()) {
									myLoadingProgress.dismiss();
								}
								// On a failed Facebook login the callback ends here with no alert.
								if (aLoginStatus) {
									// Social logins send an empty password; "FB" is sent to the
									// server and later saved as the session login type.
									String aEmail = "", aPassword = "";
									String aUserType = "FB";
									String aFirstName = "", aLastName = "";
									String aGender = "";
									String aUserId = "";

									if (myLoadingProgress.isShowing()) {
										myLoadingProgress.dismiss();
									}
									if (aUserDatagraphUser != null) {
										try {

											// Email is read only if the profile has it; when
											// absent or unreadable it stays "".
											if (aUserDatagraphUser
													.getProperty("email") != null)
												aEmail = aUserDatagraphUser
														.getProperty(
																"email")
														.toString();
										} catch (Exception e) {
											e.printStackTrace();
											aEmail = "";
										}
										aFirstName = aUserDatagraphUser
												.getFirstName();
										aLastName = aUserDatagraphUser
												.getLastName();
										aUserId = aUserDatagraphUser.getId();
										if (aUserDatagraphUser
												.getProperty("gender") != null)
											aGender = aUserDatagraphUser
													.getProperty("gender")
													.toString();

										Log.e("facebookid", aUserId);
										Log.e("firstName", aFirstName);
										Log.e("lastName", aLastName);
										Log.e("EMAIL", aEmail);
										Log.e("GENDER", aGender);
									}

									// Any case of "male" maps to "1"; every other value, including
									// "" from a missing gender, maps to "2". For example "Female"
									// gives "2".
									if (aGender
											.equalsIgnoreCase("male")) {
										aGender = "1";
									} else {
										aGender = "2";
									}

									Log.e(TAG, "FACEBOOK MAIN " + aEmail);
									
									// Clears any alert still on screen before the login task
									// starts.
									MHASingleButtonAlert.dismissAlert();
									// The last argument becomes the text of the task's own
									// progress dialog.
									new LogginInAsync(aFirstName, aLastName,
											aGender, aEmail, aUserId,
											aPassword, aUserType,
											"Logging in via facebook..")
											.execute();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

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
	 * Fetches the google profile and logs the user in with it.
	 */
	private void loginViaGoogle() {
		if (MHAHelper.isInternetOn(getActivity())) {
			myLoadingProgress.setCanceledOnTouchOutside(false);
			// As in the Facebook flow, cancelling only hides the dialog; the Google request keeps
			// going.
			myLoadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			myLoadingProgress.setMessage("Fetching information from google..");
			myLoadingProgress.show();
			((MHAScreenMain) getActivity())
					.loginViaGoogle(new MHAScreenMain.GoogleAuthListener() {

						@Override
						public void onGoogleAuthCompleteListener(
								String aGoogleContent, String aEmail) {
							if (myLoadingProgress != null
									&& myLoadingProgress.isShowing()) {
								myLoadingProgress.dismiss();
							}
							Log.e(TAG, "GOOGLE LOGGED " + aGoogleContent + " "
									+ aEmail);
							try {
								// The content must be JSON with id, given_name and family_name; if
								// one is missing a JSONException is caught and printed, and no
								// login starts.
								JSONObject aJsonResponse = new JSONObject(
										aGoogleContent);
								String aUserId = aJsonResponse.getString("id");
								String aGender = "";
								// Gender is optional here: a missing key leaves "" and ends up as
								// "2" below.
								try {
									aGender = aJsonResponse.getString("gender");
								} catch (Exception e) {
									e.printStackTrace();
								}
								String aFirstname = aJsonResponse
										.getString("given_name");
								String aLastName = aJsonResponse
										.getString("family_name");

								if (aGender
										.equalsIgnoreCase("male")) {
									aGender = "1";
								} else {
									aGender = "2";
								}

								// "GP" marks a Google login; the email comes from the callback
								// argument, not from the JSON.
								new LogginInAsync(aFirstname, aLastName,
										aGender, aEmail, aUserId, "",
										"GP",
										"Logging in via google..").execute();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// A cancelled Google auth only closes the waiting dialog.
						@Override
						public void onGoogleAuthCancelListener() {
							if (myLoadingProgress != null
									&& myLoadingProgress.isShowing()) {
								myLoadingProgress.dismiss();
							}
						}
					});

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
	 * On click listener. This function called when the user click the ui view
	 * in this screen.
	 */
	@Override
	public void onClick(View v) {
		Bundle aBundle;
		// All four buttons share this listener; the view id picks the action.
		switch (v.getId()) {
		case R.id.screen_login_main_BTN_login_via_facebook:
			loginViaFacebook();
			break;

		case R.id.screen_login_main_BTN_login_via_google:
			loginViaGoogle();
			break;

		case R.id.screen_login_main_BTN_login:
			// The plain login screen opens with no arguments.
			myFragmentManager.updateContent(MHAScreenLogin.URI, null);
			break;

		case R.id.screen_login_main_BTN_signup:
			aBundle = new Bundle();
			// The sign-up screen receives the register URL string under the key "Call_web_url".
			aBundle.putString("Call_web_url", getActivity().getResources()
					.getString(R.string.register_url));
			myFragmentManager.updateContent(MHAScreenSignUp.URI, aBundle);
			break;

		default:
			break;
		}
	}

	/**
	 * Called when the screen is about to close; currently does nothing.
	 */
	private void cancelAsyncTaskIfRunning() {
	}

	/**
	 * This task signs in to the user account
	 */
	private class LogginInAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Inputs are copied at construction so the worker thread reads fixed values.
		 */
		String myLoadingMessage = "", myPassword = "", myEmail = "",
				myUserType = "", myFirstname = "",
				myLastName = "", myGender = "", myUserId = "";

		private MHAProgressDialog myProgressDialog;
		/**
		 * Stays null if the login call threw; onPostExecute treats null as a connection failure.
		 */
		MHAReturnValues myReturnValues;

		public LogginInAsync(String aFirstName, String aLastName,
				String aGender, String aEmail, String aUserId,
				String aPassword, String aUsertype, String aMessage) {
			myLoadingMessage = aMessage;
			myEmail = aEmail;
			myPassword = aPassword;
			myUserType = aUsertype;
			myFirstname = aFirstName;
			myLastName = aLastName;
			myGender = aGender;
			myUserId = aUserId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created in onPreExecute, which runs on the UI thread before doInBackground.
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			myProgressDialog.setMessage(myLoadingMessage);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Steps run in order: login, store the user, set the session flags, then register
				// for push, which reads the user back from the database.
				myReturnValues = myWebservice.login(myEmail, myPassword,
						myUserType, myFirstname, myLastName, myGender, myUserId);

				// Only the success code stores data or changes the session; any other code leaves
				// them untouched, and its message is shown later.
				if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					MHAReturnValues.UserDetailInfo aLoginResponse = myReturnValues
							.getUserDetailInfo();
					storeUserInformation(aLoginResponse);

					// set is logged in status to true.
					mySession.putIsLoggedIn(true);

					mySession.putUserLoginType(myUserType);

					// register this device for push notifications
					MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();
					// Uses the user id and type as read back from the database, so it depends on
					// storeUserInformation having saved a record.
					myWebservice.sendPushNotificationRegId(
							aUserDetailInfo.getUserId(),
							aUserDetailInfo.getUserType(),
							"1",
							mySession.getGCMRegisterId());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismissed first so the alert or screen change below is not hidden behind it.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			// the login call threw, so there is no answer
			if (myReturnValues == null) {
				MHASingleButtonAlert
						.showPopAlert(
								getActivity(),
								"MHA",
								"Data connection is not available. Please check your connection",
								R.layout.layout_custom_alert_failure);
			} else if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
				// Success leaves this screen by going back.
				CallDashBoardScreen();
			} else {
				// Other codes show the server's response message as the alert text.
				MHASingleButtonAlert.showPopAlert(getActivity(),
						"MHA", myReturnValues.getResonseMessage(),
						R.layout.layout_custom_alert_failure);
			}
		}
	}

	/**
	 * This function is used to get the user details.
	 * 
	 * @return UserDetailsInfo = contains the details of the user.
	 */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		// Returns whatever the database helper has stored, here the record saved by
		// storeUserInformation.
		return myDBHelper.getUserDetails();
	}

	/**
	 * This function closes the database helper when the screen is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "ON DESTROY CALLED");

		// Closing errors are only printed, so the destroy path always completes.
		try {
			if (myDBHelper != null) {
				myDBHelper.close();
			}
			cancelAsyncTaskIfRunning();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Hosts the app's fragment screens and switches between them through MHAFragmentManager when a
 * footer radio button is checked, but only once MHASession holds a city. On start it opens either
 * the country/city setup screen or the dashboard. It also owns overlays that fragments switch on
 * and off: a tap-to-refresh banner, a tap-to-enable-GPS banner and a loading layout. It runs
 * Facebook login through the SDK Session and Google login through MHAGetGoogleContent, handing
 * results to a listener stored in a field before each login begins. It forwards lifecycle and
 * activity results to a UiLifecycleHelper.
 */
package com.dortabex.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAGetGoogleContent;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;

public class MHAScreenMain extends FragmentActivity implements MHACommonValues, CompoundButton.OnCheckedChangeListener
{
	private String						TAG				= MHAScreenMain.class.getSimpleName();
	private UiLifecycleHelper			uiHelper;

	/**
	 * Not assigned anywhere in this class, so setLoadingDialogStatus relies on its catch block
	 * when this is null.
	 */
	private RelativeLayout				myLoadingDlg;
	private MHASession					mySession;
	private RelativeLayout				myTapToRefreshLay;
	private TextView					myTapToRefreshTitleTXT;
	private LinearLayout 			myTapToEnableGPSLAY;
	
	public RadioButton					myFooterSettingBtn;
	public RadioButton					myFooterHomeBtn;
	public RadioButton					myFooterReviewBtn;
	public RadioButton					myFooterSearchBtn;
	public RadioButton					myFooterNearByBtn;
	public String 								myFacebookUserEmail		= "";
	private FacebookLoginListener 	myFacebookLoginlistener;

	GoogleAuthListener					myGoogleAuthCompleteListener;
	private MHAFragmentManager	myFragmentManger;

	
	/**
	 * The order matters: classAndWidgetInitialise must create mySession and myFragmentManger
	 * before loadInitialScreen uses them. The footer buttons are looked up first so that
	 * onCheckedChanged can reach them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_fragment_main);
		classAndWidgetInitialise();
		
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
		myFooterHomeBtn = (RadioButton) findViewById(R.id.layout_footer_RDBTN_home);
		myFooterHomeBtn.setOnCheckedChangeListener(this);
		myFooterSettingBtn = (RadioButton) findViewById(R.id.layout_footer_RDBTN_setting);
		myFooterSettingBtn.setOnCheckedChangeListener(this);
		myFooterReviewBtn = (RadioButton) findViewById(R.id.screen_footer_RDBTN_review);
		myFooterReviewBtn.setOnCheckedChangeListener(this);
		myFooterSearchBtn = (RadioButton) findViewById(R.id.layout_footer_RDBTN_search);
		myFooterSearchBtn.setOnCheckedChangeListener(this);
		myFooterNearByBtn = (RadioButton) findViewById(R.id.layout_footer_RDBTN_nearby);
		myFooterNearByBtn.setOnCheckedChangeListener(this);
		loadInitialScreen();
	}

	/**
	 * Must be called with the view that holds the banner before setTapToRefreshStatus or
	 * isTapToRefreshVisible can do anything, because both skip their work while the layout field
	 * is null.
	 */
	public void configureTapToRetry(View aView)
	{
		myTapToRefreshLay = (RelativeLayout) aView.findViewById(R.id.screen_fragment_main_LAY_tap_refresh);
		myTapToRefreshTitleTXT = (TextView) aView.findViewById(R.id.inflate_tap_to_refresh_TXT_refresh_title);
		myTapToRefreshLay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.e("MAIN SCREEN", "ON TOUCH");
				// With no connection the tap does nothing and the banner stays as it is.
				if (MHAHelper.isInternetOn(getApplicationContext()))
				{
					FragmentManager aFragmentManager = getSupportFragmentManager();
					// The name of the top back-stack entry is parsed as a URI, and its fragment
					// part is used as the fragment tag. This needs at least one entry, because a
					// count of 0 would ask for index -1.
					final Uri aCurrentScreen = Uri.parse(aFragmentManager.getBackStackEntryAt(aFragmentManager.getBackStackEntryCount() - 1)
							.getName());
					Log.e("MAIN SCREEN", "CURRENT SCREEN " + aCurrentScreen);
					Fragment aResumeFragment = aFragmentManager.findFragmentByTag(aCurrentScreen.getFragment());
					// Only fragments that extend MHAFragment are asked to reload; any other top
					// fragment ignores the tap.
					if (aResumeFragment instanceof MHAFragment)
					{
						((MHAFragment) aResumeFragment).onResumeFragment();
					}

				}
			}
		});
	}

	/**
	 * The message is set only when the banner is shown; hiding it leaves the old text in place.
	 */
	public void setTapToRefreshStatus(boolean aStatus, String aAlertMsgSTR)
	{
		try
		{
			if (myTapToRefreshLay != null)
			{
				if (aStatus)
				{
					myTapToRefreshLay.setVisibility(View.VISIBLE);
					myTapToRefreshTitleTXT.setText(aAlertMsgSTR);
				}
				else
				{
					myTapToRefreshLay.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns false until configureTapToRetry has run. Only GONE counts as hidden, so INVISIBLE
	 * reports true.
	 */
	public boolean isTapToRefreshVisible()
	{
		boolean aStatus = false;
		try
		{
			if (myTapToRefreshLay != null)
			{
				if (myTapToRefreshLay.getVisibility() == View.GONE)
					aStatus = false;
				else
					aStatus = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return aStatus;
	}
	
	
	
	
	/**
	 * Same top-of-back-stack lookup as configureTapToRetry, but with no connectivity check. It
	 * reloads only when the top fragment is MHAScreenNearBy.
	 */
	public void configureTapToEnableGPS(View aView)
	{
		myTapToEnableGPSLAY = (LinearLayout) aView.findViewById(R.id.screen_fragment_main_LAY_tap_to_enable_gps);
		TextView aTapToEnableGPSTXT= (TextView) aView.findViewById(R.id.inflate_tap_to_enable_gps_TXT_refresh);
		aTapToEnableGPSTXT.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				final FragmentManager aFragmentManager = getSupportFragmentManager();
				final Uri aCurrentScreen = Uri.parse(aFragmentManager.getBackStackEntryAt(aFragmentManager.getBackStackEntryCount() - 1)
						.getName());
				Log.e("MAIN SCREEN", "CURRENT SCREEN " + aCurrentScreen);
				Fragment aResumeFragment = aFragmentManager.findFragmentByTag(aCurrentScreen.getFragment());
				if (aResumeFragment instanceof MHAScreenNearBy)
				{
					((MHAScreenNearBy) aResumeFragment).onResumeFragment();
				}
			}
		});
	}

	/**
	 * Does nothing until configureTapToEnableGPS has set the layout field.
	 */
	public void setTapToEnableGPS(boolean aStatus)
	{
		try
		{
			if (myTapToEnableGPSLAY != null)
			{
				if (aStatus)
				{
					myTapToEnableGPSLAY.setVisibility(View.VISIBLE);
				}
				else
				{
					myTapToEnableGPSLAY.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Like isTapToRefreshVisible: false before configuration, and true for both VISIBLE and
	 * INVISIBLE.
	 */
	public boolean isTapToEnableGPSVisible()
	{
		boolean aStatus = false;
		try
		{
			if (myTapToEnableGPSLAY != null)
			{
				if (myTapToEnableGPSLAY.getVisibility() == View.GONE)
					aStatus = false;
				else
					aStatus = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return aStatus;
	}

	/**
	 * Any exception, including one from a missing layout, is caught and printed, so callers never
	 * see a failure.
	 */
	public void setLoadingDialogStatus(boolean aStatus)
	{
		try
		{
			if (aStatus)
			{
				myLoadingDlg.setVisibility(View.VISIBLE);
			}
			else
			{
				myLoadingDlg.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Kept in a field so the callback made by the latest openFacebookSession call stays reachable.
	 */
	Session.StatusCallback	myStatusCallBackLogin;

	/**
	 * Stores the listener first, because the status callback reads it through
	 * getFaceBookLoginListener for every state change.
	 */
	public void openFacebookSession(FacebookLoginListener aFacebookLoginListener)
	{
		setFacebookLoginStatus(aFacebookLoginListener);
		Log.e(TAG, "Opening Facebook session");

		// Closing and clearing any existing session forces every call to start a fresh login
		// instead of reusing a cached token.
		if (Session.getActiveSession() != null)
		{
			Log.e(TAG, "SESSION AVAILABLE ALREADY");
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		else
			Log.e(TAG, "SESSION NOT AVAILABLE ALREADY");
		
		myStatusCallBackLogin = new Session.StatusCallback()
		{

			@Override
			public void call(Session session, SessionState state, Exception exception)
			{
				boolean aLoginStatus = false;
				boolean aOpeningStatus = false;
				if (state.isOpened())
				{
					Log.e(TAG, "Logged in...");
					aLoginStatus = true;
				}
				else if (state.isClosed())
				{
					Log.e(TAG, "Logged out...");
				}
				else
				{
					aOpeningStatus = state == SessionState.OPENING;
					Log.e(TAG, "STATUS " + state);
				}
				// OPENING reaches the listener set at the top of openFacebookSession as (false,
				// true, null). An opened session is not reported here: getUserDetails reports it
				// as (true, true, user) once the "me" request returns a user, else as (false, true,
				// null). Closed and other states are reported as (false, false, null).
				if(state == SessionState.OPENING)
					getFaceBookLoginListener().onFacebookLog(false, true, null);
				else if (getFaceBookLoginListener() != null)
				{
					if(!aLoginStatus)
						getFaceBookLoginListener().onFacebookLog(aLoginStatus, aOpeningStatus, null);
					else
						getUserDetails();
				}
				
			}
		};

		// The true argument lets the SDK show its login UI. The result comes back through
		// onActivityResult, which passes it to the active session.
		Session.openActiveSession(this, true, myStatusCallBackLogin);
	}

	/**
	 * Fetches the "me" Graph user in the background. Only an exception thrown while starting the
	 * request is caught here; later failures reach onCompleted with a null user.
	 */
	public void getUserDetails()
	{
		try
		{
			Log.e(TAG, "GETTING USER DETAILS ");
			Request.executeMeRequestAsync(Session.getActiveSession(), new Request.GraphUserCallback()
			{
				
				@Override
				public void onCompleted(GraphUser user, Response response)
				{
					if (getFaceBookLoginListener() != null)
					{
							// A failed request has no user, and the login has not succeeded
							getFaceBookLoginListener().onFacebookLog(user != null, true, user);
					}
				}
			});
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * The adapter reads the listener through the getter when the callback fires, so a later
	 * setGoogleAuthCompleteListener call changes who receives the result.
	 */
	public void loginViaGoogle(GoogleAuthListener aGoogleAuthCompleteListener)
	{
		setGoogleAuthCompleteListener(aGoogleAuthCompleteListener);
		MHAGetGoogleContent aGoogleLogin = new MHAGetGoogleContent(this);
		aGoogleLogin.syncGoogleAccount(new MHAGetGoogleContent.GoogleAuthCompleteListener()
		{

			@Override
			public void onCompleteLisener(String aGoogleUserData, String aEmail)
			{
				getGoogleAuthCompleteListener().onGoogleAuthCompleteListener(aGoogleUserData, aEmail);
			}

			@Override
			public void onCancelLisener()
			{
				getGoogleAuthCompleteListener().onGoogleAuthCancelListener();

			}
		});
	}
	

	/**
	 * Both objects are built with this activity as context and are used by the navigation methods
	 * below.
	 */
	private void classAndWidgetInitialise()
	{
		myFragmentManger = new MHAFragmentManager(this);
		mySession = new MHASession(this);
	}

	
	/**
	 * A saved city decides the first screen, through IsCountryCitySelected: when it is true the
	 * dashboard opens, otherwise the country/city setup screen opens.
	 */
	private void loadInitialScreen()
	{
		if (!mySession.IsCountryCitySelected())
			myFragmentManger.updateContent(MHAScreenSettingChangeCountryCity.URI, null);
		else
			myFragmentManger.updateContent(MHAScreenDashBoard.URI, null);
	}

	/**
	 * With one entry or fewer, only the first screen is showing, so Back offers to exit. With two
	 * or more, Back goes to the previous screen.
	 */
	private int	FIRST_BACK_STACK_FRAGMENT	= 1;

	@Override
	public void onBackPressed()
	{
		if (getSupportFragmentManager().getBackStackEntryCount() <= FIRST_BACK_STACK_FRAGMENT)
		{
			alertExit();
		}
		else
			myFragmentManger.GoBackScreen();
	}

	/**
	 * The left button finishes the activity; the right button only closes the dialog.
	 */
	private void alertExit()
	{
		MHADoubleButtonAlert.showAlert(this, "MHA", "Are you sure want to exit?", new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener()
		{

			@Override
			public void onRightButtonClick()
			{

				MHADoubleButtonAlert.closeDialogWindow();
			}

			@Override
			public void onLeftButtonClick()
			{

				MHAScreenMain.this.finish();
			}
		});
	}

	/**
	 * Exceptions from going back or from hiding the keyboard are printed and not rethrown.
	 */
	public void onCloseBtnClick(View aView)
	{
		try
		{
			myFragmentManger.GoBackScreen();
			MHAHideSoftKeyboard.hideSoftKeyboard(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onResume()
    {
		super.onResume();
		uiHelper.onResume();

		Session session = Session.getActiveSession();
		// Only sessions that are fully opened or closed are re-reported on resume; opening and
		// other transitional states are skipped.
		if (session != null && (session.isOpened() || session.isClosed()))
		{
			onSessionStateChange(session, session.getState(), null);
		}
		Log.e(TAG, "RESUME");

	}
	
	/**
	 * Passed to UiLifecycleHelper in onCreate. Field initializers run when the object is built, so
	 * it exists before that. It only routes changes to onSessionStateChange.
	 */
	private Session.StatusCallback	callback	= new Session.StatusCallback()
												{
													@Override
													public void call(Session session, SessionState state, Exception exception)
													{
														onSessionStateChange(session, state, exception);
													}
												};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the active session lets a login started by openFacebookSession
        // finish.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        Log.e(TAG, "ON ACTIVITY RESULT");
    }

    @Override
    public void onPause() 
    {
    	super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
        uiHelper.onDestroy();        
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
	
	/**
	 * Only logs the state; it changes nothing.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) 
	{
        if (state.isOpened()) 
        {
            Log.e(TAG, "SESSION STATE Logged in...");
        } 
        else if (state.isClosed())
        {
        	Log.e(TAG, "SESSION STATE Logged out...");        	
        }
        else
        {
        	Log.e(TAG, "SESSION STATE STATUS " + state);
        }
    }
	
	/**
	 * Shows a feed dialog with fixed text and images. Back cannot dismiss it, because it is built
	 * with setCancelable(false).
	 */
	private void publishFeedDialog() {
	    Bundle params = new Bundle();
	    params.putString("name", "Facebook SDK for Android");
	    params.putString("caption", "Build great social apps and get more installs.");
	    params.putString("description", "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
	    params.putString("link", "https://developers.facebook.com/android");
	    params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(MHAScreenMain.this,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                // No error but no post_id is treated as a cancel. A
	                // FacebookOperationCanceledException is also a cancel, and any other error
	                // shows the failure toast.
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(MHAScreenMain.this.getApplicationContext(),
	                            "Posted story, id: "+postId,
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                    	Toast.makeText(MHAScreenMain.this.getApplicationContext(), 
	                            "Publish cancelled", 
	                            Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                	Toast.makeText(MHAScreenMain.this.getApplicationContext(), 
	                        "Publish cancelled", 
	                        Toast.LENGTH_SHORT).show();
	                } else {
	                	Toast.makeText(MHAScreenMain.this.getApplicationContext(), 
	                        "Error posting story", 
	                        Toast.LENGTH_SHORT).show();
	                }
	            }

	        })
	        .build();
	    feedDialog.setCancelable(false);
	    feedDialog.show();
	}
	
	Facebook facebook= new Facebook("YOUR_FACEBOOK_APP_ID");

	/**
	 * Runs on a new thread because Android forbids network requests on the main thread. Results
	 * are only logged, and nothing is returned to the caller.
	 */
	public void postOnWall(final String msg)
	{
        Log.d("Tests", "Testing graph API wall post");
        new Thread(new Runnable() 
        {
            public void run() 
            {
                try 
                {
                    // The "me" response is overwritten by the feed post's response before anything
                    // reads it.
                    String response = facebook.request("me");
                    Bundle parameters = new Bundle();
                    parameters.putString("message", msg);
                    parameters.putString("description", "test test test");
                    response = facebook.request("me/feed", parameters,"POST");
                    Log.d("Tests", "got response: " + response);
                    // Null, an empty string and the literal "false" are all logged as a blank
                    // response.
                    if (response == null || response.equals("") || response.equals("false"))
                    {
                        Log.v("Error", "Blank response");
                    }
                } 
                catch(Exception e) 
                {
                	e.printStackTrace();
                }
            }
        }).start();   
    }
	
	
	/**
	 * Registering the pending call lets uiHelper match the share dialog's result when it arrives
	 * in onActivityResult.
	 */
	public void shareData()
	{
		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
        .setLink("https://developers.facebook.com/android")
        .build();
    uiHelper.trackPendingDialogCall(shareDialog.present());
	}
	
	/**
	 * Only the city's length is checked; the country is only logged. When the city is empty, this
	 * shows an alert, opens the setup screen and returns false.
	 */
	private boolean isCountryCitySet()
	{
		boolean aStatus = false;
		Log.e("CURRENT CITY", " " + mySession.getUsersCurrentCity());
		Log.e("CURRENT COUNTRY", " " + mySession.getUsersCurrentCountry());
		if (!(mySession.getUsersCurrentCity().length() > 0))
		{
			MHASingleButtonAlert.showPopAlert(this, "MHA", "Please select your country and city", R.layout.layout_custom_alert_sucess);
			myFragmentManger.updateContent(MHAScreenSettingChangeCountryCity.URI, null);
		}
		else
			aStatus = true;

		return aStatus;
	}
	
	/**
	 * Fires for both checking and unchecking. For example, tapping Home while NearBy is checked
	 * calls this with true for Home. NearBy.setChecked(false) then calls it again with false,
	 * which passes the city check and does nothing else. Buttons that were already unchecked raise
	 * no callback. Finally the fragments are cleared and the dashboard loads.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// isCountryCitySet has already opened the setup screen. Clearing all fragments first and
		// opening it again leaves that screen as the only entry on the back stack.
		if (!isCountryCitySet())
		{
			myFragmentManger.clearAllFragment();
			myFragmentManger.updateContent(MHAScreenSettingChangeCountryCity.URI, null);
		}
		else
		{
			if (isChecked)
			{
				switch (buttonView.getId())
				{
					// Each case unchecks the other four buttons so only one footer tab stays
					// selected. It then clears every fragment so the new screen starts a fresh
					// back stack.
					case R.id.layout_footer_RDBTN_home:
						myFooterNearByBtn.setChecked(false);
						myFooterReviewBtn.setChecked(false);
						myFooterSearchBtn.setChecked(false);
						myFooterSettingBtn.setChecked(false);
						myFragmentManger.clearAllFragment();
						myFragmentManger.updateContent(MHAScreenDashBoard.URI, null);
	
						break;
					case R.id.layout_footer_RDBTN_nearby:
						myFooterHomeBtn.setChecked(false);
						myFooterReviewBtn.setChecked(false);
						myFooterSearchBtn.setChecked(false);
						myFooterSettingBtn.setChecked(false);
						myFragmentManger.clearAllFragment();
						myFragmentManger.updateContent(MHAScreenNearBy.URI, null);
	
						break;
					case R.id.layout_footer_RDBTN_search:
						myFooterNearByBtn.setChecked(false);
						myFooterReviewBtn.setChecked(false);
						myFooterHomeBtn.setChecked(false);
						myFooterSettingBtn.setChecked(false);
						myFragmentManger.clearAllFragment();
						myFragmentManger.updateContent(MHAScreenSearch.URI, null);
	
						break;
					case R.id.layout_footer_RDBTN_setting:
						myFooterNearByBtn.setChecked(false);
						myFooterReviewBtn.setChecked(false);
						myFooterSearchBtn.setChecked(false);
						myFooterHomeBtn.setChecked(false);
						myFragmentManger.clearAllFragment();
						myFragmentManger.updateContent(MHAScreenSetting.URI, null);
	
						break;
					case R.id.screen_footer_RDBTN_review:
						myFooterNearByBtn.setChecked(false);
						myFooterHomeBtn.setChecked(false);
						myFooterSearchBtn.setChecked(false);
						myFooterSettingBtn.setChecked(false);
						Bundle detail = new Bundle();
						detail.putString("DETAIL", "");
						myFragmentManger.clearAllFragment();
						myFragmentManger.updateContent(MHAScreenReviewMain.URI, null);
	
						break;
				}
			}
		}
	}
	/**
	 * The meaning of each argument is set by the status callback in openFacebookSession and by
	 * getUserDetails.
	 */
	public interface FacebookLoginListener
	{
		void onFacebookLog(boolean aStatus, boolean aOpeningState, GraphUser aUser);
	}

	/**
	 * A successful Google sign-in passes its user data and email; a cancelled one calls the cancel
	 * method instead.
	 */
	public interface GoogleAuthListener
	{
		void onGoogleAuthCompleteListener(String aGoogleUserData, String aEmail);

		void onGoogleAuthCancelListener();
	}
	
	/**
	 * Replaces any earlier listener, so only the most recent login request receives results.
	 */
	public void setFacebookLoginStatus(FacebookLoginListener aFacebookListener)
	{
		this.myFacebookLoginlistener = aFacebookListener;
	}

	public FacebookLoginListener getFaceBookLoginListener()
	{
		return this.myFacebookLoginlistener;
	}



	public void setGoogleAuthCompleteListener(GoogleAuthListener aGoogleAuthListener)
	{
		this.myGoogleAuthCompleteListener = aGoogleAuthListener;
	}

	public GoogleAuthListener getGoogleAuthCompleteListener()
	{
		return this.myGoogleAuthCompleteListener;
	}

}

/*
 * Login fragment: it inflates the form, fills in the last username and checks that both trimmed
 * fields are non-empty and that a connection exists. It then runs the web-service login on a
 * background task behind a progress dialog. On a success code, doInBackground saves the returned
 * user details to the local database and writes the login state to the session. It then reads the
 * details back and sends the push registration id. onPostExecute dismisses the dialog and either
 * shows an alert or asks the fragment manager to clear its last two fragments. The forgot-password
 * link swaps the content to that screen.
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

public class MHAScreenLogin extends Fragment implements MHAScreenMode, MHACommonValues
{
	/**
	 * The URI's fragment is the class's simple name and its scheme is the text "2".
	 */
	public static Uri	URI	= (new Uri.Builder()).fragment(MHAScreenLogin.class.getSimpleName()).scheme(String.valueOf(2)).build();
	private MHADBHelper myDBHelper;

	private TextView myForgetPasswordTxt;
	private Button myLoginBtn;
	
	private MHAFragmentManager myFragmentManager;
	private MHAWebservice myWebService;
	private EditText myUserNameEdt,myPasswordEdt;
	private MHASession mySession;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View aRootView = inflater.inflate(R.layout.screen_login, container, false);
		classAndWidgetInitialize(aRootView);
		
		MHAHideSoftKeyboard.setupUI(aRootView, getActivity());
		
		return aRootView;
	}
	
	private void classAndWidgetInitialize(View aView)
	{
		myFragmentManager = new MHAFragmentManager(getActivity());
		myWebService = new MHAWebservice(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		mySession = new MHASession(getActivity());
		
		myLoginBtn = (Button) aView.findViewById(R.id.screen_login_BTN_Login);
		
		myForgetPasswordTxt = (TextView) aView.findViewById(R.id.screen_login_TXT_forgot_password);
		myUserNameEdt = (EditText) aView.findViewById(R.id.screen_login_EDT_username);
		myPasswordEdt = (EditText) aView.findViewById(R.id.screen_login_EDT_password);
		
		myForgetPasswordTxt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				myFragmentManager.updateContent(MHAScreenForgetPassword.URI, null);
			}
		});
		
		
		myLoginBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View aView)
			{
				// Connectivity is checked before the fields are checked, so an offline user gets
				// only the connection alert.
				if(MHAHelper.isInternetOn(getActivity()))
				{
					if(validateLogin())
						new LogginInAsync("Logging in...").execute();
				}
				else
				{
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Data connection is not available. Please check your connection", R.layout.layout_custom_alert_failure);
				}
			}
		});

		// Fills in the last username stored in the session, so a returning user only types the
		// password.
		myUserNameEdt.setText(mySession.getLastLoggedUserName());
	}
	
	/**
	 * Shows at most one alert, checking the username first. For example, with both fields empty
	 * only the username alert appears, and the method returns false.
	 */
	private boolean validateLogin()
	{
		boolean aValidStatus = true;
		
		if(getUserName().length() > 0 && getPassword().length() > 0)
		{
			aValidStatus = true;
		}
		else
		{
			if(getUserName().length() == 0)
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please provide your username", R.layout.layout_custom_alert_failure);
			else if(getPassword().length() == 0)
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Please provide your password", R.layout.layout_custom_alert_failure);

			aValidStatus = false;
		}
		return aValidStatus;
	}
	
	private String getUserName()
	{
		return myUserNameEdt.getText().toString().trim();
	}

	/**
	 * Trimming applies both here and in the value sent to the server, so spaces around a password
	 * are dropped, and a password of only spaces counts as empty.
	 */
	private String getPassword()
	{
		return myPasswordEdt.getText().toString().trim();
	}
	
	private class LogginInAsync extends AsyncTask<Void, Void , Void>
	{
		/**
		 * Stays null if the login call throws before assignment, which onPostExecute treats as a
		 * connection failure.
		 */
		MHAReturnValues myReturnValues;
		String myLoadingMessage = "";
		private MHAProgressDialog myProgressDialog;
		
		public LogginInAsync(String aMessage)
		{
			myLoadingMessage = aMessage;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			// The listener is empty, so cancelling the dialog does not stop the background login.
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				
				@Override
				public void onCancel(DialogInterface dialog)
				{
				}
			});
			
			myProgressDialog.setMessage(myLoadingMessage);
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				 
				// The same "EP" value is stored as the session's login type on success.
				myReturnValues = myWebService.login(getUserName(), getPassword(), "EP", "", "", "", "");
				
				// If anything after this assignment throws, such as the push registration,
				// myReturnValues still holds the success code, so onPostExecute still treats the
				// login as successful.
				if(myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS))
				{
					MHAReturnValues.UserDetailInfo aLoginResponse = myReturnValues.getUserDetailInfo();
					
					storeUserInformation(aLoginResponse);
					mySession.putLastLoggedUserName(getUserName());
					mySession.putIsLoggedIn(true);	
					mySession.putUserLoginType("EP");
					mySession.putMemberCurrentPassword(getPassword());
					
					// The push registration uses the details read back from the local database,
					// not the response object itself.
					MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();
					myWebService.sendPushNotificationRegId(aUserDetailInfo.getUserId(),aUserDetailInfo.getUserType(), "1", mySession.getGCMRegisterId());
				}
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
			try
			{
				// The dialog is dismissed first, so any alert below is not shown under it.
				if (myProgressDialog.isShowing())
				{
					myProgressDialog.dismiss();
				}
				
				// the login call threw, so there is no answer
				if(myReturnValues == null)
				{
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "Data connection is not available. Please check your connection", R.layout.layout_custom_alert_failure);
					return;
				}
				
				Log.e("LOGIN MESSAGE", "RESPONSE "+ myReturnValues.getResonseMessage());
				
				if(myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS))
				{
					Log.e("LOGGED IN SUCCESS", " "+mySession.IsLoggedIn());
					myFragmentManager.clearLastTwoFragment();
				}
				else
				{
					// The server's response message is shown to the user as it is.
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", myReturnValues.getResonseMessage(), R.layout.layout_custom_alert_failure);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void CallDashBoardScreen()
	{
		myFragmentManager.updateContent(MHAScreenDashBoard.URI, null);
	}
	
	/**
	 * Storage errors are printed and swallowed, so the session is still marked logged in after
	 * them.
	 */
	private void storeUserInformation(MHAReturnValues.UserDetailInfo aUserDetailsInfo)
	{
		try
		{
			myDBHelper.StoreUserInfo(aUserDetailsInfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private MHAReturnValues.UserDetailInfo getUserDetailInfo()
	{
		return myDBHelper.getUserDetails();
	}
}

/*
 * Lets a user ask for their credentials by entering a username. The button handler checks that the
 * username is not blank and that the device is online, then runs a ForgotPassword task. That task
 * shows a progress dialog, calls MHAWebservice.forgotPassword off the UI thread, and on completion
 * shows an alert. On success, closing the alert returns to the previous screen; otherwise the
 * alert shows the server's message. The MHADBHelper opened during setup is closed in
 * onDestroyView.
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

public class MHAScreenForgetPassword extends Fragment implements MHAScreenMode,MHACommonValues{
	/**
	 * Static identifier for this screen, with the class's simple name as the URI fragment; screens
	 * are opened by passing such URIs to MHAFragmentManager.updateContent.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenForgetPassword.class.getSimpleName()).scheme(String.valueOf(4)).build();
	private EditText myEmailEdt,myUserNameEdt;
	private Button myForgetEmailBtn;
	private MHAWebservice myWebService;
	private MHAFragmentManager myFragmentManager;
	private MHADBHelper myDBHelper;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_forget_password, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}
	
	/**
	 * Builds the helpers from getActivity(), so it depends on the fragment being attached, which
	 * holds when called from onCreateView.
	 */
	private void classAndWidgetInitialize(View aView){
		myFragmentManager = new MHAFragmentManager(getActivity());
		myWebService = new MHAWebservice(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		myForgetEmailBtn = (Button)aView.findViewById(R.id.screen_forget_password_BTN_sendme);
		myEmailEdt=(EditText)aView.findViewById(R.id.screen_forget_password_EDT_username_email);
		myUserNameEdt=(EditText)aView.findViewById(R.id.screen_forget_password_EDT_username);
		
		configureHeader(aView);
		myForgetEmailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("TEXT", " "+myUserNameEdt.getText());
				// Trimming makes a whitespace-only entry count as empty, so "   " shows the alert
				// and sends no request.
				if(myUserNameEdt.getText().toString().trim().length()==0){
					MHASingleButtonAlert.showPopAlert(getActivity(),"MHA", "Please provide your Username", R.layout.layout_custom_alert_failure);
				}else if(MHAHelper.isInternetOn(getActivity())){
					// A fresh task is built on each tap because an AsyncTask instance can be
					// executed only once.
					new ForgotPassword(myUserNameEdt.getText().toString().trim(),"Loading...").execute();
				}else{
					MHASingleButtonAlert.showPopAlert(getActivity(),"MHA", "Data connection is not available. Please check your connection", R.layout.layout_custom_alert_failure);
				}
				
			}
		});
		
		
	}
	
	private void configureHeader(View aView){
		// A missing title view makes setText throw, which is only logged, so the screen still
		// opens without a header title.
		try{
			TextView aTitleTXT = (TextView)aView.findViewById(R.id.layout_inflate_header_title_brief_TXT_title);
			aTitleTXT.setText("Forgot Password?");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private MHAReturnValues.UserDetailInfo getUserDetailInfo(){
		return myDBHelper.getUserDetails();
	}
	
	
	/**
	 * AsyncTask runs doInBackground after onPreExecute and onPostExecute after doInBackground, so
	 * myReturnValues is written on the worker thread before the UI thread reads it.
	 */
	private class ForgotPassword extends AsyncTask<Void, Void, Void>{
		private MHAProgressDialog myProgressDialog;
		String myLoadingMessage="",myUserName="",myEmail="";
		MHAReturnValues myReturnValues;
		public ForgotPassword(String aUserName,String aMessage){
			myUserName=aUserName;
			myLoadingMessage=aMessage;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touches outside the dialog do not dismiss it while the request is running.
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
				// Any exception is printed and swallowed, leaving myReturnValues null; onPostExecute
				// then shows the no-connection alert.
				myReturnValues=myWebService.forgotPassword(myUserName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Dismisses only a dialog that is still showing before any result alert appears.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			if(myReturnValues == null){
				MHASingleButtonAlert.showPopAlert(getActivity(),"MHA", "Data connection is not available. Please check your connection", R.layout.layout_custom_alert_failure);
				return;
			}
			// Only an exact match with WEB_SERVICE_RESPONSE_SUCCESS counts as success; any other
			// code shows the server's response message as a failure alert.
			if(myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)){

				MHASingleButtonAlert.showAlert(getActivity(),"MHA", "We have sent your credentials to your email. Please check your email","OK",new MHASingleButtonAlert.onDialogClick() {
					
					@Override
					public void onDialogClose() {
						// Navigation back waits until the user closes the success alert.
						myFragmentManager.GoBackScreen();
					}
				});
			}else
				MHASingleButtonAlert.showPopAlert(getActivity(),"MHA", myReturnValues.getResonseMessage(), R.layout.layout_custom_alert_failure);
		}
		
		
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The helper's lifetime is tied to the view; errors while closing are ignored so teardown
		// continues.
		try {
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {}
	}

	

}

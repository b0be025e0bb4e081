/*
 * Uploads the push registration id to the web service at most once per login state.
 * GCMIntentService starts it with a "Register" extra. When the network is up, the id is non-empty
 * and the session's sent flag is clear, an AsyncTask posts the id with the user's id and type, or
 * with blanks when nobody is logged in. A success code sets the flag; MHASession clears it
 * whenever login state changes, so the next start sends the id again.
 */
package com.dortabex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

public class MHAService extends Service implements MHACommonValues {

	private String myRegisterIdStr = "";
	private Context myContext;
	private MHAWebservice myWebservices;
	private MHADBHelper myDBHelper;
	private MHASession mySession;
	private String TAG = MHAService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		myContext = getApplicationContext();
		myWebservices = new MHAWebservice(myContext);
		myDBHelper = new MHADBHelper(myContext);
		mySession = new MHASession(myContext);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent aIntent, int flags, int startId) {
		super.onStartCommand(aIntent, flags, startId);
		try {
			// Without a connection nothing is sent and the flag stays false, so a later start
			// carrying the id retries.
			if (MHAHelper.isInternetOn(getApplicationContext())) {
				if (aIntent.getStringExtra("Register") != null) {
					myRegisterIdStr = aIntent.getStringExtra("Register");
					if (!myRegisterIdStr.equals("")) {
						// The sent flag stops the same id from being uploaded again on every
						// registration callback.
						if (!mySession.getGcmSent()) {
							startAsynForRegisterId();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_NOT_STICKY means a killed service is not restarted by the system; only a new
		// registration callback starts it again.
		return Service.START_NOT_STICKY;
	}

	private void startAsynForRegisterId() {
		try {
			if(MHAHelper.isInternetOn(getApplicationContext())) {
				new AsynTaskForRegisterID().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isLoggedIn(){
		return mySession.IsLoggedIn();
	}
	
	private MHAReturnValues.UserDetailInfo getUserDetailInfo(){
		return myDBHelper.getUserDetails();
	}

	private class AsynTaskForRegisterID extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the response of the upload; it is read and written only on the background thread.
		 */
		private MHAReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Logged-in users are linked to the id by their id and type from the local
				// database; otherwise both user fields are sent empty.
				if(isLoggedIn()) {
					MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();
					myReturnValues = myWebservices.sendPushNotificationRegId(aUserDetailInfo.getUserId(),aUserDetailInfo.getUserType(),"1", myRegisterIdStr);
			    } else {
					myReturnValues = myWebservices.sendPushNotificationRegId("","","1", myRegisterIdStr);
				}
				// Only the success code sets the flag. Any other code, or an exception such as a
				// null response, leaves it false, so the upload is retried on the next start.
				if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					mySession.putGcmSent(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}

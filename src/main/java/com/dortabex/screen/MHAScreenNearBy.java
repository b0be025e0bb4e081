/*
 * Finds where the device is and shows the nearby list for that place. onCreateView sets up the
 * loading dialog, the header and the retry and enable-GPS panels, then calls getCurrentLocation.
 * If a city is already held in the static CURRENT_* fields, the list is built at once. Otherwise a
 * GPS fix starts MatchingNearByLocationTask, which sends the coordinates to the geocode URL,
 * copies city, state and country from the first result into those static fields, and then builds
 * the list. onResumeFragment runs the flow again when the retry or enable-GPS panel is showing.
 */
package com.dortabex.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.map.MHAGpsLocation;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class get the current location using GPS Service.</br>
 * After getting lat,long send the address lookup service to find the current city, state, country.</br>
 * The address is passed to the common list manager to show the nearby hospitals.</br>
 *
 *
 */

public class MHAScreenNearBy extends MHAFragment implements
		MHAScreenMode,MHACommonValues {
	/**
	 * Static address of this screen, built with the class's simple name as fragment and "5" as
	 * scheme, in the same form as the MHAScreenDashBoard.URI handed to
	 * MHAFragmentManager.updateContent below.
	 */
	public static Uri URI = new Uri.Builder()
	.fragment(MHAScreenNearBy.class.getSimpleName())
	.scheme(String.valueOf(5)).build();

	private String TAG=MHAScreenNearBy.class.getSimpleName();
	private MHAProgressDialog myLoadingDlg;
	
	private MHAFragmentManager myFragmentManager;
	private MHAGpsLocation myGpsLocation;

	private View myRootView;
	private LayoutInflater myInflater;
	private MHAScreenCommonListManager myDetailsListManger;

	/**
	 * Static, so every instance of this screen hands the same list object to the list manager in
	 * configureViews.
	 */
	public static ArrayList<MHAReturnValues.DetailInfo> NEARBY_LIST = new ArrayList<MHAReturnValues.DetailInfo>(); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        myRootView = inflater.inflate(R.layout.screen_nearby, container, false);		
        myInflater=inflater;
		// This dialog covers the wait for a GPS fix and the address lookup; configureViews or a
		// failed lookup dismisses it.
		myLoadingDlg = new MHAProgressDialog(getActivity());
		myFragmentManager = new MHAFragmentManager(getActivity());
		myGpsLocation = new MHAGpsLocation(getActivity());
		myDetailsListManger=new MHAScreenCommonListManager(getActivity(),CATEGORY_NEARBY);
		myDetailsListManger.configureHeaderLayout(myRootView);
		myLoadingDlg.setMessage("Getting your current location...");
		myLoadingDlg.setCanceledOnTouchOutside(false);
		myLoadingDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the wait leaves this screen for the dashboard instead of staying on a
				// screen with no list.
				myFragmentManager.updateContent(MHAScreenDashBoard.URI, null);
			}
		});
		/*Configure tap to retry layout*/
		((MHAScreenMain)getActivity()).configureTapToRetry(myRootView);
		((MHAScreenMain)getActivity()).setTapToRefreshStatus(false,"It seems you're not connected to the internet.");

		/*Configure tap to enable GPS*/
		((MHAScreenMain)getActivity()).configureTapToEnableGPS(myRootView);
		((MHAScreenMain)getActivity()).setTapToEnableGPS(false);

		// Runs after the panels are configured, because getCurrentLocation shows and hides them
		// through MHAScreenMain.
		getCurrentLocation();
		return myRootView;
	}

	/**
	 * 
	 * This method is used for configuring the list views for the given address</br>
	 *
	 */
	private void configureViews(String aCountry,String aState,String aCity)
	{
		// Both the cached-place path and the end of a lookup come here, so the loading dialog is
		// closed in one place.
		if(myLoadingDlg!=null && myLoadingDlg.isShowing())
			myLoadingDlg.dismiss();

		Bundle aBundle=new Bundle(); 
		aBundle.putString(MHAScreenCommonListManager.BUNDLE_COUNTRY, aCountry);
		aBundle.putString(MHAScreenCommonListManager.BUNDLE_STATE, aState);
		aBundle.putString(MHAScreenCommonListManager.BUNDLE_CITY, aCity);
	
		// The place travels to the list manager as a Bundle under its own keys; offline it gets
		// three empty strings.
		myDetailsListManger.configureViews(myRootView,myInflater,NEARBY_LIST,aBundle);
	}
	
	/**
	 * This method get current location to display the nearby hospital
	 */
	public void getCurrentLocation() {

		// Decision order: offline gives the retry panel and a blank list; online with a cached
		// city builds the list at once; no city with GPS on waits for a fix; GPS off shows the
		// enable-GPS panel. Any exception is only printed.
		try {
			if (MHAHelper.isInternetOn(getActivity())) {
				/*Hidding Tap to retry layout*/
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(false,"It seems you're not connected to the internet.");
				/*Hidding Tap to enable GPS layout*/
				((MHAScreenMain)getActivity()).setTapToEnableGPS(false);
				/*If the first time Laod */
				if(CURRENT_CITY.length()<=0)
				{
					// An empty CURRENT_CITY means no place has been found yet, so a fix is needed.
					if(myGpsLocation.isGpsEnabled())
					{
						setTitle(CATEGORY_TYPE_DISPLAY_NAME[5]);
						if(myLoadingDlg!=null && !myLoadingDlg.isShowing())
							myLoadingDlg.show();
						myGpsLocation.startListen();
						myGpsLocation.setOnCurrentLocationReceiveListener(new MHAGpsLocation.onCurrentLocationReceive() {

							@Override
							public void onCurrentLocationReceive(Location aLocation) {
								try {
									
									Log.e(TAG, "LAT AND LONG"+aLocation.getLatitude()+" "+aLocation.getLongitude());
									// The lookup does network work, so it runs in an AsyncTask,
									// not in this location callback.
									new MatchingNearByLocationTask(aLocation.getLatitude(),aLocation.getLongitude()).execute();
								} catch (Exception e) {
									e.printStackTrace();
									// A failure while starting the lookup re-enters the whole flow
									// from the top.
									getCurrentLocation();
								}

								// Listening is stopped once a fix has been handled.
								if(myGpsLocation!=null)
									myGpsLocation.stopListen();
							}
						});
						
						
					}
					else
					{
						// onResumeFragment checks for the enable-GPS panel set here when the user
						// comes back from settings.
						setTitle("Location not detected");
						
						/*View Tap to enable GPS layout*/
						((MHAScreenMain)getActivity()).setTapToEnableGPS(true);
					}

				}
				else
					configureViews(CURRENT_COUNTRY, CURRENT_STATE, CURRENT_CITY);
			} else {
				/*View Tap to retry layout*/
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(true,"It seems you're not connected to the internet.");

				// Offline, the list is still configured, with an empty place.
				configureViews("", "", "");
				if(myLoadingDlg!=null && myLoadingDlg.isShowing())
					myLoadingDlg.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * set the title to the header
	 * 
	 * **/
	private void setTitle(String aTitle)
	{
		TextView aTitleTXT=(TextView)myRootView.findViewById(R.id.inflate_header_main_normal_TXT_title);
		aTitleTXT.setText(aTitle);
		// Puts the location marker to the left of the header title text.
		aTitleTXT.setCompoundDrawablesWithIntrinsicBounds( R.drawable.icon_location_white_mark, 0, 0, 0);
	}
	
	/**
	 * Created by each MatchingNearByLocationTask in onPreExecute and dismissed in its
	 * onPostExecute or onCancelled.
	 */
	ProgressDialog progressDialog;


	@Override
	public boolean onResumeFragment() {
		// Returns false in every case. The checks run in order: reopen the filter pop-up if its
		// flag is set, then retry if the retry panel is visible, then handle the enable-GPS panel.
		Log.e(URI.getFragment(),"onResumeFragment");
		
		if(MHAScreenCommonListManager.ALERT_TYPE_SHOWN)
		{
			// The static flag is cleared before the pop-up is reopened, so the pop-up is reopened
			// once per time the flag is set.
			MHAScreenCommonListManager.ALERT_TYPE_SHOWN=false;
			myDetailsListManger.showFilterPopUpFilters(false);
		}
		
		if(((MHAScreenMain)getActivity()).isTapToRefreshVisible())
		{
			getCurrentLocation();
			Log.e(URI.getFragment(),"LOAD INTIAL");
		}

		if(((MHAScreenMain)getActivity()).isTapToEnableGPSVisible())
		{
			// When the user returns from settings with GPS now on, the flow restarts; otherwise
			// the alert is shown.
			if(myGpsLocation.isGpsEnabled())
				getCurrentLocation();
			else
			{
				MHADoubleButtonAlert.showAlert(getActivity(),"MHA","Please grant location permission to explore near by hospital.",new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
					
					@Override
					public void onRightButtonClick() {
						MHADoubleButtonAlert.closeDialogWindow();
					}
					
					@Override
					public void onLeftButtonClick() {
						// The left button opens the system location settings; the right one only
						// closes the alert.
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						getActivity().startActivity(intent);
					}
				});
			}
			
		}

		return false;
	}


	/**
	 * Static cache of the last place found, written by the lookup task off the UI thread. An empty
	 * CURRENT_CITY sends getCurrentLocation down the GPS path.
	 */
	public static String CURRENT_COUNTRY="",CURRENT_STATE="",CURRENT_CITY="";

	/** Set when the address lookup request fails, so the screen offers a retry instead of the list. */
	private boolean isLocationLookupFailed = false;

	/**
	 * Runs on the calling thread, here doInBackground. After a network error the body is empty, so
	 * new JSONObject("") throws and an empty JSONObject is returned; the method never returns
	 * null.
	 */
	private JSONObject getLocationInfo(double lat, double lng) {

		// The geocode_url resource must end just before the coordinates; for example lat 12.5 and
		// lng 77.25 add "12.5,77.25&sensor=false".
		HttpGet httpGet = new HttpGet(getString(R.string.geocode_url)+lat+","+lng+"&sensor=false");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			// The reply is UTF-8 JSON, so it is read as characters, which keeps accented names.
			InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
			int b;
			// Reads one character at a time until read returns -1 at the end of the stream.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
			isLocationLookupFailed = true;
		} catch (IOException e) {
			isLocationLookupFailed = true;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 
	 * This AsyncTask looks up the city, state and country for the given lat,long
	 *
	 */
	private class MatchingNearByLocationTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Coordinates of the fix that started this task.
		 */
		double myLat;
		double myLong;

		MatchingNearByLocationTask(double aLat,double aLong)
		{
			myLat=aLat;
			myLong=aLong;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is made for each task and stored in the outer field.
			progressDialog = new ProgressDialog(getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Getting your current location...");
			progressDialog.setCancelable(true);

		}
		@Override
		protected Void doInBackground(Void... arg0) {

			// Goes through toString and is then parsed again below.
			String jsonStr = getLocationInfo(myLat,myLong)
					.toString();

			if (jsonStr != null) {
				Log.e("location--??", jsonStr);

				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// An empty reply has no "status", so getString throws, the catch below runs,
					// and the CURRENT_* fields keep their old values.
					String Status = jsonObj.getString("status");
					// Only an "OK" reply is read, and only its first result.
					if(Status.equalsIgnoreCase("OK")) {
						JSONArray Results = jsonObj.getJSONArray("results");
						JSONObject zero = Results.getJSONObject(0);
						JSONArray address_components = zero.getJSONArray("address_components");

						for (int i = 0; i < address_components.length(); i++) {
							JSONObject zero2 = address_components.getJSONObject(i);
							String long_name = zero2.getString("long_name");
							JSONArray mtypes = zero2.getJSONArray("types");
							// Each component is sorted by its first type alone. For example,
							// ["locality","political"] sets the city and
							// ["administrative_area_level_1","political"] sets the state. A later
							// component with the same first type overwrites an earlier one.
							String Type = mtypes.getString(0);

							if (Type.equalsIgnoreCase("locality")) {//city
								CURRENT_CITY = long_name;
								Log.e(" CityName --->", CURRENT_CITY + "");
							} else if (Type.equalsIgnoreCase("country")) {
								CURRENT_COUNTRY = long_name;
								Log.e(" COUNTRY --->", CURRENT_COUNTRY + "");
							} else if (Type.equalsIgnoreCase("administrative_area_level_1")) {
								CURRENT_STATE = long_name;
								Log.e(" STATE --->", CURRENT_STATE + "");
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// onPostExecute runs on the UI thread, so dialogs and views are touched here.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			Log.e("COMPLETED","LOCATION HAS BEEN TAKEN");
			/*A failed lookup leaves the place blank: View Tap to retry layout, which looks it up again*/
			if (isLocationLookupFailed) {
				// The flag is reset so the next lookup starts from a clean state.
				isLocationLookupFailed = false;
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(true,"It seems you're not connected to the internet.");
				if(myLoadingDlg!=null && myLoadingDlg.isShowing())
					myLoadingDlg.dismiss();
			} else
				configureViews(CURRENT_COUNTRY, CURRENT_STATE, CURRENT_CITY);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onPostExecute is not called for a cancelled task, so the dialog is closed here too.
			progressDialog.dismiss();
		}

	}

}

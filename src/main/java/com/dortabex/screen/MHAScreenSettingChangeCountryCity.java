/*
 * Settings screen for the user's country, state and city: it shows the values held in the session
 * and opens a separate picker screen for each one. It can also fill all three from GPS.
 * getCurrentLocation waits for one fix, then MatchingNearByLocationTask sends the coordinates to
 * the geocode service through getLocationInfo in the background. The parsed names pass through
 * static fields to onPostExecute, which saves them to the session, refreshes the labels and copies
 * them to the dashboard and nearby screens. Closing returns to the previous screen or the
 * dashboard, and clears cached data when the city has changed.
 */
package com.dortabex.screen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.map.MHAGpsLocation;
import com.dortabex.utilities.map.MHAGpsLocation.onCurrentLocationReceive;
import com.dortabex.values.MHACommonValues;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MHAScreenSettingChangeCountryCity extends MHAFragment
		implements MHAScreenMode, OnClickListener, MHACommonValues {
	// URI to get this screen
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenSettingChangeCountryCity.class.getSimpleName())
			.scheme(String.valueOf(4)).build();
	/**
	 * Rows that open the country, city and state pickers through onClick.
	 */
	private RelativeLayout myCountryChangeLAY, myCityChangeLAY, myStateChangeLAY;
	private AnimateButton myCurrentLocation;
	private TextView myCityTxt, myCountryTxt, myCloseTxt, myStateTxt;
	/**
	 * Static, so it is shared by every instance. It is set when a GPS fetch starts and reset only
	 * when the view is rebuilt; while it is true, each onResume starts another fetch.
	 */
	private static boolean IsCurrentLocationUsed = false;
	private MHASession mySession;
	private MHAGpsLocation myGpsLocation;
	private MHAFragmentManager myFragmentManager;
	private MHAProgressDialog myLoadingDlg;
	/**
	 * Static scratch fields: doInBackground writes them on a worker thread, and onPostExecute
	 * reads them on the UI thread after the task ends.
	 */
	private static String CURRENT_COUNTRY = "", CURRENT_STATE = "",
			CURRENT_CITY = "";
	private MHADBHelper myDBHelper;
	ProgressDialog progressDialog;
	/**
	 * City held in the session when the view was built. The close handler compares it with the
	 * session's city to decide whether cached lists must be cleared.
	 */
	private String myLastChosenCity = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View lView = inflater.inflate(
				R.layout.screen_setting_change_country_city, container, false);
		classAndWidgetInitialize(lView);
		return lView;
	}

	private void classAndWidgetInitialize(View aView) {
		myFragmentManager = new MHAFragmentManager(getActivity());
		mySession = new MHASession(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		myGpsLocation = new MHAGpsLocation(getActivity());
		myCountryChangeLAY = (RelativeLayout) aView
				.findViewById(R.id.screen_setting_change_counrty_LAY_country);
		myCityChangeLAY = (RelativeLayout) aView
				.findViewById(R.id.screen_setting_change_country_city_LAY_city);
		myStateChangeLAY = (RelativeLayout) aView
				.findViewById(R.id.screen_setting_change_counrty_LAY_state);
		myCountryTxt = (TextView) aView
				.findViewById(R.id.screen_setting_change_country_city_TXT_country);
		myCityTxt = (TextView) aView
				.findViewById(R.id.screen_setting_change_country_city_TXT_city);
		myStateTxt = (TextView) aView
				.findViewById(R.id.screen_setting_change_country_city_TXT_state);
		myCurrentLocation = (AnimateButton) aView
				.findViewById(R.id.screen_setting_change_country_TXT_use_your_current_location);
		myCloseTxt = (TextView) aView
				.findViewById(R.id.layout_header_normal_TXT_close);
		myLoadingDlg = new MHAProgressDialog(getActivity());
		IsCurrentLocationUsed = false;
		// Taken before any picker or GPS result can change the session city.
		myLastChosenCity = mySession.getUsersCurrentCity();
		myCurrentLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getCurrentLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		myCloseTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("TEST ", "CLICK CLICK");
				// Once a country and city have been chosen, closing goes back; on first setup
				// there is nothing to go back to, so it opens the dashboard instead.
				if (mySession.IsCountryCitySelected()) {
					myFragmentManager.GoBackScreen();
				} else {
					myFragmentManager.updateContent(
							MHAScreenDashBoard.URI, null);
				}
				mySession.putIsCountryCitySelected(true);
				// Cached lists belong to the old city. If the city went from "A" to "B" they are
				// all cleared; if it is still "A", they are kept.
				if (!myLastChosenCity.equals(mySession.getUsersCurrentCity())) {
					cleatAllCache();
				}
			}
		});
		myLoadingDlg.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.e("CANCEL", "CANCEL");
				if (myLoadingDlg != null)
					myLoadingDlg.dismiss();
			}
		});
		myCountryChangeLAY.setOnClickListener(this);
		myCityChangeLAY.setOnClickListener(this);
		myStateChangeLAY.setOnClickListener(this);
		// Fills the labels from the session and sets the close button and GPS icon to match.
		setCurrentCountry();
		setCurrentUserCity();
		setCurrentState();
		setCloseButtonStatus();
		setRightIconStatus();
	}

	/**
	 * Clears the database, the area-type list and the cached hospital, blood bank, clinic, doctor
	 * and diagnostic lists, so that each list loads again for the new city.
	 */
	private void cleatAllCache() {
		myDBHelper.clearAllData();
		MHAScreenCommonListManager.AREA_TYPE_LIST.clear();
		MHAScreenHospitalsList.resetCache();
		MHAScreenBloodBanksList.resetCache();
		MHAScreenClinicsList.resetCache();
		MHAScreenDoctorsList.resetCache();
		MHAScreenDiagnosticsList.resetCache();
	}

	private void setRightIconStatus() {
		// An orange marker means the stored location came from GPS; otherwise the plain marker is
		// shown.
		if (mySession.IsGpsCurrentLocationUsed()) {
			myCurrentLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_location_mark_orange, 0);
		} else {
			myCurrentLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_location_mark, 0);
		}
	}

	public void setCloseButtonStatus() {
		// Close is disabled only when both city and country are blank after trimming, and the
		// state is not checked. A city of "" with a country of "X" still enables it, and so does a
		// city of "  " with a country of "X".
		if ((getCurrentCity()).trim().length() == 0
				&& (getCurrentCountry()).trim().length() == 0) {
			myCloseTxt.setEnabled(false);
		} else {
			myCloseTxt.setEnabled(true);
		}
	}

	/*
	 * GETTING CURRENT LOCATION OF THE USER
	 */
	public void getCurrentLocation() {
		try {
			Log.e("GETTING CURRENT LCOATION", "GETTING ");
			// If GPS is off, the else branch opens the GPS settings screen and the flag is left
			// unset.
			if (myGpsLocation.isGpsEnabled()) {
				IsCurrentLocationUsed = true;

				// Dismissed before its message is replaced and it is shown again, because onResume
				// may have shown it already.
				if (myLoadingDlg != null)
					myLoadingDlg.dismiss();
				myLoadingDlg.setMessage("Fetching current location");
				myLoadingDlg.show();
				myGpsLocation.startListen();
				myGpsLocation
						.setOnCurrentLocationReceiveListener(new onCurrentLocationReceive() {

							@Override
							public void onCurrentLocationReceive(
									Location aLocation) {
								try {
									Log.e("CURRENT LOCATION", "LAT AND LONG"
											+ aLocation.getLatitude() + " "
											+ aLocation.getLongitude());
									// Without a data connection the coordinates are dropped and a
									// failure alert is shown instead of the lookup.
									if (MHAHelper
											.isInternetOn(getActivity())) {
										new MatchingNearByLocationTask(
												aLocation.getLatitude(),
												aLocation.getLongitude())
												.execute();
									} else {
										MHASingleButtonAlert
												.showPopAlert(
														getActivity(),
														"MHA",
														"Data connection is not available. Please check your connection",
														R.layout.layout_custom_alert_failure);
										if (myLoadingDlg != null)
											myLoadingDlg.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (myLoadingDlg != null)
										myLoadingDlg.dismiss();
									setCloseButtonStatus();
								}
								// Listening stops after the first fix, whatever happened to it, so
								// each request handles exactly one location.
								if (myGpsLocation != null)
									myGpsLocation.stopListen();
							}
						});
			} else {
				myGpsLocation.callGpsSettingScreen();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void setCurrentCountry() {
		myCountryTxt.setText(mySession.getUsersCurrentCountry());
	}

	public void setCurrentState() {
		myStateTxt.setText(mySession.getUsersCurrentState());
	}

	public void setCurrentUserCity() {
		myCityTxt.setText(mySession.getUsersCurrentCity());
	}

	public String getCurrentCountry() {
		return mySession.getUsersCurrentCountry();
	}

	public String getCurrentCity() {
		return mySession.getUsersCurrentCity();
	}

	public void showCountryList() {
		Log.e("SHOW COUNTRY LIST", "SHOW COUNTRY LIST");
		myFragmentManager
				.updateContent(MHAScreenSettingChangeCountry.URI, null);
	}

	public void showCityListScreen() {
		Log.e("SHOW CITY LIST", "SHOW CITY LIST");
		myFragmentManager.updateContent(MHAScreenSettingChangeCity.URI, null);
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own picker. When that picker returns, onResumeFragment reloads the
		// labels from the session.
		switch (v.getId()) {
		case R.id.screen_setting_change_counrty_LAY_country:
			showCountryList();
			break;
		case R.id.screen_setting_change_counrty_LAY_state:
			showStateListScreen();
			break;
		case R.id.screen_setting_change_country_city_LAY_city:
			showCityListScreen();
			break;
		default:
			break;
		}
	}

	private void showStateListScreen() {
		myFragmentManager.updateContent(MHAScreenSettingChangeState.URI, null);
	}

	@Override
	public boolean onResumeFragment() {
		Log.e("ON RESUME CALLED", "COUNTRY CITY RESUME");
		setCurrentCountry();
		setCurrentUserCity();
		setCurrentState();
		setCloseButtonStatus();
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loading dialog is dismissed whenever the view is torn down or paused, so it is not
		// left showing over another screen.
		if (myLoadingDlg != null)
			myLoadingDlg.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (myLoadingDlg != null)
			myLoadingDlg.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Shows the dialog, then starts a fresh fetch; getCurrentLocation dismisses and
			// re-shows it when GPS is on.
			if (IsCurrentLocationUsed) {
				myLoadingDlg.show();
				getCurrentLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverse-geocodes one coordinate pair off the UI thread. It reports success through myIsFound
	 * and returns the names through the static CURRENT_ fields.
	 */
	private class MatchingNearByLocationTask extends
			AsyncTask<Void, Void, Void> {
		double myLat, myLong;
		/**
		 * Becomes true only when the response has status "OK" and a first result whose components
		 * parse without error.
		 */
		boolean myIsFound = false;

		MatchingNearByLocationTask(double aLat, double aLong) {
			myLat = aLat;
			myLong = aLong;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Getting your current location...");
			progressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String jsonStr = getLocationInfo(myLat, myLong).toString();
			// getLocationInfo returns an empty object on network or parse failure. The "status"
			// lookup then throws JSONException, which is caught, and myIsFound stays false.
			if (jsonStr != null) {
				Log.e("location--??", jsonStr);
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					String Status = jsonObj.getString("status");
					// Any other status leaves myIsFound false, and onPostExecute then shows the
					// connection alert.
					if (Status.equalsIgnoreCase("OK")) {
						JSONArray Results = jsonObj.getJSONArray("results");
						// Only the first result is read. An empty results array throws
						// JSONException, which counts as not found.
						JSONObject zero = Results.getJSONObject(0);
						JSONArray address_components = zero
								.getJSONArray("address_components");
						// Only this lookup's components count; one it lacks stays empty.
						CURRENT_CITY = CURRENT_STATE = CURRENT_COUNTRY = "";

						for (int i = 0; i < address_components.length(); i++) {
							JSONObject aComponent = address_components
									.getJSONObject(i);
							String long_name = aComponent.getString("long_name");
							JSONArray aTypes = aComponent.getJSONArray("types");
							// Only each component's first type is tested. A component with types
							// ["administrative_area_level_1","political"] sets the state, and a
							// later component of the same type overwrites an earlier one.
							String Type = aTypes.getString(0);

							// The city comes from administrative_area_level_2, so a component
							// whose first type is anything else, such as "locality", is ignored.
							if (Type.equalsIgnoreCase("administrative_area_level_2")) {
								CURRENT_CITY = long_name;
								Log.e(" CityName --->", CURRENT_CITY + "");
							} else if (Type
									.equalsIgnoreCase("country")) {
								CURRENT_COUNTRY = long_name;
								Log.e(" COUNTRY --->", CURRENT_COUNTRY + "");
							} else if (Type
									.equalsIgnoreCase("administrative_area_level_1")) {
								CURRENT_STATE = long_name;
								Log.e(" STATE --->", CURRENT_STATE + "");
							}
						}
						// Found is set even when some of the names stayed empty.
						myIsFound = true;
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
			// Runs on the UI thread, so the session and widgets can be updated here.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Log.e("COMPLETED", "LOCATION HAS BEEN TAKEN");
			// A failed lookup leaves the chosen location as it was.
			if (!myIsFound) {
				myLoadingDlg.dismiss();
				MHASingleButtonAlert
						.showPopAlert(
								getActivity(),
								"MHA",
								"Data connection is not available. Please check your connection",
								R.layout.layout_custom_alert_failure);
				return;
			}
			// The session is written before the labels are refreshed, because the setters read the
			// session back.
			mySession.putUsersCurrentCity(CURRENT_CITY);
			mySession.putUsersCountry(CURRENT_COUNTRY);
			mySession.putUserCurrentState(CURRENT_STATE);
			setCurrentCountry();
			setCurrentUserCity();
			setCurrentState();
			myLoadingDlg.dismiss();
			setCloseButtonStatus();
			mySession.putIsGpsCurrentLocationUsed(true);
			setRightIconStatus();
			// Stored as "lat,long": for 12.5 and 77.25 it becomes "12.5,77.25".
			mySession.putCurrentLocation(myLat + "," + myLong);
			// Hands the result to the dashboard and nearby screens through their static fields.
			MHAScreenDashBoard.IS_CURRENT_LOCATION_ARRIVED = true;
			MHAScreenNearBy.CURRENT_COUNTRY = CURRENT_COUNTRY;
			MHAScreenNearBy.CURRENT_STATE = CURRENT_STATE;
			MHAScreenNearBy.CURRENT_CITY = CURRENT_CITY;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}
	}

	/**
	 * Runs on the task's worker thread and never returns null. Any network or parse failure
	 * produces an empty JSONObject.
	 */
	private JSONObject getLocationInfo(double lat, double lng) {
		// The coordinates are appended straight to the resource URL. For 12.5 and 77.25 the
		// request ends with "12.5,77.25&sensor=false".
		HttpGet httpGet = new HttpGet(
				getString(R.string.geocode_url)
						+ lat + "," + lng + "&sensor=false");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
			int b;
			// Reads one UTF-8-decoded character at a time until end of stream.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		// Fallback returned when the body is not valid JSON, including an empty body.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}

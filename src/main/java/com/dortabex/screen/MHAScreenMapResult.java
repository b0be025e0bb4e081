/*
 * Shows places on a Google map as markers, with a header that counts the places that have
 * coordinates. The places arrive as a JSON list in the fragment arguments. Set-up parses the list,
 * picks a category title and marker icon, and registers onMapLoaded when a location and the
 * Internet are available. onMapLoaded draws either a radius circle plus markers (on the nearby
 * screen) or markers behind a progress dialog. A search box geocodes a typed place and redraws
 * only the places within 5000 m of it, and clearing the box restores the full set. Each marker
 * title stores the place's list index before "##", which the info window and its click handler
 * split out to show the name and open the details screen for that entry.
 */
package com.dortabex.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASearchEditText;
import com.dortabex.utilities.MHASearchEditText.MHASearchEditTextComlplete;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.map.MHAGpsTracker;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAReturnValues.DetailInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MHAScreenMapResult extends Fragment implements MHAScreenMode, MHACommonValues, OnMapLoadedCallback {
	/**
	 * Screen Uri and bundle specific info
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenMapResult.class.getSimpleName()).scheme(String.valueOf(5)).build();
	/**
	 * Argument key whose value must be a JSON array of DetailInfo; it is read without a null
	 * check, so the fragment needs arguments that carry it.
	 */
	public static String BUNDLE_LOCATION = "bundle_location";
	public static String BUNDLE_CATEGORY_TYPE = "category_type";
	public static String SCREEN_TAG_NAME = "screen_tag_name";

	/**
	 * Null until googleMapInitialize succeeds; each drawing step clears this map and redraws
	 * rather than tracking single markers.
	 */
	private GoogleMap myGoogleMap;
	private MHAGpsTracker myGpsTracker;
	private TextView aIncludeTitleTXT;
	private MHASearchEditText mySearchET;
	private TextView myFilterBtn;
	/**
	 * Loop index shared by includeLayout and moveMapToLocation; after either loop it equals the
	 * list size, which is what moveMapToCurrentLocation puts before "##" in its title.
	 */
	private int i;
	private MHAFragmentManager myFragmentManager;
	/**
	 * Every place for this screen; each entry's getLocation() is read as "latitude,longitude", and
	 * entries with either part equal to 0.0 are never drawn or counted.
	 */
	private ArrayList<DetailInfo> myLocatonList;
	/**
	 * Kept so addcircle can remove the previous circle before drawing a new one.
	 */
	private Circle myCircle;
	private MHASession mySession;
	/**
	 * Zoom for every camera move; addcircle lowers it to 11 for larger location values, and
	 * nothing here raises it back.
	 */
	private int LOCATION_ZOOM = 12;
	/**
	 * Fixed search radius in meters used by getDistamce; it does not follow the circle radius
	 * chosen in addcircle.
	 */
	private int distanceRadiusinM = 5000;
	private int myMarkerId;
	private AsynTask myAsynTask;
	private String SCREEN_TAG = "";
	private String CATEGORY_TYPE = "";
	private String CATEGORY_MAP_TITLE = "";
	/**
	 * Reset at the start of each search and set once at least one place falls inside the radius.
	 */
	private boolean myIsMatchFound = false;

	/**
	 * The layout is inflated first because classAndWidgetInitialize looks up its views; the
	 * keyboard helper is then applied to the same root.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get the view
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.screen_map_result, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}

	/**
	 * This is used to initialize the required classes and widgets.
	 * 
	 */
	private void classAndWidgetInitialize(View aView) {
		// Order matters: views and arguments are read before the map callback is registered, since
		// onMapLoaded later reads the list, the screen tag and the marker icon; setMapTitle must
		// run before includeLayout builds the header from the title.
		myFragmentManager = new MHAFragmentManager(getActivity());
		myGpsTracker = new MHAGpsTracker(getActivity());
		mySession = new MHASession(getActivity());
		mySearchET = (MHASearchEditText) aView.findViewById(R.id.screen_map_result_ET_search);
		myFilterBtn = (TextView) aView.findViewById(R.id.screen_map_result_BTN_filter);
		String aStringArray = getArguments().getString(BUNDLE_LOCATION);
		CATEGORY_TYPE = getArguments().getString(BUNDLE_CATEGORY_TYPE);
		SCREEN_TAG = getArguments().getString(SCREEN_TAG_NAME);
		// Lenient mode lets the reader accept JSON that strict parsing rejects; the TypeToken
		// gives Gson the full generic list type, which a class literal would lose to erasure.
		JsonReader reader = new JsonReader(new StringReader(aStringArray));
		reader.setLenient(true);
		Gson gson = new Gson();
		myLocatonList = gson.fromJson(reader, new TypeToken<ArrayList<DetailInfo>>() { }.getType());
		// Only registers the map-loaded callback; markers are drawn later, when onMapLoaded fires.
		checkGpsStatus();
		getLatLongValue();
		setMapTitle();
		includeLayout(aView);

	}

	/**
	 * Maps the category argument to a singular title and marker icon; any unmatched value falls to
	 * the blood bank pair, and a null category throws inside the try, leaving the title empty and
	 * the icon id 0.
	 */
	private void setMapTitle() {
		try {
			if (CATEGORY_TYPE.equals(CATEGORY_HOSPITAL)) {
				CATEGORY_MAP_TITLE = "Hospital";
				myMarkerId = R.drawable.icon_marker_hospital;
			} else if (CATEGORY_TYPE.equals(CATEGORY_CLINICS)) {
				CATEGORY_MAP_TITLE = "Clinic";
				myMarkerId = R.drawable.icon_marker_clinics;
			} else if (CATEGORY_TYPE.equals(CATEGORY_DIAGNOSTICS)) {
				CATEGORY_MAP_TITLE = "Diagnostic";
				myMarkerId = R.drawable.icon_marker_diagnostics;
			} else if (CATEGORY_TYPE.equals(CATEGORY_DOCTORS)) {
				CATEGORY_MAP_TITLE = "Doctor";
				myMarkerId = R.drawable.icon_marker_doctors;
			} else {
				CATEGORY_MAP_TITLE = "Blood Bank";
				myMarkerId = R.drawable.icon_marker_bloodbank;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to add a circle at map.
	 */
	private void addcircle() {
		// The circle is centered on the tracker's current position, and calling this again
		// replaces the circle rather than stacking a second one.
		if (myCircle != null) {
			myCircle.remove();
		}
		String aRadius = "";
		// The session's location value must be an integer string, or parseInt throws
		// NumberFormatException.
		int aLocationValue = Integer.parseInt(mySession.getLocationValue());
		// Bands map the value to a radius in meters: for example 40 falls in 36 to 50 and gives
		// 6000 m at zoom 12, 80 gives 8800 m and lowers the zoom to 11, and anything above 85
		// gives 9500 m; negative values land in the first band.
		if (aLocationValue < 11) {
			aRadius = "3500";
		} else if (aLocationValue > 10 && aLocationValue < 21) {
			aRadius = "4500";
		} else if (aLocationValue > 20 && aLocationValue < 36) {
			aRadius = "5500";
		} else if (aLocationValue > 35 && aLocationValue < 51) {
			aRadius = "6000";
		} else if (aLocationValue > 50 && aLocationValue < 71) {
			aRadius = "7200";
		} else if (aLocationValue > 70 && aLocationValue < 86) {
			aRadius = "8800";
			LOCATION_ZOOM = 11;
		} else {
			aRadius = "9500";
			LOCATION_ZOOM = 11;
		}
		myCircle = myGoogleMap.addCircle(new CircleOptions().center(myGpsTracker.getLatLng()).radius(Double.parseDouble(aRadius)).strokeWidth(3).strokeColor(Color.parseColor("#3BB9FF")).fillColor(Color.parseColor("#DEE8EB")));
	}

	/**
	 * This is used to set up the filter button and the search text listeners.
	 */
	private void getLatLongValue() {
		// Filter click: an empty box redraws every place, while text is geocoded and replaced by
		// the places within 5000 m of the result.
		myFilterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Lowercased and trimmed before the check, so a box holding only spaces is treated
				// as empty.
				String aEditTextValue = mySearchET.getText().toString().toLowerCase().trim();
				try {
					if (aEditTextValue.equals("")) {
						// Cleared first, as in setTexChange, so the full set is not drawn twice.
						if (myGoogleMap != null)
							myGoogleMap.clear();
						// The nearby screen also gets the radius circle, drawn before the markers;
						// other screens only show the markers.
						if (SCREEN_TAG.equals(CATEGORY_NEARBY)) {
							myGoogleMap.setMyLocationEnabled(true);
							addcircle();
							moveMapToLocation();
						} else {
							moveMapToLocation();
							myGoogleMap.setMyLocationEnabled(true);
						}
					} else {
						// getLocationFromAddress returns null when geocoding finds nothing or
						// fails.
						LatLng aLatLong = getLocationFromAddress(aEditTextValue);
						if (aLatLong != null) {
							double latitude = aLatLong.latitude;
							double longitude = aLatLong.longitude;
							// A geocoded point with either coordinate exactly 0.0 is dropped
							// without any message.
							if ((latitude != 0.0) && (longitude != 0.0)) {
								getDistanceinkm(latitude, longitude);
							}
						} else {
							if (myGoogleMap != null)
								myGoogleMap.clear();
							// Geocoding found nothing, so the map is emptied and an alert asks the
							// user to check the name.
							myGoogleMap.setMyLocationEnabled(true);
							MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
									"No hospitals are found in entered location.Please check the location name.",
									R.layout.layout_custom_alert_failure);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Each text change reapplies the 1000 threshold and replaces the completion callback,
		// which passes the whole box text to setTexChange.
		mySearchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mySearchET.setThreshold(1000);
				mySearchET.setOnThresholdTextChanged(new MHASearchEditTextComlplete() {

					@Override
					public void onTextCompleteListener(Editable aEnteredText) {
						setTexChange(mySearchET.getText().toString());
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Only acts on empty text: it restores the full marker set as the filter click's empty case
	 * does, then hides the keyboard; non-empty text is left for the filter button.
	 */
	protected void setTexChange(String aText) {
		if (aText.equals("")) {
			// Without a connection, only an alert is shown and the map keeps its current markers.
			if (checkInternet()) {
				if (myGoogleMap != null)
					myGoogleMap.clear();
				if (SCREEN_TAG.equals(CATEGORY_NEARBY)) {
					myGoogleMap.setMyLocationEnabled(true);
					addcircle();
					moveMapToLocation();
					MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());
				} else {
					moveMapToLocation();
					myGoogleMap.setMyLocationEnabled(true);
					MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());
				}
			} else {
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "No Internet", R.layout.layout_custom_alert_failure);
			}
		}
	}

	/**
	 * This is used for getting the locations within the specified radius.
	 */
	protected void getDistanceinkm(double aFilterlatitude, double aFilterlongitude) {
		// Clears the map, then walks the whole list and adds a marker for each place within the
		// radius of the searched point; the camera animates to every match, so the last match in
		// list order ends in view.
		try {
			double aEvntlatitude;
			double aEvntlongitude;
			myIsMatchFound = false;
			if (myGoogleMap != null)
				myGoogleMap.clear();
			myGoogleMap.setMyLocationEnabled(true);
			for (int i = 0; i < myLocatonList.size(); i++) {
				// Assumes "lat,lng" form; a value that does not parse throws
				// NumberFormatException, ending the loop with the markers placed so far and
				// skipping the alert and adapter below.
				String[] aLatLongSplit = myLocatonList.get(i).getLocation().split(",");
				aEvntlatitude = Double.parseDouble(aLatLongSplit[0]);
				aEvntlongitude = Double.parseDouble(aLatLongSplit[1]);
				if (aEvntlatitude != 0.0 && aEvntlongitude != 0.0) {
					boolean isWithinkm = getDistamce(aFilterlatitude, aFilterlongitude, aEvntlatitude, aEvntlongitude);
					if (isWithinkm) {
						myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aEvntlatitude, aEvntlongitude),
								LOCATION_ZOOM));
						myIsMatchFound = true;
						// The title keeps the list index i before "##"; the info window and click
						// handlers split on it to recover the name and the entry.
						myGoogleMap.addMarker(new MarkerOptions().position(new LatLng(aEvntlatitude, aEvntlongitude))
								.icon(BitmapDescriptorFactory.fromResource(myMarkerId)).title(i + "##" + myLocatonList.get(i).getHospitalName())
								.snippet(myLocatonList.get(i).getHospitalAddress()));
					}
				}
			}
			// Shown once after the loop, only when no place fell inside the radius.
			if (!myIsMatchFound) {
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "No hospitals are found in entered location.", R.layout.layout_custom_alert_failure);
			}
			
			// Installs the adapter that builds the whole window frame, in place of the one set by
			// moveMapToLocation.
			myGoogleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used for getting the distance between two locations and used to place markers within the radius.
	 * 
	 * @param aFilterlatitude
	 * @param aFilterlongitude
	 * @param aEvntlatitude
	 * @param aEvntlongitude
	 * @return true if the distance is within the radius
	 */
	private boolean getDistamce(double aFilterlatitude, double aFilterlongitude, double aEvntlatitude, double aEvntlongitude) {
		// Location.distanceBetween writes the distance in meters into results[0]; the test is
		// strict, so a place 4999 m away is inside and one exactly 5000 m away is not; any
		// exception leaves the result false.
		boolean isWithinkm = false;
		try {
			float[] results = new float[1];
			Location.distanceBetween(aFilterlatitude, aFilterlongitude, aEvntlatitude, aEvntlongitude, results);
			float distanceInMeters = results[0];
			if (distanceInMeters < distanceRadiusinM) {
				isWithinkm = true;
			} else {
				isWithinkm = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWithinkm;
	}

	/**
	 * This is used to include the review header layout.
	 */
	private void includeLayout(View aView) {
		try {
			// Uses the shared header views; the header's next button is hidden on this screen.
			ImageButton aBackButtonBTN = (ImageButton) aView.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			aIncludeTitleTXT = (TextView) aView.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
			TextView aNextButtonBTN = (TextView) aView.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			aNextButtonBTN.setVisibility(View.GONE);

			/**
			 * This is used for the back button click listener.
			 */
			aBackButtonBTN.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();
				}
			});
			// INCLUDE HEADER TITLE
			double aEvntlatitude;
			double aEvntlongitude;
			// Counts only places with non-zero coordinates, the same rule the marker loops use, so
			// the header matches what can be drawn rather than the raw list size.
			int aCount = 0;
			for (i = 0; i < myLocatonList.size(); i++) {
				String[] aLatLongSplit = myLocatonList.get(i).getLocation().split(",");
				aEvntlatitude = Double.parseDouble(aLatLongSplit[0]);
				aEvntlongitude = Double.parseDouble(aLatLongSplit[1]);
				if (aEvntlatitude != 0.0 && aEvntlongitude != 0.0) {
					aCount++;
				}
			}
			// Example: one hospital gives "1 Hospital", three give "3 Hospitals", two blood banks
			// give "2 Blood Banks", and zero gives just the title.
			if (aCount != 0) {
				if (aCount == 1)
					aIncludeTitleTXT.setText("" + aCount + " " + CATEGORY_MAP_TITLE);
				else
					aIncludeTitleTXT.setText("" + aCount + " " + CATEGORY_MAP_TITLE + "" + "s");
			} else {
				aIncludeTitleTXT.setText(CATEGORY_MAP_TITLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to check the GPS status and Internet connection.
	 */
	private void checkGpsStatus() {
		try {
			// The map is set up only when a location can be got and the Internet is on; otherwise
			// myGoogleMap stays null and onMapLoaded is never registered.
			if (myGpsTracker.canGetLocation()) {
				if (checkInternet()) {
					googleMapInitialize();
				} else {
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", "No Internet", R.layout.layout_custom_alert_failure);
				}
			} else {
				// Without a location, the tracker's settings alert is shown instead and no map is
				// set up.
				myGpsTracker.showSettingsAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to check the Internet Connectivity.
	 * 
	 * @return true if the Internet is available
	 */
	private boolean checkInternet() {
		return MHAHelper.isInternetOn(getActivity());
	}

	/**
	 * This is used for getting the Lat-long location from the entered address.
	 */
	public LatLng getLocationFromAddress(String strAddress) {
		// Asks the Geocoder for up to five matches and uses only the first; an empty result throws
		// on get(0) and, like an I/O failure, is caught, so null is returned.
		Geocoder coder = new Geocoder(getActivity());
		List<Address> address;
		LatLng p1 = null;
		try {
			address = coder.getFromLocationName(strAddress, 5);
			if (address == null) {
				return null;
			}
			Address location = address.get(0);
			location.getLatitude();
			location.getLongitude();
			p1 = new LatLng(location.getLatitude(), location.getLongitude());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p1;
	}

	/**
	 * This is used to initialize the google map and register the map loaded callback.
	 */
	private void googleMapInitialize() {
		// The map fragment is found through the activity's fragment manager; getMap can return
		// null, which leaves myGoogleMap null and shows a toast.
		try {
			SupportMapFragment aMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_map_result_MAP);
			myGoogleMap = aMapFragment.getMap();
			// check if map is created successfully or not
			if (myGoogleMap != null) {
				myGoogleMap.clear();
				// onMapLoaded fires once the map has finished loading and does the first drawing.
				myGoogleMap.setOnMapLoadedCallback(this);
			} else {
				Toast.makeText(getActivity(), "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception aError) {
			Log.e("Map", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	/**
	 * This is used to move the map to the current Location.
	 */
	private void moveMapToCurrentLocation() {
		try {
			// Centers on the tracker's position and adds a marker titled "Current Location", which
			// both info window builders check so they can hide the details button; its snippet is
			// the reverse-geocoded address.
			myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getFromLatitude(), getFromLongitude()), LOCATION_ZOOM));
			myGoogleMap.addMarker(new MarkerOptions().position(new LatLng(getFromLatitude(), getFromLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_current_location))
					.title(i + "##" + "Current Location").snippet(getAddress(getFromLatitude(), getFromLongitude())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to retrieve the current location Latitude.
	 * 
	 * @return double
	 */
	private double getFromLatitude() {
		return myGpsTracker.getLatitude();
	}

	/**
	 * This is used to retrieve the current location Longitude.
	 * 
	 * @return double
	 */
	private double getFromLongitude() {
		return myGpsTracker.getLongitude();
	}

	/**
	 * This is used to moving the map to the location.
	 */
	private void moveMapToLocation() {
		try {
			// Adds a marker for every place with non-zero coordinates and animates the camera to
			// each in turn, so the last valid place ends in view; it then installs the info window
			// adapter and the click listener.
			for (i = 0; i < myLocatonList.size(); i++) {
				String[] aLatLongSplit = myLocatonList.get(i).getLocation().split(",");
				double aLatitude = Double.parseDouble(aLatLongSplit[0]);
				double aLongitude = Double.parseDouble(aLatLongSplit[1]);
				if ((aLatitude != 0.0) && (aLongitude != 0.0)) {
					myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), LOCATION_ZOOM));
					myGoogleMap.addMarker(new MarkerOptions().position(new LatLng(aLatitude, aLongitude))
							.icon(BitmapDescriptorFactory.fromResource(myMarkerId)).title(i + "##" + myLocatonList.get(i).getHospitalName())
							.snippet(myLocatonList.get(i).getHospitalAddress()));
				}
			}
			// Returning null here keeps the map's default frame and places getInfoContents inside
			// it.
			myGoogleMap.setInfoWindowAdapter(new InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker arg0) {
					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {
					View view = getActivity().getLayoutInflater().inflate(R.layout.layout_map_snippet, null);
					try {
						TextView myHospitalNameTXT = (TextView) view.findViewById(R.id.layout_map_snippet_TXT);
						TextView aAddress = (TextView) view.findViewById(R.id.layout_map_snippet_TXT_address);
						Button aSnippetBtn = (Button) view.findViewById(R.id.inflate_popup_window_filters_filter_BTN_view_details);
						// The title holds the index and the name, split by "##"; any failure while
						// filling the view is swallowed, and the partly filled view is still
						// returned.
						String[] aTitle = marker.getTitle().split("##");
						myHospitalNameTXT.setText(aTitle[1]);
						if (aTitle[1].equalsIgnoreCase("Current Location")) {
							aSnippetBtn.setVisibility(View.GONE);
						} else {
							aSnippetBtn.setVisibility(View.VISIBLE);
						}
						aAddress.setText(marker.getSnippet());
					} catch (Exception e) {
					}
					return view;
				}
			});
			myGoogleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker arg0) {
					Log.e("GOOGLE MAP CLICK", "GOOGLE MAP CLICK");
					// Clicks on the current-location marker do nothing; other clicks look up the
					// entry by the index stored before "##".
					if (!arg0.getTitle().split("##")[1].equalsIgnoreCase("Current Location")) {
						MHAReturnValues aReturnValues = new MHAReturnValues();
						ArrayList<DetailInfo> aDetailsList = new ArrayList<MHAReturnValues.DetailInfo>();
						// The list is assigned only once, at set-up, so the indexes stored in
						// titles keep pointing at the same entries.
						DetailInfo aDetailsInfo = myLocatonList.get(Integer.parseInt(arg0.getTitle().split("##")[0]));

						Log.e("REVIEW ARRAY", "  " + aDetailsInfo.getMyReviewsArray());
						aDetailsList.add(aDetailsInfo);
						aReturnValues.setHospitalDetailInfoList(aDetailsList);

						Bundle aBundle = new Bundle();
						// The details screen receives a one-entry MHAReturnValues as JSON, plus
						// the category type.
						aBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS, new Gson().toJson(aReturnValues));
						aBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_CATEGORY_TYPE, CATEGORY_TYPE);
						myFragmentManager.updateContent(MHAScreenCommonDetailsManager.URI, aBundle);

					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to get the corresponding address at the current Location.
	 * 
	 * @param latitude
	 * @param longitude
	 * @return Address
	 */
	private String getAddress(double latitude, double longitude) {
		// Reverse-geocodes one result and joins its first two address lines as "line0, line1"; if
		// geocoding fails or finds nothing, the resulting exception is caught and an empty string
		// is returned.
		String aAddress = "";
		try {
			List<Address> addresses = null;
			Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
			try {
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String address = addresses.get(0).getAddressLine(0);
			String city = addresses.get(0).getAddressLine(1);
			String country = addresses.get(0).getAddressLine(2);
			aAddress = address + ", " + city;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aAddress;
	}

	/**
	 * This is used to write the text on the drawable image.
	 * 
	 * @param drawableId
	 * @param text
	 * @return Bitmap
	 */
	private Bitmap writeTextOnDrawable(int drawableId, String text) {

		// Decoded resource bitmaps may be immutable, so a mutable ARGB_8888 copy is made for the
		// Canvas to draw on.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(tf);
		paint.setTextAlign(Align.CENTER);
		// Text starts at 11 dp and drops to 7 dp when its width, measured at 11 dp, is within 4 px
		// of the bitmap width or wider.
		paint.setTextSize(convertToPixels(getActivity(), 11));

		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bm);

		if (textRect.width() >= (canvas.getWidth() - 4))
			paint.setTextSize(convertToPixels(getActivity(), 7));

		// With center alignment, x is 2 px left of the middle; y starts at the vertical middle and
		// subtracts a scaled descent plus ascent, a sum that is negative for typical fonts, so the
		// baseline moves down.
		int xPos = (canvas.getWidth() / 2) - 2;
		int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 0.53));
		canvas.drawText(text, xPos, yPos, paint);

		return bm;
	}

	/**
	 * This is used to convert the dp value to pixels
	 * 
	 * @param context
	 * @param nDP
	 * @return int
	 */
	public static int convertToPixels(Context context, int nDP) {
		// Multiplies dp by the display density and adds 0.5 before the int cast, which rounds half
		// up: at density 2.0, 11 dp gives 22.5 and is cast to 22, and at 1.5 it gives 16.5 + 0.5 =
		// 17.
		final float conversionScale = context.getResources().getDisplayMetrics().density;

		return (int) ((nDP * conversionScale) + 0.5f);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Removes the map fragment from the activity's fragment manager when this view goes
			// away, so the activity does not keep it after the screen is left.
			SupportMapFragment aMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_map_result_MAP);
			if (aMapFragment != null) {
				getActivity().getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
			}
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}

	@Override
	public void onMapLoaded() {
		// The nearby screen draws its circle and markers at once; other screens draw through
		// AsynTask behind a progress dialog.
		if (SCREEN_TAG.equals(CATEGORY_NEARBY)) {
			myGoogleMap.setMyLocationEnabled(true);
			addcircle();
			moveMapToLocation();
		} else {
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}

	}

	/**
	 * Wraps the marker drawing in a progress dialog; map calls must run on the main thread, so the
	 * background step only posts them there.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private MHAProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelling the dialog cancels the task through the outer myAsynTask field, which
			// onMapLoaded sets before execute.
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// runOnUiThread queues the Runnable and returns, so doInBackground finishes
				// without waiting for the drawing.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						moveMapToLocation();
						// After the place markers are drawn, the camera moves to the device
						// position, overriding the last place chosen in moveMapToLocation.
						myGoogleMap.setMyLocationEnabled(true);
						myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getFromLatitude(), getFromLongitude()),
								LOCATION_ZOOM));
					}
				});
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Custom info window adapter Custom class that implements the GoogleMap.InfoWindowAdapter interface and uses it as an adapter for single (or multiple) InfoWindows. Depending on which marker is passed to the
	 * InfoWindow adapter, custom content is created for each marker.
	 * 
	 */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * Because getInfoWindow returns a view, the map uses it as the whole window frame and does
		 * not use getInfoContents for these markers.
		 */
		public CustomInfoWindowAdapter() {
		}

		@Override
		public View getInfoContents(Marker arg0) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker aMarker) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.layout_map_snippet, null);
			try {
				getInfoContents(aMarker);
				TextView myHospitalNameTXT = (TextView) view.findViewById(R.id.layout_map_snippet_TXT);
				TextView aAddress = (TextView) view.findViewById(R.id.layout_map_snippet_TXT_address);
				Button aSnippetBtn = (Button) view.findViewById(R.id.inflate_popup_window_filters_filter_BTN_view_details);
				// Same "index##name" parsing as in moveMapToLocation; errors are swallowed, and
				// the view is returned as filled so far.
				String[] aTitle = aMarker.getTitle().split("##");
				myHospitalNameTXT.setText(aTitle[1]);
				if (aTitle[1].equalsIgnoreCase("Current Location")) {
					aSnippetBtn.setVisibility(View.GONE);
				} else {
					aSnippetBtn.setVisibility(View.VISIBLE);
				}
				aAddress.setText(aMarker.getSnippet());
			} catch (Exception e) {
			}
			return view;
		}
	}
}

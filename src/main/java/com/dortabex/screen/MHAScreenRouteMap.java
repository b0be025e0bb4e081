/*
 * Shows a route on a Google map from the device's current GPS position to a place given in the
 * fragment arguments: its coordinates, name, address, phone, category and a JSON detail record.
 * onCreateView reads the arguments and fills the header and text views. When location and internet
 * are both available, it prepares the map and starts AsynTaskToGetDirection. That task fetches the
 * route in the background into the static myPolylinePosition and myPolyline and geocodes its last
 * point. On the main thread it then draws the line and a destination marker, or offers a retry.
 * Tapping the marker's info window runs AsynTask, which packs the detail record as JSON and
 * switches the content to the details screen.
 */
package com.dortabex.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.adapter.MHAListAdapter;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.map.MHAGetDirectionValues;
import com.dortabex.utilities.map.MHAGpsTracker;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The CATEGORY_ constants and CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE used unqualified below come from
 * the implemented interfaces.
 */
public class MHAScreenRouteMap extends Fragment implements MHACommonValues, MHAScreenMode{

	
	/**
	 * Key for this screen, with the class's simple name as the Uri fragment; AsynTask opens the
	 * details screen through that screen's URI in the same way.
	 */
	public static Uri URI=new Uri.Builder().fragment(MHAScreenRouteMap.class.getSimpleName()).scheme(String.valueOf(5)).build();
	public static final String TAG = MHAScreenRouteMap.class.getSimpleName();
	
	private GoogleMap myGoogleMap = null; //Google Map
	
	private MHAFragmentManager myFragmentManager;
	private AsynTaskToGetDirection myAsynTaskToGetDirection;
	private MHAProgressDialog myProgressDialog;
	private MHAGpsTracker myGpsTracker;
	private AsynTask myAsynTask;
	private MHAGetDirectionValues myDirectionValues;
	
	/**
	 * Route points shared through static state: doInBackground clears this list before each fetch,
	 * and onPostExecute treats an empty list as no route. Nothing in this class adds points; it
	 * only reads them here and in myPolyline.
	 */
	public  static ArrayList<LatLng> myPolylinePosition=new ArrayList<LatLng>();
	/**
	 * Line drawn by drawRouteOnMap; its points are indexed with myPolylinePosition's size, so it
	 * must hold at least as many points as that list.
	 */
	public static PolylineOptions myPolyline;
	/**
	 * Edge padding in pixels that newLatLngBounds keeps around the route.
	 */
	private int ROUTE_BOUNDS_PADDING = 13;	 
	/**
	 * Origin and destination for the route request and the first zoom, rebuilt on each
	 * getTotalDistance call.
	 */
	private ArrayList<LatLng> myLatLng;
	/**
	 * These text fields keep their "" start value only when there are no arguments; with
	 * arguments, each takes whatever Bundle.getString returns for its key.
	 */
	private String myLatitudeStr = "";
	private String myLongitudeStr = "";
	private String myTitleStr = "";
	private String myHospitalAddressStr = "";
	/**
	 * Geocoded address of the route's last point, written in doInBackground and shown as the
	 * marker snippet.
	 */
	private String myRouteAddressStr = "";
	private String myHospitalPhoneNumber = "";
	private String myHospitalNameStr = "";
	private String myHospitalId = "";
	private String myHospitalCategoryStr = "";
	private TextView   myHospitalNameTxt;
	private TextView   myHospitalAddressTxt;
	private TextView   myHospitalPhoneTxt;
	/**
	 * Detail record parsed from the GSON_ARRAYLIST argument; AsynTask forwards it to the details
	 * screen.
	 */
	private MHAReturnValues.DetailInfo myDetailInfo;
	
	private TextView   myTXTDistanceKm;

	/**
	 * Drawable id for the destination marker, chosen from the category by setMarker.
	 */
	private int myMarker;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.i(TAG, "On Create Called");
		// Inflates with the activity's inflater; container is passed for layout params, and
		// attachToRoot is false because the fragment manager attaches the returned view.
		View aView=getActivity().getLayoutInflater().inflate(R.layout.screen_route_map, container, false);
		// Runs synchronously on the main thread, so a route task started inside it reaches
		// onPostExecute only after this returns, by which time setMarker has set myMarker.
		classAndWidgetInitialize(aView);
		return aView;
	}
	/**
	 * 
	 * @Description :	initiate all classes and widgets
	 * @Returntype  :	
	 */
	private void classAndWidgetInitialize(View aView)
	{
		// Order matters: helpers are created and text views found before getIntentValue, which
		// uses myGpsTracker and fills these views. includeLayout and setMarker need the category
		// that getIntentValue reads. An exception skips the remaining steps.
		try{
			myGpsTracker=new MHAGpsTracker(getActivity());
			myDirectionValues = new MHAGetDirectionValues(getActivity());
			myFragmentManager=new MHAFragmentManager(getActivity());
			
			//Initialize all widgets
			myTXTDistanceKm 	= (TextView)aView.findViewById(R.id.screen_route_map_TXT_total_distance);
			myHospitalNameTxt 	= (TextView)aView.findViewById(R.id.screen_route_map_TXT_location_name);
			myHospitalAddressTxt= (TextView)aView.findViewById(R.id.screen_route_map_TXT_location_address);
			myHospitalPhoneTxt  = (TextView)aView.findViewById(R.id.screen_route_map_TXT_location_phone_number);

			getIntentValue();
			includeLayout(aView);
			setMarker();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setMarker() {
		try{
			// Any category other than these four constants, including an empty one, gets the blood
			// bank icon.
			if (myHospitalCategoryStr.equals(CATEGORY_HOSPITAL)) {
				myMarker = R.drawable.icon_marker_hospital;
			}else if (myHospitalCategoryStr.equals(CATEGORY_CLINICS)) {
				myMarker = R.drawable.icon_marker_clinics;
			}else if (myHospitalCategoryStr.equals(CATEGORY_DIAGNOSTICS)) {
				myMarker = R.drawable.icon_marker_diagnostics;
			}else if (myHospitalCategoryStr.equals(CATEGORY_DOCTORS)) {
				myMarker = R.drawable.icon_marker_doctors;
			}else {
				myMarker = R.drawable.icon_marker_bloodbank;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void includeLayout(View aView) {
		TextView aTitleTXT=(TextView)aView.findViewById(R.id.screen_route_map_LAY_header).findViewById(R.id.inflate_header_title_map_TXT_title);
		// The category string is used as a 1-based index into the icon array, so "1" selects
		// element 0. A non-numeric category throws NumberFormatException, which
		// classAndWidgetInitialize catches.
		aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(CATEGORY_TYPE_DISPLAY_ARRAY_IMAGE[Integer.parseInt(myHospitalCategoryStr)-1], 0, 0, 0);
		aTitleTXT.setText(myHospitalNameStr);
	}
	/**
	 * 
	 * @Description : get intent values from map screen
	 * @Returntype  :
	 */
	private void getIntentValue()
	{
		// Without arguments, only the field defaults are used, but the GPS check, the distance
		// text and the phone listener below still run.
		Bundle aBundle=this.getArguments();
		if(aBundle!=null)
		{
			try{
				myLatitudeStr = aBundle.getString("latitude");
				myLongitudeStr= aBundle.getString("longitude");
				myTitleStr	  = aBundle.getString("value");
				myHospitalAddressStr = aBundle.getString("HOSPITAL_ADDRESS");
				myHospitalCategoryStr= aBundle.getString("HOSPITAL_CATEGORY");
				myHospitalPhoneNumber= aBundle.getString("phone");
				myHospitalNameStr	 = aBundle.getString("HOSPITAL_NAME");
				myHospitalId		 = aBundle.getString("HOSPITAL_ID");
				
				// The detail record arrives as JSON and is parsed back with Gson into a
				// DetailInfo; a failure here is caught after the fields above are already set.
				String aHospitalDetail=aBundle.getString("GSON_ARRAYLIST");
				Type listType = new TypeToken<MHAReturnValues.DetailInfo>() {}.getType();
			    myDetailInfo= new Gson().fromJson(aHospitalDetail, listType);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Starts the map and route work before the text views are filled; the texts below do not
		// depend on it.
		checkGpsStatus();
		// Distance text from the tracker's current coordinates to the parsed destination; "" when
		// computing it throws.
		myTXTDistanceKm.setText(getDistanceKM());
		myHospitalNameTxt.setText(myTitleStr);
		myHospitalAddressTxt.setText(myHospitalAddressStr);
		myHospitalPhoneTxt.setText(myHospitalPhoneNumber);
		myHospitalPhoneTxt.setClickable(true);
		
		//make call to hospital
		myHospitalPhoneTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the contact screen only when the shown phone text is non-empty.
				if (myHospitalPhoneTxt.getText().length() > 0)
					MHAListAdapter.contactUsScreen(getActivity(), myHospitalPhoneNumber, myTitleStr);
			}
		});
		
	}
	
	private String getDistanceKM ()
	{
		String distanceKm ;
		try {
			// Coordinates are passed as strings: an origin of 12.97, 77.59 becomes "12.97" and
			// "77.59", and an unparsable destination arrives as "0.0".
			distanceKm =  MHAGpsTracker.getDistanceInKM(convertToString(getFromLatitude()), convertToString(getFromLongitude()),
							convertToString(getToLatitude()), convertToString(getToLongitude()));
		} catch (Exception e) {
			distanceKm ="";
			e.printStackTrace();
		}
		return distanceKm;
	}
	private String convertToString (double aLatLngValue)
	{
		String  aValue;
		try{
			// String.valueOf on a double gives its decimal text, e.g. 12.5 gives "12.5".
			aValue=String.valueOf(aLatLngValue);
		}catch (Exception e) {
			aValue=" ";
			e.printStackTrace();
		}
			return aValue;
	}
	/**
	 * Function for checking whether the location can be obtained and internet is available.
	 * If location is not available it shows the settings alert, if internet is not available it shows a message.
	 */
	private void checkGpsStatus(){
		try{
			// Three outcomes: no location shows the tracker's settings alert; location without
			// internet shows a failure popup; with both, the map is prepared and the route
			// fetched.
			if(myGpsTracker.canGetLocation()){
				if(checkInternet()){
					googleMapInitialize();
				}else{
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA","No Internet", R.layout.layout_custom_alert_failure);
				}	
				
			}else{
				myGpsTracker.showSettingsAlert();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Function for the google map initialize.If not available then show the error message.
	 */
	private void googleMapInitialize(){
		// The map fragment is looked up by id in the activity's fragment manager, not among this
		// fragment's children.
		try{
			//Create support map fragment
			SupportMapFragment aMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_route_MAP);
		    //Initialize it to google map
			myGoogleMap = aMapFragment.getMap();
			if(myGoogleMap!=null){
				// Clears markers and lines from an earlier route before the new one is set up.
				myGoogleMap.clear();
				setGoogleMap();
				// Runs only with a map, since the route drawing and zoom both use myGoogleMap.
				getTotalDistance();
			}
			//If not available then show error message.
		    if(myGoogleMap == null) 
		        Toast.makeText(getActivity(),"Sorry! unable to create map", Toast.LENGTH_SHORT).show();

		}catch(Exception aError){
			Log.e(TAG, aError.getMessage().toString());
			aError.printStackTrace();
		}
	}
	
	/**
	 * Function used for setting a google map fragment.
	 */
	private void setGoogleMap(){
		//setting map to enable the my location layer
		myGoogleMap.setMyLocationEnabled(true);
		//set zoom of dynamic map
		myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		//set compass of map
		myGoogleMap.getUiSettings().setCompassEnabled(true);
	}
	
	/**
	 * get from loaction to move to location.send it to an asynch task to get route map
	 */
	private void getTotalDistance () {
		try {
			myLatLng = new ArrayList<LatLng>();
			// The origin is the tracker's position and the destination the parsed argument
			// coordinates. A parse failure throws here, before any task starts, and the catch
			// leaves the map without a route.
			myLatLng.add(myGpsTracker.getLatLng());
			myLatLng.add(new LatLng(Double.parseDouble(myLatitudeStr), Double.parseDouble(myLongitudeStr)));
			if (myLatLng.size() == 2) {
				LatLng origin = myLatLng.get(0);
	            LatLng dest = myLatLng.get(1);
	            // The outer field holds the task so the progress dialog's cancel listener can
	            // reach it.
	            myAsynTaskToGetDirection = new AsynTaskToGetDirection(origin, dest);
				// The fetch runs in the background while the zoom that follows frames origin and
				// destination at once; drawRouteOnMap later reframes the view to the whole route.
				myAsynTaskToGetDirection.execute();
				//call the method tozoom to cover the all markers
				zoomToCoverAllMarkers(myLatLng, myGoogleMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try{
			// The map fragment belongs to the activity's fragment manager, so it is removed there,
			// in its own committed transaction, when this view is torn down.
			SupportMapFragment aMapFragment=(SupportMapFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_route_MAP);
			if(aMapFragment!=null)
				getActivity().getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private double getFromLatitude() {
		return myGpsTracker.getLatitude();
	}
	private double getFromLongitude() {
		return myGpsTracker.getLongitude();
	}
	/**
	 * Returns 0 when myLatitudeStr does not parse, e.g. "" gives 0.0; getToLongitude behaves the
	 * same way.
	 */
	private double getToLatitude() {
		double aLatitude = 0;
		try{
			aLatitude=Double.parseDouble(myLatitudeStr);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return aLatitude;
	}
	private double getToLongitude() {
		double aLongitude=0;
		try{
			aLongitude=Double.parseDouble(myLongitudeStr);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return aLongitude;
	}
	/**
	 * draw route map on google map,concatenate and add to map options
	 */
	private void drawRouteOnMap(){
		//get array of co-ordinates for zoom
		 LatLngBounds.Builder aBuilder = new LatLngBounds.Builder();
		 // Precondition: the list is non-empty, as onPostExecute checks, since
		 // LatLngBounds.Builder.build throws when no point was included.
		 for (int i = 0; i < myPolylinePosition.size(); i++) 
		 {
			 aBuilder.include(myPolylinePosition.get(i));
		 }
		 
		 LatLng from=myPolyline.getPoints().get(0);
		 
		myGoogleMap.addPolyline(myPolyline);
		
		// Last point of the line, found with myPolylinePosition's size; with 40 points this is
		// index 39.
		LatLng to=myPolyline.getPoints().get(myPolylinePosition.size()-1);
		// Only the destination gets a marker. Its snippet is the address that the route task looked
		// up for this point, or "" when the lookup fails.
		this.placeMarker(to, BitmapDescriptorFactory.fromResource (myMarker),myTitleStr,myRouteAddressStr);
		//zoom map to fit  all positions
		LatLngBounds bounds = aBuilder.build();
		// Pads the route bounds by ROUTE_BOUNDS_PADDING on each edge and animates from the earlier
		// zoomToCoverAllMarkers view.
		myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, ROUTE_BOUNDS_PADDING));
	}
	
	/**
	 * Geocoder.getFromLocation blocks while it looks up the position, so this is called from
	 * doInBackground rather than the main thread.
	 */
	private String getAddress(LatLng latLng) {
	// 1. Instantiating the geocoder class
	// 2.Getting a reference to an instance of the Geocoder class
	
		String aAddress;
		try{
			   Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
			   List<Address> addresses = null;
			   try {
			       /** Getting at most one address for the given position */
			       addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
			   } catch (IOException e) {
			       e.printStackTrace();
			   }
			   // If the lookup threw IOException, addresses is still null. If it found nothing,
			   // the list is empty. Either way this throws and the method returns "". Example
			   // result: "first line, second line", or "first line" when there is no second line.
			   String address = addresses.get(0).getAddressLine(0);
			   String city = addresses.get(0).getAddressLine(1);
			   String country = addresses.get(0).getAddressLine(2);
			   aAddress=city == null ? address : address+", " + city;
	    }catch (Exception e) {
	    	aAddress="";
			e.printStackTrace();
		}
		return aAddress;
	}

	
	/**
	 * Adds the marker, then installs the info window adapter and click listener on the whole map;
	 * each call replaces the previous ones for every marker.
	 */
	public void placeMarker (LatLng latLng, BitmapDescriptor defaultMarker, String aTitle, String aAddress)
	{
		//mark particular location on google map
		myGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(defaultMarker).title(aTitle).snippet(aAddress));
		myGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			
			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame and makes the map call
				// getInfoContents for the inner view.
				return null;
			}
			
			//On click of specific location will show info and view more button
			@Override
			public View getInfoContents(final Marker marker) {
				View v = getActivity().getLayoutInflater().inflate(R.layout.layout_map_snippet,null);
				try{
					TextView aHospitalNameTXT = (TextView) v.findViewById(R.id.layout_map_snippet_TXT);
					TextView aAddress = (TextView) v.findViewById(R.id.layout_map_snippet_TXT_address);
					Button aSnippetBtn=(Button)v.findViewById(R.id.inflate_popup_window_filters_filter_BTN_view_details);
					aHospitalNameTXT.setText(marker.getTitle());
					
					// A marker titled "Current Location", in any letter case, hides the details
					// button, and the click listener starts no task for it; the destination marker
					// placed here carries myTitleStr.
					if (marker.getTitle().equalsIgnoreCase("Current Location")) {
						aSnippetBtn.setVisibility(View.GONE);
					}else {
						aSnippetBtn.setVisibility(View.VISIBLE);
					}
					
					aAddress.setText(marker.getSnippet());
				}catch (Exception e) {
				}
				return v;
			}
		});
		
		myGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.e("INFO CLICK", "INFO CLICK");
				if (!marker.getTitle().equalsIgnoreCase("Current Location")) {
					// A new AsynTask is made for each click because an AsyncTask instance can run
					// only once; the field keeps it for the dialog's cancel listener.
					myAsynTask = new AsynTask();
					myAsynTask.execute();
				}
			}
		});
	}
	
	/**
	 * Asynch task to get all route along lat,lng
	 */
	private class AsynTaskToGetDirection extends AsyncTask<String, Void, String>{

		/**
		 * Endpoints fixed at construction and passed to getDirectionVlaues in doInBackground.
		 */
		private LatLng myOrigin=null;
		private LatLng myDestination=null;
		
		public AsynTaskToGetDirection(LatLng origin, LatLng dest) {
			myOrigin = origin;
			myDestination = dest;
        }
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Writes the outer myProgressDialog field, which onPostExecute dismisses. Touching
			// outside does not close it, but cancelling it cancels this task.
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Goes through the outer field, which getTotalDistance set to this task before
					// execute; a cancelled task gets no onPostExecute, so nothing is drawn.
					myAsynTaskToGetDirection.cancel(true);
				}
			});
			myProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... url) {
			 
			
			try{
				// Cleared first so points from an earlier run cannot make a failed fetch look like
				// a success.
				myPolylinePosition.clear();
				myDirectionValues.getDirectionVlaues(myOrigin, myDestination);
				// The route's last point is geocoded here, off the main thread, for drawRouteOnMap.
				// With no route this throws and is logged, and onPostExecute shows the error.
				myRouteAddressStr = getAddress(myPolyline.getPoints().get(myPolylinePosition.size()-1));
			}catch (Exception e) {
				Log.e("Background Task" , e.toString());
			}
			// The result is unused; onPostExecute reads the static route state instead.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				if(myProgressDialog.isShowing())
					myProgressDialog.dismiss();
				
				// An empty list leads to the retry alert instead of drawing.
				if (myPolylinePosition.size()>0) {
					drawRouteOnMap();	
				}else {
					showAlert(getActivity(), "Error", "Could not get direction try again",false);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Error dialog whose Later button only closes it and whose Try again button reruns
	 * getTotalDistance when internet is on.
	 */
	public void showAlert(Context aCtx,String aTitle,String aContentToShow, Boolean aStatus) {
		
		try{
			new AlertDialog.Builder(aCtx)
							.setTitle(aTitle)
							.setMessage(aContentToShow)
							.setCancelable(true)
							.setIcon(android.R.drawable.stat_notify_error)
							.setNegativeButton("Later", new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int whichButton)
									{
									}
								})
							.setPositiveButton("Try again", new DialogInterface.OnClickListener()
							{
									public void onClick(DialogInterface dialog, int whichButton) 
									{
										// Only internet is rechecked here, not location, before a
										// new route fetch.
										if(checkInternet()){	
											getTotalDistance();
										}
									}
							}).show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs when the destination's info window is tapped: packs the detail record for the details
	 * screen, then opens that screen on the main thread.
	 */
	private class AsynTask extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Shadows the outer myProgressDialog, so this dialog is separate from the route task's.
		 */
		private MHAProgressDialog myProgressDialog;
		private Bundle myBundle = new Bundle();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancels through the outer myAsynTask field, which onInfoWindowClick sets
					// before execute.
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				MHAReturnValues aReturnValues = new MHAReturnValues();
				ArrayList<MHAReturnValues.DetailInfo> aDetailsList = new ArrayList<MHAReturnValues.DetailInfo>();
				// Wraps the single record in a one-element list inside MHAReturnValues, which is
				// sent as JSON under BUNDLE_DETAILS along with the category.
				aDetailsList.add(myDetailInfo);
				aReturnValues.setHospitalDetailInfoList(aDetailsList);
				myBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS, new Gson().toJson(aReturnValues));
				myBundle.putString(MHAScreenCommonDetailsManager.BUNDLE_CATEGORY_TYPE, myHospitalCategoryStr);
				
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				// Switches content using the bundle doInBackground filled, then dismisses this
				// task's dialog.
				myFragmentManager.updateContent(MHAScreenCommonDetailsManager.URI, myBundle);
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					myProgressDialog.dismiss(); 
				}
			}catch (Exception e) {
				e.printStackTrace();
				
			}
			
		}
		
	}
	
	/**
	 * Frames every point of the list with no edge padding; moveCamera jumps there, and
	 * animateCamera then runs the same update.
	 */
	private static void zoomToCoverAllMarkers(ArrayList<LatLng> latLngList,
			GoogleMap googleMap) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng marker : latLngList) {
			builder.include(marker);
		}
		LatLngBounds bounds = builder.build();
		int padding = 0; // offset from edges of the map in pixels
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		googleMap.moveCamera(cu);
		googleMap.animateCamera(cu);

	}
	/*
	 * Function to check Internet is on or Off
	 */
	private boolean checkInternet() {
		// Delegates to MHAHelper with the hosting activity as context.
		return MHAHelper.isInternetOn(getActivity());
	}
}

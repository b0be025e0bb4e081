/*
 * Shows a searchable list of cities, grouped under sticky first-letter headers, and saves the
 * tapped city as the user's current city in the session. On creation, loadCityList clears the
 * cached city table when the session's loaded date is a past day, then reads cities from the
 * database. If the table is empty and the device is online, GetCity downloads the cities, stores
 * them with today's date and rebuilds the list from the database; if offline, it shows the
 * tap-to-retry view instead. onResumeFragment repeats the load while that view is visible. The
 * adapter keeps the full list next to a filtered list that the search box rebuilds on each edit.
 */
package com.dortabex.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.pinnedlist.StickyListHeadersAdapter;
import com.dortabex.utilities.pinnedlist.StickyListHeadersListView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.values.MHADataBaseValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MHAScreenSettingChangeCity extends MHAFragment implements MHAScreenMode, MHACommonValues,MHADataBaseValues
{

	private EditText mySearchEdt;
	private StickyListHeadersListView myListview;
	private MHACityListAdapter myCityAdapter;
	
	private MHADBHelper myDBHelper;
	private MHASession mySession;
	/**
	 * Replaced on each loadListContent call; the adapter copies these map references into its own
	 * two lists, so later changes to this list do not reach the adapter.
	 */
	private ArrayList<HashMap<String,String>> myCityLst = new ArrayList<HashMap<String,String>>();
	/**
	 * Built with the class's simple name as fragment and the string "4" as scheme;
	 * onResumeFragment uses the fragment part as its log tag.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenSettingChangeCity.class.getSimpleName()).scheme(String.valueOf(4)).build();
	private TextView myNoRecordsTXT;
	private MHAWebservice myWebservice;

	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.screen_setting_change_city, container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView,getActivity());
		return rootView;
	}

	private void classAndWidgetInitialize(View aView)
	{
		myWebservice = new MHAWebservice(getActivity());
		mySession = new MHASession(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		mySearchEdt = (EditText) aView.findViewById(R.id.screen_setting_change_city_EDT_search);
		myListview = (StickyListHeadersListView) aView.findViewById(R.id.screen_setting_change_city_LST_city);
		myNoRecordsTXT = (TextView) aView.findViewById(R.id.screen_setting_change_city_TXT_no_records);
		// Filtering runs in afterTextChanged on every edit; the other two callbacks do nothing.
		mySearchEdt.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String aText = mySearchEdt.getText().toString().toLowerCase(Locale.getDefault());
				
				// The adapter stays null until a city list has been loaded from the cache or the
				// download, so typing before then changes nothing.
				if(myCityAdapter != null)
					myCityAdapter.filter(aText);	

			}
		});
		
		((MHAScreenMain)getActivity()).configureTapToRetry(aView);
		((MHAScreenMain)getActivity()).setTapToRefreshStatus(false,"It seems you're not connected to the internet.");
		
		// Runs last because it needs the session, database helper and views set up above.
		loadCityList();
	}

	private void loadCityList()
	{
		///DELETE TABLE CITY - for Updating
		if(MHAHelper.isDayOver(mySession.getCityLoadedDate()))
			myDBHelper.truncateTable("city_info");
		
		// Read after the optional truncate, so a cache from an earlier day comes back empty and
		// leads to a download.
		ArrayList<HashMap<String, String>> aCityInfos = getCityInfo(); 
		
		if(aCityInfos.size() > 0)
		{
			loadListContent(aCityInfos);
		}
		else
		{
			if(MHAHelper.isInternetOn(getActivity()))
			{
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(false,"It seems you're not connected to the internet.");
				// The retry view is hidden first so it does not show behind the progress dialog.
				new GetCity("Getting cities...").execute();
			}
			else
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(true,"It seems you're not connected to the internet.");
		}
	}

	
	private void loadListContent(ArrayList<HashMap<String, String>> aCityList)
	{
		myCityLst = aCityList;
		myCityAdapter = new MHACityListAdapter(getActivity(), mySession.getUsersCurrentCity(), myCityLst);
		myListview.setAdapter(myCityAdapter);
		// Scrolls to the first row whose map holds the session's current city as any value.
		myListview.setSelection(getIndexOFValue(mySession.getUsersCurrentCity(),myCityLst));
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.e("CLICK","SELECT "+myListview.getCheckedItemPosition());
				// getItem reads the title from the adapter's filtered list, so position matches
				// what is on screen even while a search is active.
				mySession.putUsersCurrentCity(parent.getAdapter().getItem(position).toString());
				myCityAdapter.selectParticularPosition(parent.getAdapter().getItem(position).toString());
			}
		});

	}

	/**
	 * Linear scan that returns the index of the first map holding value under any key, or -1 for
	 * no match or an empty list; with [{title:A},{title:B}] and "B" it returns 1.
	 */
	public static int getIndexOFValue(String value, ArrayList<HashMap<String, String>> listMap) {
		int indexCount = 0;
		for (Map<String, String> map : listMap) {
			if (map.containsValue(value)) {
				return indexCount;
			}
			else
				indexCount++;
		}
		return -1;
	}
	
	private ArrayList<HashMap<String, String>> getCityInfo()
	{
		return  myDBHelper.getCityInfo();
	}

		
	/*
	 * 
	 * ADAPTER
	 */

	public class MHACityListAdapter extends BaseAdapter implements StickyListHeadersAdapter
	{
	    /**
	     * Matched case-insensitively against each row title in getView to pick the highlight.
	     */
	    String mySelectedCity = "";
		class HeaderViewHolder {
		    TextView text;
		}
		
		class ViewHolder
		{
			TextView myTitleTxt;
			
			ImageView myTickMark;
		}

		Context myInflateCtx;

		private LayoutInflater myInflater;

		/**
		 * The visible, filtered rows; getCount, getItem and the header methods all index this
		 * list.
		 */
		private ArrayList<HashMap<String, String>> myCityOrgArray = new ArrayList<HashMap<String, String>>();
		/**
		 * The full, unfiltered rows that filter copies from; both lists share the same map
		 * objects.
		 */
		private ArrayList<HashMap<String, String>> myCityDummyArray = new ArrayList<HashMap<String, String>>();
		

		public MHACityListAdapter(Context aCtx, String aSelectedCity,ArrayList<HashMap<String, String>> aCitiesLst)
		{
			try
			{

				this.myInflateCtx = aCtx;
				myInflater = (LayoutInflater) myInflateCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				for (HashMap<String, String> aList : aCitiesLst)
					myCityOrgArray.add(aList);
			
				for(HashMap<String,String> aList: aCitiesLst)
					myCityDummyArray.add(aList);

				mySelectedCity = aSelectedCity;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void selectParticularPosition(String aSelectedCity)
		{
			this.mySelectedCity = aSelectedCity;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Counts only filtered rows, so the list shrinks while a search is active.
			return myCityOrgArray.size();
		}

		@Override
		public String getItem(int aListPosition)
		{
			return myCityOrgArray.get(aListPosition).get(MHAReturnValues.FILTER_TITLE);
		}

		@Override
		public long getItemId(int aListPosition)
		{
			return aListPosition;
		}

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup arg2)
		{
			try
			{

				ViewHolder aHolder;

				// Inflates only when no recycled row is passed in; recycled rows reuse the holder
				// stored in their tag.
				if (aConvertView == null)
				{
					aConvertView = myInflater.inflate(R.layout.inflate_adapter_list, null);

					aHolder = new ViewHolder();

					aConvertView.setTag(aHolder);
				}
				else
					aHolder = (ViewHolder) aConvertView.getTag();

				// Views are looked up again on each call, recycled or not, before the text and
				// tick are set.
				aHolder.myTitleTxt = (TextView) aConvertView.findViewById(R.id.inflate_adpater_list_TXT_content);
				aHolder.myTickMark = (ImageView) aConvertView.findViewById(R.id.inflate_adpater_list_IMG_content);

				aHolder.myTitleTxt.setText(getItem(aPosition));

				// Sets both the colour and the tick in each branch, because a recycled row may
				// still carry the other state.
				if (mySelectedCity.equalsIgnoreCase(getItem(aPosition)))
				{
					aHolder.myTitleTxt.setTextColor(SELECTED_TEXT_COLOR);

					aHolder.myTickMark.setVisibility(View.VISIBLE);
				}

				else
				{
					aHolder.myTitleTxt.setTextColor(NORMAL_TEXT_COLOR);

					aHolder.myTickMark.setVisibility(View.GONE);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return aConvertView;
		}
		
		 @Override
	        public View getHeaderView(int position, View convertView, ViewGroup parent) {
	        HeaderViewHolder holder;
	            if (convertView == null) {
	                holder = new HeaderViewHolder();
	                convertView = myInflater.inflate(R.layout.header, parent, false);
	                holder.text = (TextView) convertView.findViewById(R.id.text1);
	                convertView.setTag(holder);
	            } else {
	                holder = (HeaderViewHolder) convertView.getTag();
	            }
	            //set header text as first char in name
	            String headerText = "" + getItem(position).subSequence(0, 1).charAt(0);
	            holder.text.setText(headerText);

	            return convertView;
	        

		    }

		    @Override
		    public long getHeaderId(int position)
		    {
		        //return the first character of the city as ID because this is what headers are based upon
		        return getItem(position).subSequence(0, 1).charAt(0);
		    }
		    
		    public void filter(String charText) {
		    	String aCurrentText = charText.toLowerCase(Locale.getDefault());
		        // The visible list is cleared and then rebuilt from the full list, so empty text
		        // restores every city.
		        myCityOrgArray.clear();
		        if (aCurrentText.length() == 0)
		        {
		        	for(HashMap<String,String> aList: myCityDummyArray)
						myCityOrgArray.add(aList);
		        } 
		        else
		        {
		        	for (HashMap<String,String> wp : myCityDummyArray) 
		        	{
		        		// Case-insensitive substring match, so "ne" keeps "Pune"; every title must
		        		// be non-null.
		        		if (wp.get(MHAReturnValues.FILTER_TITLE).toLowerCase().contains(aCurrentText.toLowerCase()))
		        		{
		        			myCityOrgArray.add(wp);
		        		}
		        	}
		      }
		      
		      if(myCityOrgArray != null && myListview != null && myNoRecordsTXT !=null)
		      {
		    	  // An empty result hides the list and shows the typed text in the no-records
		    	  // message; any match brings the list back.
		    	  if (myCityOrgArray.size() == 0)
		    	  {
		  				myNoRecordsTXT.setVisibility(View.VISIBLE);
		  				myNoRecordsTXT.setText("No records found for \""+aCurrentText+"\"");
		  				myListview.setVisibility(View.GONE);
		  		  } 
		  		    else
		  		    {
		  				myNoRecordsTXT.setVisibility(View.GONE);
		  				myListview.setVisibility(View.VISIBLE);
		  		    	
		  		  }
		      }
		      Log.e("TEST"," "+myCityOrgArray.toString());
		      Log.e("TEST 1"," "+myCityDummyArray.toString());
		      // Needed after the rebuild so the list view asks again for count and rows.
		      notifyDataSetChanged();
		    }

			
		
	}
	

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try
		{
			// Caught so an error while hiding the keyboard cannot break view teardown.
			MHAHideSoftKeyboard.hideSoftKeyboard(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Downloads the city list off the main thread; onPostExecute then reads it back from the
	 * database.
	 */
	private class GetCity extends AsyncTask<Void, Void, Void>
	{
		MHAReturnValues myReturnValues;
		private MHAProgressDialog myProgressDialog;
		String myLoadingMessage = "";

		public GetCity(String aMessage)
		{
			myLoadingMessage = aMessage;
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
			myProgressDialog = new MHAProgressDialog(getActivity());
			// The dialog cannot be closed by an outside touch, and its cancel listener does
			// nothing.
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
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
				// Requests the filter list of kind FILTER_CITY, with the three other arguments
				// blank.
				myReturnValues = myWebservice.getFilters("", "", "", FILTER_CITY);
				
				// The table is replaced and the date stored only on the success code, so a failed
				// reply leaves the old cache and date in place.
				if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS))
				{
					///DELETE ALREADY EXISTING CITIES  
					myDBHelper.truncateTable("city_info");
					////INSERTING CITIES  
					myDBHelper.storeCityInfo(myReturnValues.getFilterList());
					////STORING LOADED DATE
					mySession.putCityLoadedDate(MHAHelper.getCurrentDateAndTime("dd-MMM-yyyy"));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}

		protected void onPostExecute(Void result)
		{
			// The dialog is dismissed before any outcome is handled, so the retry view or alert is
			// not hidden behind it.
			if (myProgressDialog.isShowing())
			{
				myProgressDialog.dismiss();
			}
			// The request threw, so there is no answer: the tap-to-retry view loads again
			if (myReturnValues == null)
			{
				((MHAScreenMain)getActivity()).setTapToRefreshStatus(true,"It seems you're not connected to the internet.");
				return;
			}
			Log.e("LOGIN MESSAGE", "RESPONSE " + myReturnValues.getResonseMessage());
			// On success the list is rebuilt from the database, not from the reply, so it shows
			// exactly the rows that were stored.
			if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS))
			{
				loadListContent(getCityInfo());
				
				Log.e("RESPONSE", " RESPONSE " + myReturnValues.getFilterList());
			}
			else
			{
				// Any other code shows the server's message in a one-button alert, and the list
				// stays as it was.
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", myReturnValues.getResonseMessage(),R.layout.layout_custom_alert_failure);
				
			
			}
		}
	}

	@Override
	public boolean onResumeFragment()
	{
			///Reload only while the tap-to-refresh view is visible
			if( ((MHAScreenMain)getActivity()).isTapToRefreshVisible())
			{
				// Loads again, which may start another download if the table is still empty and
				// the device is now online.
				loadCityList();
				Log.e(URI.getFragment(),"LOAD INTIAL");
			}
		
			// Returns false in every case, whether or not a reload ran.
			return false;
	}	
	

}

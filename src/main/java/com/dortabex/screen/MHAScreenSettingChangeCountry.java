/*
 * Shows a searchable, single-choice list of countries grouped under first-letter headers, and
 * saves the tapped country to the session. Creating the view wires the widgets and starts a
 * background fetch if a connection is available. When the fetch succeeds, the result is handed to
 * an adapter, and the list scrolls to the user's stored country. The search box drives the
 * adapter's filter, which narrows the visible rows and swaps in a "no records" message when
 * nothing matches. Taps write the chosen title into the session and move the tick mark to it.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.pinnedlist.StickyListHeadersAdapter;
import com.dortabex.utilities.pinnedlist.StickyListHeadersListView;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MHAScreenSettingChangeCountry extends MHAFragment implements
		MHAScreenMode, MHACommonValues {

	/**
	 * Identifies this screen by its class's simple name as the URI fragment.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenSettingChangeCountry.class.getSimpleName())
			.scheme("4").build();

	private StickyListHeadersListView myListView;
	private MHACountryListAdapter myCountryAdapter;
	/**
	 * Holds the list exactly as returned by the web service; the adapter copies its elements, so
	 * filtering never shrinks this list.
	 */
	private ArrayList<HashMap<String, String>> myCountriesLst = new ArrayList<HashMap<String, String>>();
	private MHAWebservice myWebservice;
	private TextView myNoRecordsTXT;
	
	private EditText mySearchEdt;
	private MHASession mySession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.screen_setting_change_country, container, false);

		classAndWidgetInitialize(rootView);
		
		return rootView;
	}
	
	

	private void classAndWidgetInitialize(View aView) {
		mySession = new MHASession(getActivity());
		myWebservice = new MHAWebservice(getActivity());
		myListView = (StickyListHeadersListView) aView
				.findViewById(R.id.screen_setting_change_country_LST_country);
		myNoRecordsTXT = (TextView) aView
				.findViewById(R.id.screen_setting_change_country_TXT_no_records);
		myListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		
		mySearchEdt  = (EditText) aView.findViewById(R.id.screen_setting_change_country_EDT_search);
		
		// Only afterTextChanged does work, so the filter runs once per edit with the full current
		// text.
		mySearchEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = mySearchEdt.getText().toString()
						.toLowerCase(Locale.getDefault());
				// The adapter exists only after a successful fetch, so typing before that is
				// ignored, and the new adapter starts unfiltered.
				if(myCountryAdapter!=null){
					myCountryAdapter.filter(text);
				}
				
			}
		});
		
		loadCountryList();

	}

	private void loadCountryList() {
		// Without a connection, only the alert is shown, and the list stays empty until the screen
		// is created again.
		if (MHAHelper.isInternetOn(getActivity())) {
			new GetCountry("Getting countries...")
					.execute();
		} else {
			MHASingleButtonAlert
					.showPopAlert(
							getActivity(),
							"MHA",
							"Data connection is not available. Please check your connection",
							R.layout.layout_custom_alert_failure);
		}

	}

	private class GetCountry extends AsyncTask<Void, Void, Void> {

		MHAReturnValues myReturnValues;
		private MHAProgressDialog myProgressDialog;

		String myLoadingMessage = "";

		public GetCountry(String aMessage) {
			myLoadingMessage = aMessage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
				// Any exception leaves myReturnValues null, which onPostExecute treats as a
				// connection failure.
				myReturnValues = myWebservice.getFilters("",
						"", "", "3");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses before the activity check so the dialog is closed even when the screen has
			// been left.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}

			// the screen was left meanwhile, nothing to show it on
			if (getActivity() == null) {
				return;
			}

			// the request failed with an exception
			if (myReturnValues == null) {
				MHASingleButtonAlert
						.showPopAlert(
								getActivity(),
								"MHA",
								"Data connection is not available. Please check your connection",
								R.layout.layout_custom_alert_failure);
				return;
			}

			Log.e("LOGIN MESSAGE", "RESPONSE " + myReturnValues.getResonseMessage() );

			// Only the success code loads the list; any other code shows the server's message and
			// leaves the list as it was.
			if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
						"Logged in successfully", R.layout.layout_custom_alert_sucess);
				
				loadListContent(myReturnValues.getFilterList());
				Log.e("RESPONSE", " RESPONSE "+ myReturnValues.getFilterList());

			} else {
				MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
						myReturnValues.getResonseMessage(),
						R.layout.layout_custom_alert_failure);
			}

		}
	}

	private void loadListContent(
			ArrayList<HashMap<String, String>> aCountryList) {
		// Keeps the raw list here so getIndexOFValue indexes the unfiltered order, which matches
		// the adapter's rows while no filter is active.
		myCountriesLst = aCountryList;
		myCountryAdapter = new MHACountryListAdapter(getActivity(),
				mySession.getUsersCurrentCountry(), myCountriesLst);
		
		myListView.setAdapter(myCountryAdapter);
		// The selection index comes from matching the stored country against any value in each
		// row's map, not only the title.
		myListView.setSelection(getIndexOFValue(
				mySession.getUsersCurrentCountry(), myCountriesLst));

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long arg3) {

				Log.e("CLICK", "SELECT " + myListView.getCheckedItemPosition());

				// getItem returns the row's title string, so the session stores the display name,
				// and the adapter compares against it ignoring case.
				mySession.putUsersCountry(parent.getAdapter().getItem(position)
						.toString());
				myCountryAdapter.selectParticularPosition(parent.getAdapter()
						.getItem(position).toString());

			}
		});

	}

	@Override
	public boolean onResumeFragment() {

		return false;
	}

	/**
	 * This AdapterClass is used to inflate the adapter view
	 * */
	public class MHACountryListAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		private LayoutInflater myInflater;
		Context myInflateCtx;

		/**
		 * myCountryOrgArray is the visible, possibly filtered list that all row positions refer
		 * to, while myCountryDummyArray keeps the full set for rebuilding it.
		 */
		private ArrayList<HashMap<String, String>> myCountryOrgArray = new ArrayList<HashMap<String, String>>();
		private ArrayList<HashMap<String, String>> myCountryDummyArray = new ArrayList<HashMap<String, String>>();
		
		String mySelectedCountry = "";

		public MHACountryListAdapter(Context aCtx, String aSelectedCountry,
				ArrayList<HashMap<String, String>> aCountriesLst) {
			myInflateCtx = aCtx;
			myInflater = (LayoutInflater) aCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Copies element references into two new lists, so clearing the visible list in filter
			// leaves both the full copy and the caller's list intact.
			for (HashMap<String, String> aList : aCountriesLst) {
				myCountryOrgArray.add(aList);
			}
			
			for (HashMap<String, String> aList : aCountriesLst) {
				myCountryDummyArray.add(aList);
			}
			
			mySelectedCountry = aSelectedCountry;
		}

		/**
		 * Rows are redrawn so that only titles equal to the new value, ignoring case, show the
		 * tick and the selected colour.
		 */
		public void selectParticularPosition(String aSelectedCountry) {
			mySelectedCountry = aSelectedCountry;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return myCountryOrgArray.size();
		}

		@Override
		public String getItem(int aListPosition) {
			return myCountryOrgArray.get(aListPosition).get(MHAReturnValues.FILTER_TITLE);
		}

		@Override
		public long getItemId(int aListPosition) {
			return aListPosition;
		}

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

			try {
				ViewHolder aHolder;

				// Only a new row sets a fresh holder as its tag; recycled rows reuse theirs,
				// though the child views are looked up again on every call.
				if (aConvertView == null) {
					aConvertView = myInflater.inflate(
							R.layout.inflate_adapter_list, null);
					aHolder = new ViewHolder();
					aConvertView.setTag(aHolder);

				} else
					aHolder = (ViewHolder) aConvertView.getTag();

				aHolder.myTitleTxt = (TextView) aConvertView
						.findViewById(R.id.inflate_adpater_list_TXT_content);

				aHolder.myTickMark = (ImageView) aConvertView
						.findViewById(R.id.inflate_adpater_list_IMG_content);

				aHolder.myTitleTxt.setText(getItem(aPosition));

				// Every row sets both colour and tick visibility, because recycled views would
				// otherwise keep the previous row's state.
				if (mySelectedCountry.equalsIgnoreCase(getItem(aPosition))) {
					aHolder.myTitleTxt.setTextColor(SELECTED_TEXT_COLOR);
					aHolder.myTickMark.setVisibility(View.VISIBLE);
				} else {

					aHolder.myTitleTxt.setTextColor(NORMAL_TEXT_COLOR);
					aHolder.myTickMark.setVisibility(View.GONE);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			return aConvertView;
		}

		class ViewHolder {
			TextView myTitleTxt;
			ImageView myTickMark;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {

			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = myInflater.inflate(R.layout.header, parent,
						false);
				holder.text = (TextView) convertView
						.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// set header text as first char in name
			String headerText = "" + getItem(position).subSequence(0, 1).charAt(0);
			holder.text.setText(headerText);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// return the first character of the country as ID because this is
			// what headers are based upon
			return getItem(position).subSequence(0, 1).charAt(0);
		}

		class HeaderViewHolder {
			
			TextView text;
		}

		/**
		 * Rebuilds the visible list from the full copy: an empty query restores all rows;
		 * otherwise it keeps titles containing the query, ignoring case, so "in" keeps "India",
		 * "Argentina" and "China".
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			
			myCountryOrgArray.clear();
			if (charText.length() == 0) {
				
				for (HashMap<String, String> aList : myCountryDummyArray) {
					myCountryOrgArray.add(aList);
				}
			}
			else
			{
				for (HashMap<String, String> wp : myCountryDummyArray) {
					if (wp.get(MHAReturnValues.FILTER_TITLE).toLowerCase()
							.contains(charText.toLowerCase())) {
						myCountryOrgArray.add(wp);
					}
				}
			}
			
			if (myCountryOrgArray != null
					&& myListView != null && myNoRecordsTXT != null) {
				// An empty result hides the list and shows the message with the query, e.g. No
				// records found for "xyz"; any match reverses this.
				if (myCountryOrgArray.size() == 0) {
					myNoRecordsTXT.setVisibility(View.VISIBLE);
					myNoRecordsTXT
							.setText("No records found for \"" + charText + "\"");
					myListView.setVisibility(View.GONE);
				} else {
					myNoRecordsTXT.setVisibility(View.GONE);
					myListView.setVisibility(View.VISIBLE);
				}

			}

			Log.e("TEST", " " + myCountryOrgArray.toString());
			Log.e("TEST 1", " " + myCountryDummyArray.toString());
			// Always notifies, so the list redraws even when the row count did not change.
			notifyDataSetChanged();
		}

	}

	/**
	 * Scans in order and returns the position of the first map holding key as any value; for
	 * [{title=India}, {title=Japan}] and "Japan" it returns 1, and it returns -1 when there is no
	 * match or the list is empty.
	 */
	public static int getIndexOFValue(String key,
			ArrayList<HashMap<String, String>> listMap) {

		int index = 0;
		for (Map<String, String> map : listMap) {
			if (map.containsValue(key)) {
				return index;
			}
			index++;
		}
		return -1;
	}

}

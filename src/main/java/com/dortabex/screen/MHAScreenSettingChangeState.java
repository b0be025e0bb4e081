/*
 * Shows a searchable, letter-grouped list of the entries in the countries string array and lets
 * the user pick one as their current state. onCreateView inflates the layout and hands off to
 * classAndWidgetInitialize, which wires the search box, the list and the empty-result label to an
 * inner adapter. The adapter is built with the session's stored choice so that row is highlighted
 * at start. A click writes the chosen row to MHASession and re-marks it in the adapter. Typing in
 * the search box calls the adapter's filter, which rebuilds the visible rows and toggles the list
 * against the no-records label.
 */
package com.dortabex.screen;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dortabex.utilities.pinnedlist.StickyListHeadersAdapter;
import com.dortabex.utilities.pinnedlist.StickyListHeadersListView;
import com.dortabex.values.MHACommonValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MHAScreenSettingChangeState extends Fragment implements MHAScreenMode,
		MHACommonValues {

	/**
	 * Identifies this screen by its simple class name as the URI fragment, with "4" as the scheme.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenSettingChangeState.class.getSimpleName())
		.scheme(String.valueOf(4)).build();

	private EditText mySearchEdt;

	private TextView myNoRecordsTXT;
	
	/**
	 * Inner adapter that owns the visible rows; the search watcher and the click listener both go
	 * through it.
	 */
	private MHAStateListAdapter myStateAdapter;

	private StickyListHeadersListView myListView;
	
	private MHASession mySession;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.screen_setting_change_state, container, false);

		classAndWidgetInitialize(rootView);

		return rootView;
	}

	/**
	 * Must run after inflation, since every widget lookup here reads from the freshly inflated
	 * root view.
	 */
	private void classAndWidgetInitialize(View aView) 
	{
		mySession = new MHASession(getActivity());
		mySearchEdt = (EditText) aView.findViewById(R.id.screen_setting_change_state_EDT_search);
		
		myNoRecordsTXT = (TextView) aView.findViewById(R.id.screen_setting_change_state_TXT_no_records);

		myListView = (StickyListHeadersListView) aView.findViewById(R.id.screen_setting_change_state_LST_state);
		
		String[] aStates = getActivity().getResources().getStringArray(R.array.countries);
		// The adapter keeps this very list as its visible rows, so filtering later mutates it in
		// place.
		ArrayList<String> aStateList = new ArrayList<String>(Arrays.asList(aStates));
		myStateAdapter = new MHAStateListAdapter(getActivity(),mySession.getUsersCurrentState(),aStateList);
		myListView.setAdapter(myStateAdapter);
		// Scrolls to the stored choice; the index is taken from the full, unfiltered list because
		// no search has run yet.
		myListView.setSelection(aStateList.indexOf(mySession.getUsersCurrentState()));
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Log.e("CLICK","SELECT "+parent.getAdapter().getItem(position));
				// The position is resolved through the adapter, so after a search it indexes the
				// filtered rows, not the full array.
				mySession.putUserCurrentState(parent.getAdapter().getItem(position).toString());
				myStateAdapter.selectParticularPosition(parent.getAdapter().getItem(position).toString());
			}
		});

		mySearchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable theSerachedStr) {
				// Reads the box directly rather than the callback argument; filter lowercases
				// again, which leaves the text unchanged.
				String aSearchedStr = mySearchEdt.getText().toString().toLowerCase(Locale.getDefault());
				if (myStateAdapter != null)
					myStateAdapter.filter(aSearchedStr);

			}
		});
		
	}
	

	/**
	 * Holds the visible rows plus an untouched copy of the full list, and gives each row a sticky
	 * header keyed on its first character.
	 */
	public class MHAStateListAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		private LayoutInflater myInflater;

		/**
		 * Rows currently shown; every count, item, row and header lookup reads this list, and
		 * filter rewrites it.
		 */
		private ArrayList<String> myStateOrgArray;

		/**
		 * Full list copied at construction; filter always rebuilds the visible rows from it, so no
		 * entry is lost across searches.
		 */
		private ArrayList<String> myStateDummyArray;

		/**
		 * Name of the highlighted row, matched ignoring case, so a session value "TEXAS" still
		 * marks the row "Texas".
		 */
		String mySelectedState = "";
		
		Context myInflateCtx;

		public MHAStateListAdapter(Context aCtx,String aSelectedState,
				ArrayList<String> aStatesLst) {
			
			myInflateCtx = aCtx;
			
			myInflater = (LayoutInflater) aCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			myStateOrgArray = aStatesLst;
			myStateDummyArray = new ArrayList<String>();
			myStateDummyArray.addAll(myStateOrgArray);
			mySelectedState = aSelectedState;
		}

		
		/**
		 * Only the mark changes; the rows stay as they are and notifyDataSetChanged redraws them.
		 */
		public void selectParticularPosition(String aSelectedState)
		{
			mySelectedState = aSelectedState;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return myStateOrgArray.size();
		}

		@Override
		public Object getItem(int aListPosition) {

			return myStateOrgArray.get(aListPosition);
		}

		@Override
		public long getItemId(int aListPosition) {
			return aListPosition;
		}

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup parent) {
			// A recycled row reuses its holder, yet both child views are looked up again on each
			// call before being filled.
			ViewHolder aHolder;

			try {
				if (aConvertView == null) {
					aConvertView = myInflater.inflate(R.layout.inflate_adapter_list,null);
					aHolder = new ViewHolder();
					aConvertView.setTag(aHolder);
				} else
					aHolder = (ViewHolder) aConvertView.getTag();

				aHolder.myTitleTxt = (TextView) aConvertView.findViewById(R.id.inflate_adpater_list_TXT_content);
				aHolder.myTickMark = (ImageView)aConvertView.findViewById(R.id.inflate_adpater_list_IMG_content);
				
				aHolder.myTitleTxt.setText(myStateOrgArray.get(aPosition));
				
				// Exactly the rows equal to the selection get the highlight colour and a visible
				// tick; all others are reset, which matters because rows are recycled.
				if(mySelectedState.equalsIgnoreCase(myStateOrgArray.get(aPosition)))
				{
					aHolder.myTitleTxt.setTextColor(SELECTED_TEXT_COLOR);
					aHolder.myTickMark.setVisibility(View.VISIBLE);
				}
				else
				{
					aHolder.myTitleTxt.setTextColor(NORMAL_TEXT_COLOR);
					aHolder.myTickMark.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				// Any failure while binding is only printed, and the row view is returned as far
				// as it got.
				e.printStackTrace();

			}

			return aConvertView;

		}

		class ViewHolder {
			TextView myTitleTxt;

			ImageView myTickMark;
		}

		class HeaderViewHolder {
			TextView text;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) 
		{
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = myInflater.inflate(R.layout.header, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// set header text as first char in name
			String headerText = "" +  myStateOrgArray.get(position).subSequence(0,1).charAt(0);
			holder.text.setText(headerText);
			return convertView;
		}


		@Override
		public long getHeaderId(int position) 
		{
			// The first character's code is the header id, so "Alabama" and "Alaska" both give 65
			// ('A') and sit under one header.
			return (long)myStateOrgArray.get(position).subSequence(0,1).charAt(0);
		}
		
		/**
		 * Method used to filteration
		 * 
		 * @param charText
		 */
		public void filter(String charText) 
		{

			// Lowercasing both the query and each entry makes the match case-insensitive.
			charText = charText.toLowerCase(Locale.getDefault());
			// The visible list is emptied first and then refilled from the full copy.
			myStateOrgArray.clear();

			if (charText.length() == 0) 
			{

				// An empty query restores every entry in its original order.
				myStateOrgArray.addAll(myStateDummyArray);
			} 
			else 
			{

				// Substring match keeps the original order, e.g. "ala" keeps "Alabama" and
				// "Alaska" but also any entry containing "ala" later in its name.
				for (String wp : myStateDummyArray) 
				{
					if (wp.toLowerCase(Locale.getDefault()).contains(charText)) 
					{
						myStateOrgArray.add(wp);
					}
				}
			}
			// When nothing matches, the list is hidden and the label shows the lowercased query;
			// any match reverses this.
			if (myStateOrgArray != null && myListView != null && myNoRecordsTXT != null)
			{
				if (myStateOrgArray.size() == 0) 
				{
					myNoRecordsTXT.setVisibility(View.VISIBLE);
					myNoRecordsTXT.setText("No records found for \"" + charText+ "\"");
					myListView.setVisibility(View.GONE);
				} 
				else 
				{
					myNoRecordsTXT.setVisibility(View.GONE);
					myListView.setVisibility(View.VISIBLE);
				}
			}
			Log.e("TEST", " " + myStateOrgArray.toString());
			// Redraws the list so counts, rows and headers follow the rebuilt data.
			notifyDataSetChanged();
		}
	}

	
	

}

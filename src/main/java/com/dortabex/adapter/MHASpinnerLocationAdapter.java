/*
 * Provides spinner rows listing location names, each taken from the FILTER_TITLE entry of one map
 * in the list. The selection string is fixed at construction. When it is non-empty, the row whose
 * name equals it exactly, case included, gets SELECTED_TEXT_COLOR and a visible radio button.
 * Every other row, or every row when the selection is empty, shows black text with the button
 * hidden. BaseAdapter's default drop-down view comes from getView, so the same row layout is used
 * for both.
 */
package com.dortabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;
import java.util.HashMap;

public class MHASpinnerLocationAdapter extends BaseAdapter implements MHACommonValues{

	private FragmentActivity myContext;
	private LayoutInflater myInflater;
	private ArrayList<HashMap<String,String>> myHashMaps;
	/**
	 * An empty string means no row is marked as selected.
	 */
	private String mySelectedSTR = "";
	public MHASpinnerLocationAdapter(FragmentActivity aCtx, ArrayList<HashMap<String,String>> aHashMaps, String aSelectedSTR){
		this.myContext = aCtx;
		myInflater = (LayoutInflater) aCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myHashMaps = aHashMaps;
		mySelectedSTR = aSelectedSTR;
	}
	
	@Override
	public int getCount() {
		return myHashMaps.size();
	}

	@Override
	public HashMap<String,String> getItem(int aListPosition) {
		return myHashMaps.get(aListPosition);
	}

	@Override
	public long getItemId(int aListPosition) {
		return aListPosition;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int aPosition, View convertView, ViewGroup parent) {
		
		View aView = convertView;
		// A fresh row is inflated every time; the convert view is not reused.
		myInflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aView = myInflater.inflate(R.layout.simple_spinner_dropdown_item_location,
				parent, false);
		
		// Any exception while filling the row is printed and the row is still returned, with only
		// the steps before the failure applied.
		try {
			TextView aTextView = (TextView) aView.findViewById(R.id.simple_spinner_dropdown_item_TXT);
			RadioButton aSelectCityRB = (RadioButton) aView.findViewById(R.id.simple_spinner_dropdown_item_RB);
			
			String aLocation = getItem(aPosition).get(MHAReturnValues.FILTER_TITLE);
			aTextView.setText(aLocation);
			
			if(mySelectedSTR.length() == 0){
				aSelectCityRB.setVisibility(View.GONE);
				aTextView.setTextColor(Color.BLACK);
			}else{
				// Matching is exact string equality. "Pune" does not mark a row titled "pune" or
				// "Pune ".
				if(aLocation.equals(mySelectedSTR)){
					aTextView.setTextColor(SELECTED_TEXT_COLOR);
					aSelectCityRB.setVisibility(View.VISIBLE);
				}else{
					aTextView.setTextColor(Color.BLACK);
					aSelectCityRB.setVisibility(View.GONE);
				}
			}
			
			
        } catch (Exception e) {
            e.printStackTrace();
        }
		return aView;
	}


}

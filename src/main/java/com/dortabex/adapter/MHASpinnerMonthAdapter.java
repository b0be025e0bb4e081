/*
 * Provides spinner rows for a list of month entries. Each entry is split at '-' into a month part
 * and a year part, e.g. "March-2016" shows "March" and "- 2016". The selected index is read from
 * MHASession on every getView call, so a change saved to the session shows on the next redraw
 * without rebuilding the adapter. The row at that index gets SELECTED_TEXT_COLOR on both texts and
 * a visible radio button, and an empty session value marks no row.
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

import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.values.MHACommonValues;

public class MHASpinnerMonthAdapter extends BaseAdapter implements MHACommonValues{

	private FragmentActivity myContext;
	private LayoutInflater myInflater;
	private String[] myMonthOfTreatMent;
	/**
	 * Read on each bind to find the highlighted row, and never written here.
	 */
	private MHASession mySession;
	
	public MHASpinnerMonthAdapter(FragmentActivity aCtx, String[] aMonthOfTreatMent){
		this.myContext = aCtx;
		myInflater = (LayoutInflater) aCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myMonthOfTreatMent = aMonthOfTreatMent;
		mySession = new MHASession(myContext);
	}
	
	@Override
	public int getCount() {
		return myMonthOfTreatMent.length;
	}

	@Override
	public String getItem(int aListPosition) {
		return myMonthOfTreatMent[aListPosition];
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
		aView = myInflater.inflate(R.layout.simple_spinner_dropdown_item_month,
				parent, false);
		
		// Exceptions are printed and the row is still returned. An entry without '-' sets the
		// month text, then fails on the second part and leaves the year text unset.
		try {
			TextView aMonthTXT = (TextView) aView.findViewById(R.id.simple_spinner_dropdown_item_TXT_month);
			TextView aYearTXT = (TextView) aView.findViewById(R.id.simple_spinner_dropdown_item_TXT_year);
			RadioButton aSelectMonthRB = (RadioButton) aView.findViewById(R.id.simple_spinner_dropdown_item_RB);
			
			// Only the first two parts are used, so "May-2016-x" shows "May" and "- 2016".
			String[] aYearAndMonthArr = getItem(aPosition).split("-");
			aMonthTXT.setText(aYearAndMonthArr[0]);
			aYearTXT.setText("- "+aYearAndMonthArr[1]);
			
			if(mySession.getMonthOfTreatmentSelectedPosition().length() == 0){
				aSelectMonthRB.setVisibility(View.GONE);
				aMonthTXT.setTextColor(Color.BLACK);
				aYearTXT.setTextColor(Color.BLACK);
			}else{
				// The stored value is a row index, e.g. "2" highlights the third entry. A value
				// that is not numeric throws, is caught below, and leaves the colours as the
				// layout defines them.
				int aPos = Integer.parseInt(mySession.getMonthOfTreatmentSelectedPosition());
				
				if(aPos == aPosition){
					aMonthTXT.setTextColor(SELECTED_TEXT_COLOR);
					aYearTXT.setTextColor(SELECTED_TEXT_COLOR);
					aSelectMonthRB.setVisibility(View.VISIBLE);
				}else{
					aMonthTXT.setTextColor(Color.BLACK);
					aYearTXT.setTextColor(Color.BLACK);
					aSelectMonthRB.setVisibility(View.GONE);
				}
			}
			
			
        } catch (Exception e) {
            e.printStackTrace();
        }
		return aView;
	}
}

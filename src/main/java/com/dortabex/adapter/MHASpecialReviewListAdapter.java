/*
 * Shows speciality review names as a single-choice list and can narrow them by a case-insensitive
 * substring. Two lists are kept: myFilterInfos is the full list given at construction and is what
 * the filter searches, and myReviewDataInfo is the list on screen, replaced by update or by filter
 * results. The selected row is restored from MHASession in the constructor and written back on
 * every click. The stored value is always one less than the highlighted position, so a stored "2"
 * highlights row 3. Clicking row 5 stores "4", and that row is highlighted again on the next
 * construction.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

public class MHASpecialReviewListAdapter extends BaseAdapter implements Filterable{

	private FragmentActivity myContext;
	private LayoutInflater myInflater;

	/**
	 * This is the list on screen. getCount, getReviewInfo and the row positions all refer to it,
	 * so after filtering a position indexes the filtered list.
	 */
	private ArrayList<MHAReturnValues.SpecialityReviewInfo> myReviewDataInfo;
    /**
     * Starts as the same list reference as myReviewDataInfo. update does not change it, so the
     * filter keeps searching the list given at construction.
     */
    private ArrayList<MHAReturnValues.SpecialityReviewInfo> myFilterInfos;

	private Filter myFilter;
	
	/**
	 * Selection state has two fields. Clicks set both to the clicked position, while construction
	 * sets mySelected one higher than the stored value.
	 */
	private int mySelectedPosition = 0;
    private int mySelected;
    private MHASession mySession;
	
	public MHASpecialReviewListAdapter(FragmentActivity aContext, ArrayList<MHAReturnValues.SpecialityReviewInfo> aReviewDataInfo){
		this.myContext = aContext;
		this.myReviewDataInfo = aReviewDataInfo;
        myFilterInfos = aReviewDataInfo;
		myInflater = (LayoutInflater) myContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mySession = new MHASession(myContext);
        // The session value must parse as an int, or the constructor throws NumberFormatException.
        mySelectedPosition = Integer.parseInt(mySession.getReviewSelect());
        mySelected = mySelectedPosition + 1;
	}

	@Override
	public int getCount() {
		return myReviewDataInfo.size();
	}

	@Override
	public Object getItem(int aPostion) {
		return aPostion;
	}

	@Override
	public long getItemId(int aPostion) {
		return aPostion;
	}

    public MHAReturnValues.SpecialityReviewInfo getReviewInfo(int position){
        return myReviewDataInfo.get(position);
    }

    public MHAReturnValues.SpecialityReviewInfo getRawReviewInfo(int aPosition){
        return myFilterInfos.get(aPosition);
    }

    /**
     * Replaces only the displayed list and redraws. Filtering later still works from the original
     * list.
     */
    public void update(ArrayList<MHAReturnValues.SpecialityReviewInfo> aReviewDataInfo){
        myReviewDataInfo = aReviewDataInfo;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View aConvertView, ViewGroup aParent) {
		
		ViewHolder aHolder;
		
		if (aConvertView == null) {
			aConvertView = myInflater.inflate(
					R.layout.inflate_second_review_list_item, null);
			aHolder = new ViewHolder();
						
			aConvertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) aConvertView.getTag();
		}

        aHolder.aNameTxt = (TextView) aConvertView.findViewById(R.id.inflate_second_review_list_item_TXT_name);
        aHolder.aReviewRB = (RadioButton) aConvertView.findViewById(R.id.inflate_second_review_list_item_RB);
        aHolder.aRelativeLayout = (RelativeLayout) aConvertView.findViewById(R.id.inflate_second_review_list_item_RL_main_content);

        // The check against mySelected further down sets the same three properties after this one,
        // so it decides what the row finally shows.
        if (position == mySelectedPosition) {
            aHolder.aReviewRB.setChecked(true);
            aHolder.aReviewRB.setVisibility(View.VISIBLE);
            aHolder.aNameTxt.setTextColor(Color.parseColor("#F05A33"));
        } else {
            aHolder.aReviewRB.setChecked(false);
            aHolder.aReviewRB.setVisibility(View.GONE);
            aHolder.aNameTxt.setTextColor(Color.parseColor("#B9B9B9"));
        }

        MHAReturnValues.SpecialityReviewInfo aSpecialityReviewInfo = getReviewInfo(position);

		// The radio button and the whole row get the same handler. Each handler captures the
		// position this row was bound for, marks it selected, redraws all rows and saves the
		// position minus one.
		aHolder.aReviewRB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View aView) {
                mySelected = position;
                mySelectedPosition = mySelected;
                notifyDataSetChanged();

                //Save the selected review in session.
                mySession.putReviewSelect(String.valueOf(mySelected - 1));
            }
        });

		aHolder.aRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mySelected = position;
		        mySelectedPosition = mySelected;
		        notifyDataSetChanged();

                //Save the selected review in session.
                mySession.putReviewSelect(String.valueOf(mySelected - 1));
			}
		});

		// This check decides the row's final state. After construction with a stored "2", only
		// position 3 matches.
		if (position == mySelected) {
			
			aHolder.aReviewRB.setChecked(true);
            aHolder.aReviewRB.setVisibility(View.VISIBLE);
            aHolder.aNameTxt.setTextColor(Color.parseColor("#F05A33"));
		} else {
			
			aHolder.aReviewRB.setChecked(false);
            aHolder.aReviewRB.setVisibility(View.GONE);
            aHolder.aNameTxt.setTextColor(Color.parseColor("#B9B9B9"));
		}
        aHolder.aNameTxt.setText(aSpecialityReviewInfo.getSpecialityReviewInfoName());
		return aConvertView;
	}

    @Override
	public Filter getFilter() {
		
		if(myFilter == null){
			myFilter = new SearchFilter();
		}
		return myFilter;
		
	}
	
	/**
	 * The work runs in performFiltering, and publishResults then swaps the returned list into the
	 * display list and redraws.
	 */
	private class SearchFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
			// The query is lowercased and each name is lowercased and trimmed, so "card" matches "
			// Cardiology".
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			
			ArrayList<MHAReturnValues.SpecialityReviewInfo> aFilteredInfos = new ArrayList<MHAReturnValues.SpecialityReviewInfo>();
			
			if(constraint != null && constraint.toString().length() > 0){
				for(int i = 0; i < myFilterInfos.size(); i++){
					
					MHAReturnValues aReturnValues = new MHAReturnValues();
					MHAReturnValues.SpecialityReviewInfo aReviewInfo = aReturnValues.getSpecialityReviewInfoInstance();
					
					aReviewInfo = getRawReviewInfo(i);
					String aReviewName = aReviewInfo.getSpecialityReviewInfoName().toString().toLowerCase().trim();
					
					
					if(aReviewName.contains(constraint.toString())){
						aFilteredInfos.add(aReviewInfo);
					}
					
				}
				result.values = aFilteredInfos;
				result.count = aFilteredInfos.size(); 
			}else{
				// An empty query restores the full construction-time list, not the list last
				// passed to update.
				result.values = myFilterInfos;
				result.count = myFilterInfos.size();
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			
			myReviewDataInfo = (ArrayList<MHAReturnValues.SpecialityReviewInfo>) results.values;
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder {
		TextView aNameTxt;
		RadioButton aReviewRB;
		RelativeLayout aRelativeLayout;
	}

}

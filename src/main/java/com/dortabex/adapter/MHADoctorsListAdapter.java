/*
 * Adapts a list of doctor records to list rows showing name, working address, address, email,
 * distance, review count and rating. Rows are recycled through the usual convert-view pattern,
 * with a holder stored as the view's tag. On each call every text field set here is rebound from
 * the record at that position, so a recycled row does not keep the text of its previous doctor.
 * The rating goes through a helper instead of being set directly.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.utilities.MHACircularImageView;
import com.dortabex.webservice.MHAReturnValues.DoctorsDetailInfo;

import java.util.ArrayList;

/*This adapter  handles the information of each doctor like doctor name,working address, doctor details, distance and rating.*/
public class MHADoctorsListAdapter extends BaseAdapter {

	private FragmentActivity myContext;
	private ArrayList<DoctorsDetailInfo> myDoctorsInfo;
	private LayoutInflater myInflater;
	
	public MHADoctorsListAdapter(FragmentActivity aContext,ArrayList<DoctorsDetailInfo> aDoctorsInfo)
	{
		myContext = aContext;
		myDoctorsInfo = aDoctorsInfo;
		myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return myDoctorsInfo.size();
	}

	@Override
	public Object getItem(int aPosition) {
		// Returns the position, not the doctor record; getDoctorDetail returns the record for the
		// same index.
		return aPosition;
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}
	
	public DoctorsDetailInfo getDoctorDetail(int aPostion)
	{
		return myDoctorsInfo.get(aPostion);
	}
	
	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		ViewHolder aHolder;
		// A row is inflated and given a fresh holder only when no recycled view is supplied;
		// otherwise the holder stored as its tag is reused.
		if (aConvertView == null) {
			aConvertView = myInflater.inflate(R.layout.inflate_doctors_list_item, null);
			aHolder = new ViewHolder();
			aConvertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) aConvertView.getTag();
		}
		DoctorsDetailInfo aDoctorsDetailInfo = getDoctorDetail(aPosition);
		
		// The child views are looked up again on each call, including for recycled rows, so the
		// holder's fields point at the views of the row being bound.
		aHolder.aDoctorIV = (MHACircularImageView) aConvertView.findViewById(R.id.inflate_doctors_list_item_IV_doctors);
		aHolder.aDoctorNameTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_hospital_name);
		aHolder.aDoctorWorkingAddressTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_working_address);
		aHolder.aDoctorAddressTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_address);
		aHolder.aDoctorsPhoneNoBTN = (ImageButton) aConvertView.findViewById(R.id.inflate_doctors_list_item_BTN_call);
		aHolder.aDoctorEmailTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_email);
		aHolder.aDoctorAddDistanceTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_distance);
		aHolder.aDoctorRatingTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_review_rating);
		aHolder.aDoctorReviewCountTxt = (TextView) aConvertView.findViewById(R.id.inflate_doctors_list_item_TXT_review_count);
				
		aHolder.aDoctorNameTxt.setText(aDoctorsDetailInfo.getDoctorName());
		aHolder.aDoctorWorkingAddressTxt.setText(aDoctorsDetailInfo.getDoctorworkingAddress());
		aHolder.aDoctorAddressTxt.setText(aDoctorsDetailInfo.getDoctorAddress());
		aHolder.aDoctorEmailTxt.setText(aDoctorsDetailInfo.getDoctorEmailAddress());
		aHolder.aDoctorAddDistanceTxt.setText(aDoctorsDetailInfo.getDoctorAddressDistance());
		// The count is shown with a fixed suffix, so a count of 12 displays as 12 Reviews.
		aHolder.aDoctorReviewCountTxt.setText(aDoctorsDetailInfo.getDoctorReviewCount()+" Reviews");
		
		// The rating is not written with setText here; the helper receives both the rating value
		// and the view that shows it.
		MHAHelper.setRatingColor(aDoctorsDetailInfo.getDoctorReviewRating(), aHolder.aDoctorRatingTxt);
		
		return aConvertView;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag, so a recycled row carries its
	 * holder with it.
	 */
	class ViewHolder {
		MHACircularImageView aDoctorIV;
		TextView aDoctorNameTxt;
		TextView aDoctorWorkingAddressTxt;
		TextView aHosiptalAddress1TXT;
		TextView aDoctorAddressTxt;
		ImageButton aDoctorsPhoneNoBTN;
		TextView aDoctorEmailTxt;
		TextView aDoctorAddDistanceTxt;
		TextView aDoctorRatingTxt;
		TextView aDoctorReviewCountTxt;
	}
}

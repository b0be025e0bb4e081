/*
 * Binds a list of review records to list rows, one row per review, showing the reviewer name, a
 * description built from the rating and the comment, and a logo loaded from a URL. The list is
 * held by reference and can be swapped through updateContent, which triggers a redraw. getCount
 * and getReviewInfo both read that same field, so a position from the list view indexes directly
 * into it.
 */
package com.dortabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.webservice.MHAReturnValues.AllReviewInfo;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MHAAllReviewListAdapter extends BaseAdapter {

	private FragmentActivity myContext;
	private ArrayList<AllReviewInfo> myReviewInfo;
	private LayoutInflater myInflater;
	
	public MHAAllReviewListAdapter(FragmentActivity aContext,ArrayList<AllReviewInfo> aReviewInfo)
	{
		myContext = aContext;
		myReviewInfo = aReviewInfo;
		myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return myReviewInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public AllReviewInfo getReviewInfo(int aPosition)
	{
		return myReviewInfo.get(aPosition);
	}
	
	/**
	 * Replaces the held list and asks attached views to rebind; rows built afterwards read the new
	 * list, because getView looks the record up by position on each call.
	 */
	public void updateContent(ArrayList<AllReviewInfo> aAllReviewInfoList) {
		myReviewInfo = aAllReviewInfoList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View aConvertView, ViewGroup parent) {

		try {
			 
			// A new row is inflated on every call, so any recycled view passed in is replaced and
			// no holder is stored as its tag.
			aConvertView = myInflater.inflate(R.layout.inflate_all_review_list_item, null);
			
			ViewHolder aHolder = new ViewHolder();
			
			AllReviewInfo aAllReviewInfo = getReviewInfo(position);
			
			aHolder.aNameTxt = (TextView) aConvertView.findViewById(R.id.inflate_all_review_list_item_TXT_name);
			aHolder.aDescriptionTXT = (TextView) aConvertView.findViewById(R.id.inflate_all_review_list_item_TXT_description);
			aHolder.aLogoIV = (ImageView) aConvertView.findViewById(R.id.inflate_all_review_list_item_IV);
			aHolder.aReviewRatingTXT = (TextView) aConvertView.findViewById(R.id.inflate_all_review_list_item_TXT_review);
			
			aHolder.aNameTxt.setText(aAllReviewInfo.getAllReviewInfoName());
			// The description is built by the helper from the rating and the comment together, not
			// from the comment alone.
			aHolder.aDescriptionTXT.setText(MHAHelper.getRatingWithComments(aAllReviewInfo.getAllReviewInfoRating(), aAllReviewInfo.getAllReviewInfoDescription()));
			
			MHAHelper.loadImageView(myContext, aHolder.aLogoIV, aAllReviewInfo.getAllReviewInfoImageUrl(), R.drawable.icon_onloading_no_profile, R.drawable.icon_onloading_no_profile);
				
		} catch (NumberFormatException e) {
			// Only a NumberFormatException raised while binding is caught; it is printed and the
			// row is still returned, with the fields set before the exception already filled.
			e.printStackTrace();
		}
		return aConvertView;
	}
	
	class ViewHolder {
		TextView aNameTxt;
		TextView aDescriptionTXT;
		TextView aReviewRatingTXT;
		ImageView aLogoIV;
	}
}

/*
 * Fills a horizontal list with image thumbnails decoded from files, one per gallery entry. Rows
 * are recycled through a holder stored as the view's tag. updateData swaps the whole list and
 * triggers a rebind, after which getCount and getGalleryInfo read the new list.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.webservice.MHAReturnValues.GalleryInfo;

import java.util.ArrayList;

public class MHAHorizontalReviewImageAdapter extends BaseAdapter {

	private FragmentActivity myContext;
	private ArrayList<GalleryInfo> myGalleryInfo;
	private LayoutInflater myInflater;
	
	public MHAHorizontalReviewImageAdapter(FragmentActivity aContext,ArrayList<GalleryInfo> aGalleryInfo)
	{
		myContext = aContext;
		myGalleryInfo = aGalleryInfo; 
		myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return myGalleryInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Assigns the given list reference instead of copying into the old one, so the caller's list
	 * becomes the adapter's data.
	 */
	public void updateData(ArrayList<GalleryInfo> aGalleryInfos)
	{
		myGalleryInfo = aGalleryInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public GalleryInfo getGalleryInfo(int aPosition)
	{
		return myGalleryInfo.get(aPosition);
	}

	@Override
	public View getView(int position, View aConvertView, ViewGroup parent) {

		ViewHolder aHolder;
		if (aConvertView == null) {
			aConvertView = myInflater.inflate(R.layout.inflate_horizontal_review_list_adapter, null);
			aHolder = new ViewHolder();
			aConvertView.setTag(aHolder);
		}else
		{
			aHolder = (ViewHolder) aConvertView.getTag();
		}
		GalleryInfo aGalleryInfo = getGalleryInfo(position);
		
		// The image view is looked up on every bind, so the holder points at this row's view even
		// when the row is reused.
		aHolder.aLogoIV = (ImageView) aConvertView.findViewById(R.id.inflate_horizontal_review_list_adpater_IV);
		
		// The gallery URL here is a local file path
		Bitmap aBitmap = BitmapFactory.decodeFile(aGalleryInfo.getGalleryUrl());
		// decodeFile returns null when the path cannot be decoded, and setting a null bitmap
		// clears the view rather than leaving the previous row's image.
		aHolder.aLogoIV.setImageBitmap(aBitmap);
		
		return aConvertView;
	}

	/**
	 * Stored as each row's tag; getView only fills its image field.
	 */
	class ViewHolder {
		 TextView aNameTxt;
		 ImageView aLogoIV;
	}

}

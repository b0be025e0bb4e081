/*
 * Shows gallery images in a grid, one cell per entry in the list given at construction. Each
 * cell's image is loaded from the entry's URL through a helper. No method replaces the list, so
 * the grid always shows the entries passed to the constructor.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.webservice.MHAReturnValues.GalleryInfo;

import java.util.ArrayList;

/*This adapter class provides the information of the hospital gallery in a grid view*/
public class MHAGalleryGridAdapter extends BaseAdapter {

	private FragmentActivity myContext;
	private ArrayList<GalleryInfo> myGalleryInfo;
	
	public MHAGalleryGridAdapter(FragmentActivity aContext,ArrayList<GalleryInfo> aGalleryInfo)
	{
		myContext = aContext;
		myGalleryInfo = aGalleryInfo;
	}
	
	@Override
	public int getCount() {
		return myGalleryInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
	public View getView(int position, View aConvertView, ViewGroup aParent) {
		View aView;
		// A recycled cell is reused as it is; only when none is supplied is a new one inflated,
		// with the parent passed and attach set to false so the grid's layout parameters apply
		// without adding the view twice.
		if(aConvertView == null)
		{
			  aView = ((LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                      inflate(R.layout.inflate_hospital_galleryview_grid_tem, aParent, false);
		}else
		{
			aView = aConvertView;
		}
		ImageView aImageView = (ImageView) aView.findViewById(R.id.inflate_hospital_galleryview_grid_item_gallery_IV);
		GalleryInfo aGalleryInfoo = getGalleryInfo(position);
		Log.e("GALEERZY IMAGE", aGalleryInfoo.getGalleryUrl());
		// The image is requested on every bind, so a recycled cell is reloaded with the URL for
		// its new position.
		MHAHelper.loadProgressImage(myContext, aGalleryInfoo.getGalleryUrl(), aImageView);
		return aView;
	}
}

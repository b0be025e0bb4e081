/*
 * Presents the gallery entries as full pages in a ViewPager, each page holding a touch-enabled
 * image view loaded from the entry's URL. instantiateItem creates each page, adds it to the pager
 * and returns the page itself as its key. isViewFromObject compares that key by identity, and
 * destroyItem removes the same view.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.touchimageview.MHATouchImageView;
import com.dortabex.webservice.MHAReturnValues.GalleryInfo;

import java.util.ArrayList;

/*This adapter class provides the information of the hospital gallery in a view pager form*/
public class MHAGalleryPagerAdapter extends PagerAdapter {

	private FragmentActivity myContext;
	private ArrayList<GalleryInfo> myGalleryList;
	
	public MHAGalleryPagerAdapter(FragmentActivity aContext,ArrayList<GalleryInfo> aGalleryList)
	{
		myContext = aContext;
		myGalleryList = aGalleryList;
	}
	
	@Override
	public int getCount() {
		return myGalleryList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object is the page view itself, so identity is the match test.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View) object);
	}
	
	public GalleryInfo getGalleryInfo(int aPosition)
	{
		return myGalleryList.get(aPosition);
	}

	@Override
	public View instantiateItem(ViewGroup view, int position) {
		View aImageLayout = ((LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.inflate_gallery_detail_view_pager, view, false);

		MHATouchImageView imageView = (MHATouchImageView) aImageLayout.findViewById(R.id.imageViewTouch);
		GalleryInfo aGalleryInfoData = getGalleryInfo(position);
				
		MHAHelper.loadProgressImage(myContext, aGalleryInfoData.getGalleryUrl(), imageView);
		
		((ViewPager) view).addView(aImageLayout, 0);
		return aImageLayout;
	}
}

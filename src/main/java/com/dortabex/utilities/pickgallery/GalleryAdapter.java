/*
 * Grid adapter that holds CustomGallery items and their selection state for the picker. The
 * activity fills it with addAll, toggles items with changeSelection, and reads them back with
 * getSelected, which returns the same item objects. Each change calls notifyDataSetChanged so that
 * the grid redraws its cells. getView builds each cell in code, with the image as child 0 and the
 * check box as child 1, and reuses recycled cells by those indexes.
 */
package com.dortabex.utilities.pickgallery;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter over device images (CustomGallery items). Each cell shows the image, loaded from
 * its file through Universal Image Loader, and, in multiple pick mode, a check mark for the
 * selection.
 */
public class GalleryAdapter extends BaseAdapter
{
	private Context myContext;
	private ImageLoader myImageLoader;
	/**
	 * Owned by the adapter. addAll copies the given items into it, so later changes to the
	 * caller's list are not seen.
	 */
	private ArrayList<CustomGallery> myData = new ArrayList<CustomGallery>();
	/**
	 * False by default, so the check marks stay hidden unless setMultiplePick(true) is called.
	 */
	private boolean myIsMultiplePick;

	public GalleryAdapter(Context aContext, ImageLoader aImageLoader)
	{
		myContext = aContext;
		myImageLoader = aImageLoader;
	}

	public void setMultiplePick(boolean aIsMultiplePick)
	{
		myIsMultiplePick = aIsMultiplePick;
	}

	/**
	 * Replaces the shown items with the given ones.
	 */
	public void addAll(ArrayList<CustomGallery> aFiles)
	{
		// Clearing first makes addAll a replacement, not an append, so calling it twice does not
		// duplicate rows.
		myData.clear();
		myData.addAll(aFiles);
		notifyDataSetChanged();
	}

	public void changeSelection(int aPosition)
	{
		// The flag lives on the item itself, so the selection follows the item and not the
		// recycled cell. A position out of range throws.
		myData.get(aPosition).isSeleted = !myData.get(aPosition).isSeleted;
		notifyDataSetChanged();
	}

	public ArrayList<CustomGallery> getSelected()
	{
		ArrayList<CustomGallery> aSelected = new ArrayList<CustomGallery>();
		for (CustomGallery aItem : myData)
			if (aItem.isSeleted)
				aSelected.add(aItem);
		return aSelected;
	}

	@Override
	public int getCount()
	{
		return myData.size();
	}

	@Override
	public CustomGallery getItem(int aPosition)
	{
		return myData.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition)
	{
		// The position doubles as the id, so ids change if the data is replaced.
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent)
	{
		FrameLayout aCell = (FrameLayout) aConvertView;
		if (aCell == null)
		{
			// 100 dp turned into pixels; at a density of 2.0 each row is 200 px high.
			int aSize = (int) (100 * myContext.getResources().getDisplayMetrics().density);
			aCell = new FrameLayout(myContext);
			aCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, aSize));
			ImageView aImage = new ImageView(myContext);
			aImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			aCell.addView(aImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			CheckBox aMark = new CheckBox(myContext);
			// A non-clickable, non-focusable box lets taps reach the grid's item click listener,
			// which does the toggling.
			aMark.setClickable(false);
			aMark.setFocusable(false);
			aCell.addView(aMark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}
		CustomGallery aItem = myData.get(aPosition);
		myImageLoader.displayImage("file://" + aItem.sdcardPath, (ImageView) aCell.getChildAt(0));
		CheckBox aMark = (CheckBox) aCell.getChildAt(1);
		aMark.setVisibility(myIsMultiplePick ? View.VISIBLE : View.GONE);
		// The box is set on every call, because a recycled cell still shows the previous item's
		// state.
		aMark.setChecked(aItem.isSeleted);
		return aCell;
	}
}

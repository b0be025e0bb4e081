/*
 * Lets the user pick several device images from a grid and returns their file paths. onCreate
 * builds the layout in code, fills a GalleryAdapter in multiple pick mode with the MediaStore
 * query from getGalleryPhotos, and sends grid taps to the adapter, which toggles each item's
 * isSeleted flag. Done reads the adapter's selection, stores it in the static list, copies each
 * sdcardPath into the "all_path" extra, and finishes.
 */
package com.dortabex.utilities.pickgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Picker for several device images (intent action Action.ACTION_MULTIPLE_PICK). It shows the
 * images of MediaStore in a grid; tapping one toggles it, and Done returns RESULT_OK with the
 * selected file paths in the String[] extra "all_path" and keeps the selection in
 * mySelectedCustomGalleries.
 */
public class CustomGalleryActivity extends Activity
{
	/**
	 * Static, so it is shared by every instance and read from outside. It stays null until Done is
	 * first pressed, and each later Done replaces it.
	 */
	public static ArrayList<CustomGallery> mySelectedCustomGalleries;
	private GalleryAdapter myAdapter;

	@Override
	protected void onCreate(Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);
		ImageLoader aImageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is set up only once and a configuration
		// made earlier is kept.
		if (!aImageLoader.isInited())
			aImageLoader.init(ImageLoaderConfiguration.createDefault(this));

		LinearLayout aRoot = new LinearLayout(this);
		aRoot.setOrientation(LinearLayout.VERTICAL);
		GridView aGrid = new GridView(this);
		aGrid.setNumColumns(3);
		// A height of 0 with weight 1 lets the grid take all the height left above the button.
		aRoot.addView(aGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button aDoneBtn = new Button(this);
		aDoneBtn.setText("Done");
		aRoot.addView(aDoneBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(aRoot);

		myAdapter = new GalleryAdapter(this, aImageLoader);
		myAdapter.setMultiplePick(true);
		aGrid.setAdapter(myAdapter);
		// Must run after setMultiplePick so that the first getView calls already show the check
		// marks.
		myAdapter.addAll(getGalleryPhotos());
		aGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId)
			{
				myAdapter.changeSelection(aPosition);
			}
		});
		aDoneBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aView)
			{
				// getSelected lists the selected items in grid order, newest image first, because
				// that is the order of the query.
				mySelectedCustomGalleries = myAdapter.getSelected();
				// With nothing selected, the result is still RESULT_OK, with an empty array.
				String[] aPaths = new String[mySelectedCustomGalleries.size()];
				for (int i = 0; i < aPaths.length; i++)
					aPaths[i] = mySelectedCustomGalleries.get(i).sdcardPath;
				setResult(RESULT_OK, new Intent().putExtra("all_path", aPaths));
				finish();
			}
		});
	}

	/**
	 * The device's images, newest first.
	 */
	private ArrayList<CustomGallery> getGalleryPhotos()
	{
		ArrayList<CustomGallery> aList = new ArrayList<CustomGallery>();
		// The projection puts DATA first, so getString(0) below reads the file path. Sorting by
		// _ID DESC puts the newest rows first.
		Cursor aCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID }, null, null,
				MediaStore.Images.Media._ID + " DESC");
		// A null cursor gives an empty grid instead of a crash, and the cursor is closed only when
		// one was returned.
		if (aCursor != null)
		{
			while (aCursor.moveToNext())
			{
				CustomGallery aItem = new CustomGallery();
				aItem.sdcardPath = aCursor.getString(0);
				aList.add(aItem);
			}
			aCursor.close();
		}
		return aList;
	}
}

/*
 * Supplies the pages of an app tour to a ViewPager, one page per background image resource in the
 * array, and decides for each page whether the start button shows and what it does. The screen URI
 * passed at construction selects the behaviour. On the login and dashboard screens the button is
 * hidden on every page. On the settings tour screen it reads Close and goes back to the previous
 * fragment. On any other screen it records the tour as seen in the session and launches the main
 * activity. Each page is added to the pager in instantiateItem and removed in destroyItem.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.screen.MHAScreenDashBoard;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenSettingApptour;
import com.dortabex.utilities.AnimateButton;

/*This adapter class provides view of App Tour screen and handles navigation to the next screen*/
public class MHAAppTourPagerAdapter extends PagerAdapter {

	private FragmentActivity myContext;
	private int[] myCatelogArrray;
	private LayoutInflater myInflater;
	private MHASession mySession;
	private Uri myScreenId;

	public MHAAppTourPagerAdapter(FragmentActivity context, int[] aImageArray,Uri aScreenId) {
		myContext = context;
		myCatelogArrray = aImageArray;
		mySession = new MHASession(context);
		myScreenId = aScreenId;
	}

	@Override
	public int getCount() {
		return myCatelogArrray.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity; the cast requires the object returned from
		// instantiateItem, the inflated page root, to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.e("VIEW PAGER", " POSITION " + position);
		myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = myInflater.inflate(R.layout.inflate_adapter_catalog, container, false);

		RelativeLayout aMainLay = (RelativeLayout) itemView.findViewById(R.id.inflate_adapter_LAY_main);
		AnimateButton aStart = (AnimateButton) itemView.findViewById(R.id.inflate_adapter_catalog_BTN_started);

		// Only the last page shows the button; with four images, positions 0 to 2 hide it and
		// position 3 shows it.
		if (position != myCatelogArrray.length - 1) {
			aStart.setVisibility(View.GONE);
		} else {
			aStart.setVisibility(View.VISIBLE);
		}
		// This check runs after the position check and overrides it, so on these two screens the
		// button stays hidden and gets no click listener.
		if(myScreenId.equals(MHAScreenLoginMain.URI) || myScreenId.equals(MHAScreenDashBoard.URI))
		{
			aStart.setVisibility(View.GONE);
		}else
		{
			if(myScreenId.equals(MHAScreenSettingApptour.URI))
			{
				aStart.setText("Close");
			}

			aStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(myScreenId.equals(MHAScreenSettingApptour.URI))
					{
						MHAFragmentManager aFragmentManager = new MHAFragmentManager(myContext);
						aFragmentManager.GoBackScreen();
					}else
					{
						// The visited flag is saved before leaving, then the main activity is
						// started in a new task and the tour activity is finished.
						mySession.putIsAppTourVisited(true);
						
						Intent aIntent = new Intent(myContext, MHAScreenMain.class);
						aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						myContext.startActivity(aIntent);
						myContext.finish();
					}
				}
			});
		}

		// The background comes from the image resource at the same position, so the order of the
		// array is the order of the pages.
		aMainLay.setBackgroundResource(myCatelogArrray[position]);
		
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}

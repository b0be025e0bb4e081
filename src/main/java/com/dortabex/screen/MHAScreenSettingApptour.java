package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.adapter.MHAAppTourPagerAdapter;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.CirclePageIndicator;

/**
 * 
 * Class Name 			:MHAScreenSettingApptour.java<br>
 * Description			:Screen for Setting Apptour screen.<br>
 * Methods				:onCreateView(),
 * 						 classAndWidgetInitialize().<br>
 *
 */
public class MHAScreenSettingApptour extends Fragment implements MHAScreenMode
{
	/**
	 * <b>URI</b> used as a tag for Fragment changing.
	 * We use same tag for call this fragment<br>
	 */
	public static Uri URI= new Uri.Builder().fragment(MHAScreenSettingApptour.class.getSimpleName()).scheme(String.valueOf(4)).build();
	/**
	 * <b>ViewPager</b> Holds the ViewPager Class Object<br>
	 */
	private ViewPager myCatelog;
	/**
	 * Holds the custom Indicator class object<br>
	 */
	private CirclePageIndicator myIndicator;
	/**
	 * Holds the custom array of application Specification Background<br>
	 */
	private int[] myCatelogArrray={R.drawable.apptour1,R.drawable.apptour2,R.drawable.apptour3,R.drawable.apptour4};
	/**
	 * Holds the App Tour page adapter class Object<br>
	 */
	private MHAAppTourPagerAdapter myPagerAdapter;
	private MHAFragmentManager myFragmentManager;
	
	/**
	 * Method Name	:onCreateView()<br>
	 * Description	:
	 * <li> class and Widget Initialization Methods</li> 
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
		View aFragmentLayout= inflater.inflate(R.layout.screen_setting_apptour, container, false);
		classAndWidgetInitialize(aFragmentLayout);
		return aFragmentLayout;
	}
	/**
	 * Method Name	:classAndWidgetInitialize()<br>
	 * Description	:
	 * <li>Class and class Initialization</li>
	 */
	private void classAndWidgetInitialize(View aFragmentLayout)
	{
		// A new fragment manager is created with each view, bound to the current activity.
		myFragmentManager=new MHAFragmentManager(getActivity());
		myCatelog=(ViewPager)aFragmentLayout.findViewById(R.id.screen_initial_VIEWPAGER_project_tour);
		myIndicator=(CirclePageIndicator)aFragmentLayout.findViewById(R.id.screen_initial_PAGER_INDICATOR_circulator_indicator);
		//Calling Close Button Pressing
		ImageButton aCloseBtn = (ImageButton)aFragmentLayout.findViewById(R.id.screen_setting_apptour_IMGBTN_close);
		
		aCloseBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
					// The close button goes back through the fragment manager instead of closing
					// the activity.
					myFragmentManager.GoBackScreen();
			}
		});
		//Project Catalog
		//Set Adapter to ViewPager
		myPagerAdapter=new MHAAppTourPagerAdapter(getActivity(),myCatelogArrray,URI);
		// The adapter is attached before the indicator is bound to the pager, so the pager already
		// holds the four tour pages when the indicator takes it.
		myCatelog.setAdapter(myPagerAdapter);
		myIndicator.setViewPager(myCatelog);
		//Listening whether it is on Last Position
		myIndicator.setCurrentPageGetListener(new CirclePageIndicator.CurrentPageScrollListener() 
		{
			@Override
			public void currentPage(int aPosition) 
			{
				// With four drawables in myCatelogArrray, the last position is 3. The check
				// follows the array length, so adding or removing a drawable moves it too.
				if (aPosition==myCatelogArrray.length-1) 
				{
					myIndicator.setVisibility(View.GONE);
				}
				else
				{
					myIndicator.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}

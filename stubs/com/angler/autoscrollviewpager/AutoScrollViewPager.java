package com.angler.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Stand-in for com.angler.autoscrollviewpager.AutoScrollViewPager (served by no registry): a
 * ViewPager that, once started, moves to the next page every interval (from the last page back to
 * the first) until it is taken off the window. The page-change animation can be slowed by a
 * factor: the pager's scroller is swapped, through reflection on ViewPager's private mScroller,
 * for one that stretches every scroll's duration; if that field cannot be reached the pager
 * keeps ViewPager's own timing.
 */
public class AutoScrollViewPager extends ViewPager
{
	private final Handler	myHandler		= new Handler(Looper.getMainLooper());
	private final Runnable	myScrollTask	= new Runnable()
											{
												@Override
												public void run()
												{
													if (getAdapter() != null && getAdapter().getCount() > 1)
														setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
													myHandler.postDelayed(this, myInterval);
												}
											};
	private long			myInterval		= 1500;
	private double			myScrollDurationFactor	= 1;

	public AutoScrollViewPager(Context aContext, AttributeSet aAttributes)
	{
		super(aContext, aAttributes);
		try
		{
			Field aScrollerField = ViewPager.class.getDeclaredField("mScroller");
			aScrollerField.setAccessible(true);
			aScrollerField.set(this, new FactorScroller(aContext));
		}
		catch (Exception aError)
		{
			// ViewPager without that field: page changes keep their own duration.
		}
	}

	public void setInterval(long aInterval)
	{
		myInterval = aInterval;
	}

	public void startAutoScroll()
	{
		myHandler.removeCallbacks(myScrollTask);
		myHandler.postDelayed(myScrollTask, myInterval);
	}

	public void setScrollDurationFactor(double aFactor)
	{
		myScrollDurationFactor = aFactor;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		myHandler.removeCallbacks(myScrollTask);
		super.onDetachedFromWindow();
	}

	/** A scroller that makes each scroll last the factor times its asked duration. */
	private class FactorScroller extends Scroller
	{
		FactorScroller(Context aContext)
		{
			// ViewPager's own easing: fast at first, slowing to the end.
			super(aContext, (Interpolator) aTime -> (float) (Math.pow(aTime - 1, 5) + 1));
		}

		@Override
		public void startScroll(int aStartX, int aStartY, int aDx, int aDy, int aDuration)
		{
			super.startScroll(aStartX, aStartY, aDx, aDy, (int) (aDuration * myScrollDurationFactor));
		}
	}
}

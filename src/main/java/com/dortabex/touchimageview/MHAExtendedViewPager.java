package com.dortabex.touchimageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gallery pager that lets a zoomed MHATouchImageView pan to its edge before a swipe turns the page.
 */
public class MHAExtendedViewPager extends ViewPager
{
	public MHAExtendedViewPager(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}

	@Override
	protected boolean canScroll(View aView, boolean aCheckView, int aDx, int aX, int aY)
	{
		if (aView instanceof MHATouchImageView)
		{
			return aView.canScrollHorizontally(-aDx);
		}
		return super.canScroll(aView, aCheckView, aDx, aX, aY);
	}
}

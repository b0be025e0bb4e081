/*
 * Draws page dots for a ViewPager and relays its page events. setViewPager registers this view as
 * the pager's page-change listener and reads its current item. onPageSelected records the page,
 * redraws, then calls the current-page listener and the forwarded OnPageChangeListener. The other
 * two page callbacks are only forwarded. Measuring and drawing both take the dot count from the
 * pager's adapter.
 */
package com.dortabex.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles under a ViewPager, one per page, with the current page's circle filled. It listens
 * to the pager itself and tells its CurrentPageScrollListener about every page change.
 */
public class CirclePageIndicator extends View implements PageIndicator
{
	/** Told the new page position on every page change. */
	public interface CurrentPageScrollListener
	{
		void currentPage(int position);
	}

	private ViewPager myViewPager;
	private ViewPager.OnPageChangeListener myPageChangeListener;
	private CurrentPageScrollListener myCurrentPageListener;
	private int myCurrentPage;
	private float myRadius;
	private Paint myFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint myStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
		float aDensity = getResources().getDisplayMetrics().density;
		// Four density-independent pixels; at density 2 this gives an 8 px radius.
		myRadius = 4 * aDensity;
		myFillPaint.setColor(0xFF1E88E5);
		myStrokePaint.setColor(0xFF1E88E5);
		myStrokePaint.setStyle(Paint.Style.STROKE);
		myStrokePaint.setStrokeWidth(aDensity);
	}

	public void setCurrentPageGetListener(CurrentPageScrollListener aListener)
	{
		myCurrentPageListener = aListener;
	}

	@Override
	public void setViewPager(ViewPager aViewPager)
	{
		// Leaves the old pager, so page changes from it no longer move the dots.
		if (myViewPager != null)
		{
			myViewPager.removeOnPageChangeListener(this);
		}
		myViewPager = aViewPager;
		myViewPager.addOnPageChangeListener(this);
		// Starts from the pager's page, so the right dot is filled before any page change.
		myCurrentPage = myViewPager.getCurrentItem();
		// Asks for layout as well as a redraw because the width depends on the page count.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager aViewPager, int aInitialPosition)
	{
		setViewPager(aViewPager);
		// setViewPager must run first, because setCurrentItem uses the stored pager.
		setCurrentItem(aInitialPosition);
	}

	@Override
	public void setCurrentItem(int aItem)
	{
		// Needs a pager set by setViewPager; myCurrentPage is set here too, as well as by
		// onPageSelected.
		myViewPager.setCurrentItem(aItem);
		myCurrentPage = aItem;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener aListener)
	{
		myPageChangeListener = aListener;
	}

	@Override
	public void notifyDataSetChanged()
	{
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int aPosition, float aOffset, int aOffsetPixels)
	{
		if (myPageChangeListener != null)
		{
			myPageChangeListener.onPageScrolled(aPosition, aOffset, aOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int aPosition)
	{
		myCurrentPage = aPosition;
		invalidate();
		if (myCurrentPageListener != null)
		{
			myCurrentPageListener.currentPage(aPosition);
		}
		if (myPageChangeListener != null)
		{
			myPageChangeListener.onPageSelected(aPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int aState)
	{
		if (myPageChangeListener != null)
		{
			myPageChangeListener.onPageScrollStateChanged(aState);
		}
	}

	private int getPageCount()
	{
		// Without a pager or adapter the count is 0, so no dots are drawn.
		return (myViewPager == null || myViewPager.getAdapter() == null) ? 0 : myViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int aWidthSpec, int aHeightSpec)
	{
		// Circles are 2 radii wide with one radius between them.
		int aCount = getPageCount();
		// Five pages at radius 8 and stroke 2 give (15 - 1) * 8 + 4 = 116 plus padding; max keeps
		// zero pages from going negative.
		int aWidth = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, aCount * 3 - 1) * myRadius + 2 * myStrokePaint.getStrokeWidth());
		int aHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * myRadius + 2 * myStrokePaint.getStrokeWidth());
		setMeasuredDimension(resolveSize(aWidth, aWidthSpec), resolveSize(aHeight, aHeightSpec));
	}

	@Override
	protected void onDraw(Canvas aCanvas)
	{
		super.onDraw(aCanvas);
		int aCount = getPageCount();
		float aStep = 3 * myRadius;
		// Centres the row on the full view width: width 200, five pages, step 24 gives (200 - 96)
		// / 2 = 52.
		float aX = (getWidth() - (aCount - 1) * aStep) / 2;
		float aY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int aPage = 0; aPage < aCount; aPage++)
		{
			// If the current page is out of range, every dot is drawn as an outline.
			aCanvas.drawCircle(aX + aPage * aStep, aY, myRadius, aPage == myCurrentPage ? myFillPaint : myStrokePaint);
		}
	}
}

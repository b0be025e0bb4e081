/*
 * A ViewGroup that stacks three inflated layers: a full-size back layout, a header front layout
 * laid out wider than the view and shifted left, and a parallax frame above both. The front
 * layer's scrollX swings endlessly between 0 and -MARGIN_LEFT_POSITION. A listener on a scroll
 * view found in the inflated content moves the front and parallax layers up and down as it
 * scrolls. Both effects start together on the first onLayout, guarded by mIsAnimationStarted, so
 * later layouts add no further animators or listeners. The fields myLastIndex, myCurrentScrolled,
 * myHeaderHeight, myScrollTo and myReset carry scroll state from one callback to the next.
 */
package com.dortabex.utilities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortabex.R;

public class DetailsScreen extends ViewGroup
{

	private FrontLayout myFrontLayout;
	private BackLayout myBackLayout;
	private ParallexFrameLayout myParallexLayout;

	public DetailsScreen(Context context)
	{
		super(context);
		Init(context);
	}

	public DetailsScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Init(context);
	}

	public DetailsScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init(context);
	}

	public void Init(Context aContext)
	{
		myFrontLayout = new FrontLayout(aContext);
		myBackLayout = new BackLayout(aContext);
		myParallexLayout = new ParallexFrameLayout(aContext);

		LayoutInflater aInflater = LayoutInflater.from(aContext);

		aInflater.inflate(R.layout.inflate_details_screen_frontlayout, myFrontLayout, true);
		aInflater.inflate(R.layout.inflate_details_screen_backlayout, myBackLayout, true);
		aInflater.inflate(R.layout.inflate_details_screen_parallex_frame, myParallexLayout, true);

		// The index sets the drawing order: the back layer is drawn first and the parallax frame
		// last, on top of the other two.
		super.addView(myBackLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(myFrontLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(myParallexLayout, 2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Header height used when measuring the front and parallax layers.
		HEIGHT_PARALLEX = getResources().getDimensionPixelSize(R.dimen.details_profile_height);

	}

	private class BackLayout extends LinearLayout
	{

		public BackLayout(Context context)
		{
			super(context);
		}

		public BackLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

	}

	private class ParallexFrameLayout extends FrameLayout
	{

		public ParallexFrameLayout(Context context)
		{
			super(context);
		}

		public ParallexFrameLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

	}

	private class FrontLayout extends FrameLayout
	{

		public FrontLayout(Context context)
		{
			super(context);
		}

		public FrontLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

	}

	/**
	 * 
	 * Start the animation that slowly scrolls the front layout back and forth.
	 */
	public void startAnimation()
	{
		mIsAnimationStarted = true;

		// Animating scrollX from 0 to -60 shifts the front layer's content 60 px to the right,
		// over the strip laid out past the left edge. With REVERSE each leg takes 8000 ms, so a
		// full swing out and back lasts 16 s.
		ObjectAnimator aObjectAnimator = ObjectAnimator.ofInt(myFrontLayout,
															"scrollX",
															new int[]
															{ 0, -MARGIN_LEFT_POSITION });
		aObjectAnimator.setDuration(SLOW_ANIMATION_DURATION);
		aObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		aObjectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		aObjectAnimator.start();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		int aMeasuredWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		View aChildView;
		int aChildIndex;

		for (aChildIndex = 0; aChildIndex < getChildCount(); aChildIndex++)
		{
			aChildView = getChildAt(aChildIndex);

			if (aChildView instanceof FrontLayout)
			{
				// Asks the front layer for MARGIN_LEFT_POSITION more width than this view, with no
				// upper limit, so it still covers the width once placed at -MARGIN_LEFT_POSITION.
				// For a 720 px view that is 780 px.
				aChildView.measure(MeasureSpec.makeMeasureSpec(MARGIN_LEFT_POSITION + aMeasuredWidth, MeasureSpec.UNSPECIFIED),
									dipToPixels(HEIGHT_PARALLEX));
			}
			else if (aChildView instanceof ParallexFrameLayout)
			{
				aChildView.measure(widthMeasureSpec, dipToPixels(HEIGHT_PARALLEX));
			}
			else
			{
				// Only the back layer reaches this branch, and it takes this view's own measure
				// specs.
				aChildView.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	private int MARGIN_LEFT_POSITION = 60;
	private int RIGHT_BOUND = 30;

	@SuppressLint("NewApi")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		try
		{
			View aView;

			int aChildIndex = 0;

			for (aChildIndex = 0; aChildIndex < getChildCount(); aChildIndex++)
			{
				aView = getChildAt(aChildIndex);

				if (aView instanceof FrontLayout)
				{
					// With MARGIN_LEFT_POSITION 60 and RIGHT_BOUND 30, a 780 px front layer spans
					// -60 to 810 and starts 60 px past the left edge. Its height is this view's
					// full height, not its measured height.
					aView.layout(-MARGIN_LEFT_POSITION, 0, aView.getMeasuredWidth() + RIGHT_BOUND, b - t);
				}
				else
				{
					aView.layout(0, 0, r - l, b - t);
				}
			}

			// Runs once, after the children have sizes, so setParallex can read the front layer's
			// measured height and find the scroll view inside the inflated layouts. startAnimation
			// sets the flag, so later layouts skip this block.
			if (!mIsAnimationStarted)
			{
				startAnimation();
				setParallex();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int dipToPixels(float dipValue)
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Converts density-independent units to pixels using the screen density; for example, 100
		// at density 2.0 gives 200.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);

	}

	private int SLOW_ANIMATION_DURATION = 8000;
	private boolean mIsAnimationStarted = false;
	private ImageView myHospitalImg;
	private int myTotalHeaderHeight = 0;
	private ScrollView myScrollview;
	private int myCurrentScrolled = 0;
	private int myScrollTo = 0;
	private int myLastIndex = 0;
	private int myHeaderHeight = 0;
	private boolean myReset = false;
	private int HEIGHT_PARALLEX = 0;
	private int HEIGHT_INNER = 150;

	private void setParallex()
	{

		myScrollview = (ScrollView) (findViewById(R.id.screen_hospital_details_LAY_scroll));
		// Captured once as the full header height that every offset below is computed against.
		myTotalHeaderHeight = myFrontLayout.getMeasuredHeight();
		Log.e("HEADER HEIGHT", "HEADER HEIGHT" + myTotalHeaderHeight);
		myScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
		{

			@Override
			public void onScrollChanged()
			{
				int scrollY = myScrollview.getScrollY();

				// myScrollTo is the header's vertical offset, 0 when the header is fully shown.
				// With a 400 px header, scrolling from 0 to 100 makes myCurrentScrolled 100 and
				// myScrollTo -100. Reaching 300 gives -300, which the clamp below raises to 150 -
				// 400 = -250.
				if (scrollY > myLastIndex)
				{ // Scrolling up
					Log.e("SCROLL UP", "SCROLL UP ");
					// The first upward event after a downward run restarts the count from the
					// current offset, or from 0 if the header is fully shown.
					if (!myReset)
					{
						myCurrentScrolled = 0;
						myReset = true;

						if (myScrollTo >= 0)
						{
							myHeaderHeight = 0;
						}
						else
						{
							myHeaderHeight = myScrollTo;
						}
					}

					myCurrentScrolled = myCurrentScrolled + (scrollY - myLastIndex);
					myScrollTo = (myHeaderHeight) - myCurrentScrolled;

				}
				else if (scrollY < myLastIndex)
				{ // Scroll down
					Log.e("SCROLL DOWN", "SCROLL DOWN");
					// The first downward event after an upward run stores the visible header
					// height as the base, e.g. 400 + (-250) = 150. Scrolling down 50 then gives
					// -(400 - 150 - 50) = -200.
					if (myReset)
					{
						myCurrentScrolled = 0;
						myReset = false;
						myHeaderHeight = myTotalHeaderHeight + myScrollTo;
					}
					myCurrentScrolled = myCurrentScrolled + (myLastIndex - scrollY);
					myScrollTo = -(myTotalHeaderHeight - myHeaderHeight - myCurrentScrolled);

				}

				// Keep the header offset between fully shown and the inner height
				if (myScrollTo > 0)
				{
					myScrollTo = 0;
				}
				else if (myScrollTo < (HEIGHT_INNER - myTotalHeaderHeight))
				{
					myScrollTo = HEIGHT_INNER - myTotalHeaderHeight;
				}

				{
					// Both layers move by the same offset, while the back layer stays in place.
					myFrontLayout.setTranslationY(myScrollTo);
					myParallexLayout.setTranslationY(myScrollTo);
				}
				// Stored last so the next callback measures its distance from this position. An
				// unchanged scrollY skips both branches and simply reapplies the clamped offset.
				myLastIndex = scrollY;

			}
		});

	}


	public void setImageResource(int aDrawable)
	{
		// The image view is inside the front layout inflated in Init, so this works any time after
		// construction. The drawable is set as the view's background, not its image.
		myHospitalImg = (ImageView) (findViewById(R.id.inflate_details_screen_frontlayout_IMG_hospital));
		myHospitalImg.setBackgroundResource(aDrawable);
	}

}

package com.dortabex.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Animated horizontal bar. The rightmost 100 px are reserved for the rating text, and the bar
 * fills the remaining width-100 px.
 */
public class RangeView extends View implements Runnable {
   
	private int myPercentage = 0;
	private int myAnimationPercent = 0;
	private Scroller myScroller ;
	private boolean myAnimationCanStart = false;
	private String myTextStr = "0";
	
	public RangeView(Context context) {
		super(context);
		Init(context);
	}
	
	public RangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}	
	
	public void Init(Context context){
		myScroller = new Scroller(RangeView.this.getContext());
	}
	
	public int getPercentage() {
		return myPercentage;
	}
	
	/**
	 * The rating text is updated even when aPercent exceeds 100 and the bar is left unchanged.
	 * Negative values are not rejected.
	 */
	public void setPercentage(int aPercent, String aRating) {
		try
		{
			myTextStr = aRating;
			
			if (aPercent <= 100) {
				myPercentage = aPercent;
				// The fill length depends on the measured width. For example, width 500 at 60%
				// gives round(400 × 0.6) = 240 px, animated over 2000 ms. Before the first layout
				// the width is 0, and onSizeChanged sets the percentage again.
				myScroller.startScroll(0, 0, Math.round((getMeasuredWidth()-100)*aPercent/100.0f), 0,2000);
				this.post(this);
				myAnimationCanStart = true;
			}
		}
		catch (Exception aExp)
		{
			aExp.printStackTrace();
		}
	}

	/**
	 * aPercent is the scroller's x position in pixels, not a percentage. It becomes the right edge
	 * of the filled rectangle.
	 */
	public void setAnimation(int aPercent) {
		try
		{
			myAnimationPercent = aPercent;
			if(myScroller.getCurrX() <= getMeasuredWidth() )
			{
				invalidate();
			}
			
		}
		catch (Exception aExp)
		{
			aExp.printStackTrace();
		}
	}
	
	public int getAnimationPercentage() {
		return myAnimationPercent;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas aCanvas) {
		try {
			// Height 20 matches the outline drawn below, so the fill sits inside it.
			Rect myRect = new Rect(0, 0, getAnimationPercentage() , 20);
			Paint paint = new Paint();
			
			paint.setColor(Color.parseColor("#369CA0"));
			paint.setTextSize(20);
			
			
			Paint myStrokePaint = new Paint();
			myStrokePaint.setColor(Color.parseColor("#369CA0"));
			myStrokePaint.setStrokeWidth(2.2f);
			myStrokePaint.setStyle(Paint.Style.STROKE);
			
			
			aCanvas.drawRect(0, 0, getWidth() - 100, 20, myStrokePaint);
			aCanvas.drawText(myTextStr, getWidth()-95, getHeight()/2, paint);
			
			aCanvas.drawRect(myRect, paint);
			// Each draw schedules run(). run() invalidates again while the animation lasts, which
			// keeps the loop going until the scroller finishes.
			this.post(this);
		}
		catch (Exception aExp)
		{
			aExp.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try
		{
	        int desiredHeight = 35;

	        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	        int height;

	        //Measure Height
	        if (heightMode == MeasureSpec.EXACTLY) {
	            //Must be this size
	            height = heightSize;
	        } else if (heightMode == MeasureSpec.AT_MOST) {
	            //Can't be bigger than...
	            height = Math.min(desiredHeight, heightSize);
	        } else {
	            //Be whatever you want
	            height = desiredHeight;
	        }

	        // Width always takes the size offered by the parent
	        setMeasuredDimension(widthSize, height);
	        
	    }
		catch (Exception aExp)
		{
			aExp.printStackTrace();
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A percentage set before the first layout was scaled to a width of 0; it is set again
		// now that the width is known.
		if (oldw == 0)
			setPercentage(myPercentage, myTextStr);
	}

	@Override
	public void run() {
		try
		{
			boolean more = myScroller.computeScrollOffset();
			
			if(more)
			{
				setAnimation(myScroller.getCurrX());
			}
			else if (myAnimationCanStart)
			{
				setAnimation(myScroller.getCurrX());
			}
			
			if (myAnimationCanStart)
			{
				// This becomes false once the scroller is finished, which stops the draw/run loop.
				myAnimationCanStart = myScroller.computeScrollOffset();
			}
			
		}
		catch (Exception aExp)
		{
			aExp.printStackTrace();
		}
	}

}

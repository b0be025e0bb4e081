package com.dortabex.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Gallery image that fits the view, zooms with two fingers (up to four times the fitted size) and
 * pans with one finger while zoomed. canScrollHorizontally tells the pager whether it can still
 * pan that way.
 */
public class MHATouchImageView extends ImageView
{
	private static final float MAX_ZOOM = 4f;

	private ScaleGestureDetector myScaleDetector;
	private float myLastX;
	private float myLastY;
	private int myLastPointerCount;

	public MHATouchImageView(Context aContext)
	{
		this(aContext, null);
	}

	public MHATouchImageView(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
		setScaleType(ScaleType.MATRIX);
		myScaleDetector = new ScaleGestureDetector(aContext, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector aDetector)
			{
				float aFitScale = getFitScale();
				float aScale = getCurrentScale();
				float aNewScale = Math.max(aFitScale, Math.min(aFitScale * MAX_ZOOM, aScale * aDetector.getScaleFactor()));
				Matrix aMatrix = new Matrix(getImageMatrix());
				aMatrix.postScale(aNewScale / aScale, aNewScale / aScale, aDetector.getFocusX(), aDetector.getFocusY());
				applyMatrix(aMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable aDrawable)
	{
		super.setImageDrawable(aDrawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int aWidth, int aHeight, int aOldWidth, int aOldHeight)
	{
		super.onSizeChanged(aWidth, aHeight, aOldWidth, aOldHeight);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent aEvent)
	{
		myScaleDetector.onTouchEvent(aEvent);
		float aX = aEvent.getX();
		float aY = aEvent.getY();
		// One finger drags a zoomed image; a change in the number of fingers starts a new drag.
		if (aEvent.getActionMasked() == MotionEvent.ACTION_MOVE && aEvent.getPointerCount() == 1 && myLastPointerCount == 1
				&& !myScaleDetector.isInProgress() && getCurrentScale() > getFitScale())
		{
			Matrix aMatrix = new Matrix(getImageMatrix());
			aMatrix.postTranslate(aX - myLastX, aY - myLastY);
			applyMatrix(aMatrix);
		}
		myLastX = aX;
		myLastY = aY;
		myLastPointerCount = aEvent.getPointerCount();
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int aDirection)
	{
		RectF aImageRect = getImageRect(getImageMatrix());
		if (aImageRect == null)
		{
			return false;
		}
		return aDirection < 0 ? aImageRect.left < -1 : aImageRect.right > getWidth() + 1;
	}

	/** Shows the whole image centred in the view. */
	private void fitImage()
	{
		Drawable aDrawable = getDrawable();
		if (aDrawable == null || getWidth() == 0 || aDrawable.getIntrinsicWidth() <= 0 || aDrawable.getIntrinsicHeight() <= 0)
		{
			return;
		}
		float aScale = getFitScale();
		Matrix aMatrix = new Matrix();
		aMatrix.setScale(aScale, aScale);
		aMatrix.postTranslate((getWidth() - aDrawable.getIntrinsicWidth() * aScale) / 2, (getHeight() - aDrawable.getIntrinsicHeight() * aScale) / 2);
		setImageMatrix(aMatrix);
	}

	private float getFitScale()
	{
		Drawable aDrawable = getDrawable();
		if (aDrawable == null || aDrawable.getIntrinsicWidth() <= 0 || aDrawable.getIntrinsicHeight() <= 0)
		{
			return 1;
		}
		return Math.min((float) getWidth() / aDrawable.getIntrinsicWidth(), (float) getHeight() / aDrawable.getIntrinsicHeight());
	}

	private float getCurrentScale()
	{
		float[] aValues = new float[9];
		getImageMatrix().getValues(aValues);
		return aValues[Matrix.MSCALE_X];
	}

	/** Where the image lies in the view under this matrix, or null without an image. */
	private RectF getImageRect(Matrix aMatrix)
	{
		Drawable aDrawable = getDrawable();
		if (aDrawable == null || aDrawable.getIntrinsicWidth() <= 0 || aDrawable.getIntrinsicHeight() <= 0)
		{
			return null;
		}
		RectF aRect = new RectF(0, 0, aDrawable.getIntrinsicWidth(), aDrawable.getIntrinsicHeight());
		aMatrix.mapRect(aRect);
		return aRect;
	}

	/** Sets the matrix after moving the image so it is centred where smaller than the view and leaves no gap where larger. */
	private void applyMatrix(Matrix aMatrix)
	{
		RectF aRect = getImageRect(aMatrix);
		if (aRect == null)
		{
			return;
		}
		aMatrix.postTranslate(getShift(aRect.left, aRect.right, getWidth()), getShift(aRect.top, aRect.bottom, getHeight()));
		setImageMatrix(aMatrix);
	}

	private static float getShift(float aStart, float aEnd, int aViewSize)
	{
		if (aEnd - aStart <= aViewSize)
		{
			return (aViewSize - aEnd - aStart) / 2;
		}
		if (aStart > 0)
		{
			return -aStart;
		}
		return aEnd < aViewSize ? aViewSize - aEnd : 0;
	}
}

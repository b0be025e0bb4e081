package com.dortabex.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image (and background) cut to the largest circle that fits the view.
 */
public class MHACircularImageView extends ImageView
{
	private Path myCirclePath = new Path();

	public MHACircularImageView(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
	}

	@Override
	public void draw(Canvas aCanvas)
	{
		myCirclePath.reset();
		myCirclePath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		int aSaveCount = aCanvas.save();
		aCanvas.clipPath(myCirclePath);
		super.draw(aCanvas);
		aCanvas.restoreToCount(aSaveCount);
	}
}

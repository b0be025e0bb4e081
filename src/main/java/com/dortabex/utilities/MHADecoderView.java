package com.dortabex.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.dortabex.helper.MHAHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Puts the GIF read from a stream into an ImageView and starts its animation (API 28 and up; older
 * systems show its first frame). Creating it does the work; the stream is read and closed. If the
 * GIF cannot be decoded, the ImageView keeps what it showed (from API 28 the IOException is
 * thrown to the caller).
 */
public class MHADecoderView
{
	public MHADecoderView(Context aContext, ImageView aImageView, InputStream aStream) throws IOException
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		{
			Bitmap aFirstFrame = BitmapFactory.decodeStream(aStream);
			aStream.close();
			if (aFirstFrame != null)
			{
				aImageView.setImageBitmap(aFirstFrame);
			}
			return;
		}
		Drawable aDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(MHAHelper.readStream(aStream))));
		aImageView.setImageDrawable(aDrawable);
		if (aDrawable instanceof AnimatedImageDrawable)
		{
			((AnimatedImageDrawable) aDrawable).start();
		}
	}
}

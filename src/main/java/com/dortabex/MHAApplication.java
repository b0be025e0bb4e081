package com.dortabex;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application object. It keeps itself as a singleton and holds one Volley image loader
 * (a request queue plus a small in-memory bitmap cache) that MHAHelper.loadImageView uses.
 */
public class MHAApplication extends Application
{
	private static MHAApplication myInstance;
	private ImageLoader myImageLoader;

	@Override
	public void onCreate()
	{
		super.onCreate();
		myInstance = this;
	}

	public static MHAApplication getInstance()
	{
		return myInstance;
	}

	/**
	 * The loader is made on first use; its cache keeps up to 20 bitmaps.
	 */
	public ImageLoader getImageLoader()
	{
		if (myImageLoader == null)
		{
			RequestQueue aQueue = Volley.newRequestQueue(getApplicationContext());
			myImageLoader = new ImageLoader(aQueue, new ImageLoader.ImageCache()
			{
				private final LruCache<String, Bitmap> myCache = new LruCache<String, Bitmap>(20);

				@Override
				public Bitmap getBitmap(String aUrl)
				{
					return myCache.get(aUrl);
				}

				@Override
				public void putBitmap(String aUrl, Bitmap aBitmap)
				{
					myCache.put(aUrl, aBitmap);
				}
			});
		}
		return myImageLoader;
	}
}

/*
 * Static, stateless helpers used across the app for image loading, connectivity checks, rating
 * badges, height animations, date strings and launcher badge counts. The rating methods share the
 * RATING_* fields: a rating is placed in one of five bands by comparing it against the integer
 * thresholds 1 to 4, and each band has its own colour string. Date helpers build a new
 * SimpleDateFormat on each call and mostly swallow parse or format errors, returning an empty
 * string, null or a default. The badge path parses the count once, then broadcasts to Samsung and
 * Sony launchers, and each looks up this app's launcher activity first.
 */
package com.dortabex.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dortabex.MHAApplication;
import com.dortabex.R;
import com.dortabex.values.MHACommonValues;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implementing MHACommonValues lets DATE_FORMAT_DATE be used unqualified; the lint suppression
 * covers SimpleDateFormat built without an explicit Locale, so patterns and month names follow the
 * device locale.
 */
@SuppressLint("SimpleDateFormat")
public class MHAHelper implements MHACommonValues
{

	static String TAG = MHAHelper.class.getSimpleName();
	
	/**
	 * Band colours, from lowest band (rating up to 1) to highest (above 4); each is parsed with
	 * Color.parseColor when used.
	 */
	static String RATING_COLOR_0_T0_1 =  "#D9534F";
	static String RATING_COLOR_1_T0_2 =  "#F0AD4E";
	static String RATING_COLOR_2_T0_3 =  "#5BC0DE";
	static String RATING_COLOR_3_T0_4 =  "#337AB7";
	static String RATING_COLOR_4_T0_5 =  "#5CB85C";
	
	/**
	 * Inclusive upper bounds of the bands; a float rating is compared against these ints, so 2.0
	 * is still in the second band and 2.01 moves to the third.
	 */
	static int RATING_POOR = 1;
	static int RATING_BELOW_AVERAGE = 2;
	static int RATING_AVERAGE = 3;
	static int RATING_GOOD = 4;
	static int RATING_VERY_GOOD = 5;

	/**
	 * Hands the URL to the app-wide Volley ImageLoader, whose listener shows defaultImage while
	 * loading and errorImage on failure. A null URL does nothing, so the view keeps whatever it
	 * already showed.
	 */
	public static void loadImageView(FragmentActivity applicationContext,ImageView imageView,String imageUrl, int defaultImage, int errorImage)
	{

		try {
			if (imageUrl != null) {

				Log.i("IMAGE URL","IMAGE URL --->> "+imageUrl);
				
				ImageLoader imageLoader =  MHAApplication.getInstance().getImageLoader();
				imageLoader.get(imageUrl, ImageLoader.getImageListener( imageView, defaultImage, errorImage));
				
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads through Picasso with the placeholder drawable as error image. Only spaces are
	 * percent-encoded. An empty URL is skipped, and a null URL throws on length() and is caught
	 * and logged.
	 */
	public static void loadProgressImage(Context context,String imageURL,ImageView appIconImage)
	{
		try {

			Log.e(TAG, "IMAGE LOAD "+imageURL);

			if(imageURL.length()>0)
			{
				Picasso.with(context).load(imageURL.replace(" ", "%20")).error(context.getResources().getDrawable(R.drawable.icon_placeholder)).into(appIconImage);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Any other state, such
	 * as CONNECTING, or no info for either type, leaves the result false.
	 */
	public static boolean isInternetOn(Context inApplicationContext) 
	{

		// get Connectivity Manager object to check connection

		boolean aResult = false;

		ConnectivityManager aConnecMan = (ConnectivityManager) inApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections; a device without a mobile (0) or Wi-Fi (1) network has no info for it

		NetworkInfo aMobile = aConnecMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo aWifi = aConnecMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((aMobile != null && aMobile.getState() == NetworkInfo.State.CONNECTED) || (aWifi != null && aWifi.getState() == NetworkInfo.State.CONNECTED)) 
		{

			aResult =  true;

		} else if ((aMobile != null && aMobile.getState() == NetworkInfo.State.DISCONNECTED) || (aWifi != null && aWifi.getState() == NetworkInfo.State.DISCONNECTED)) 
		{
			
			aResult =  false;

		}

		return aResult;

	}

	public static String getAppName(Context myContext)
	{
		return myContext.getResources().getString(R.string.app_name);

	}
	
	 /**
	  * The whole sequence must match Patterns.EMAIL_ADDRESS, not just a part of it.
	  */
	 public static boolean isEmailValid(CharSequence email) 
	    {
	        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	    }
	 
	 
	/** get rating with comments based on the color. 
     * @param aRatingSTR
     * @param aCommentsSTR
     * @return
     */
    public static SpannableStringBuilder getRatingWithComments(String aRatingSTR, String aCommentsSTR) 
    {
        
    	// The colour is taken from the original string before it is rewritten below, because
    	// Float.parseFloat would throw on "-". So an empty rating gets the lowest band colour.
    	String aColorCode = getRatingColor(aRatingSTR);
    	
    	if(aRatingSTR.equals(""))
		{
			aRatingSTR = "-"; 
		}
    	
        // Pads whole numbers to one decimal, so "4" becomes "4.0" and the badge width stays fixed.
        if(!aRatingSTR.contains("."))
        {
        	aRatingSTR = aRatingSTR+".0";
        }
        
        // With "4.5" the text is "RATED  4.5  Good": indices 0-4 hold "RATED", 6 is the second
        // space, 7-9 the rating and 10 a space. The span ranges below depend on this fixed prefix
        // and on a three-character rating.
        SpannableStringBuilder sb =new SpannableStringBuilder("RATED  "+aRatingSTR+"  "+aCommentsSTR);
        
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
        BackgroundColorSpan bcs = new BackgroundColorSpan(Color.parseColor(aColorCode));
        
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Black bold is applied to "RATED" (indices 0-4).
        sb.setSpan(fcs, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    sb.setSpan(bss, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
	    
	    ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.WHITE);
	    StyleSpan bss1 = new StyleSpan(Typeface.BOLD);
	    // Band colour, white text and bold are applied to indices 6-10, the rating with one
	    // padding space on each side. A longer rating such as "4.25" is only partly covered.
	    sb.setSpan(bcs, 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    sb.setSpan(fcs1, 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    sb.setSpan(bss1, 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
	    
	    return sb;
    }

	/**
	 * Maps a rating string to a band colour: "" and anything at most 1 give RATING_COLOR_0_T0_1.
	 * "2.5" is above 2 and at most 3, giving RATING_COLOR_2_T0_3. Non-numeric text throws
	 * NumberFormatException to the caller. "NaN" fails every comparison and lands in the final
	 * else.
	 */
	private static String getRatingColor(String aRatingSTR) 
	{
		float aRating;
		String aColor = "";
		
		if (aRatingSTR.equals("")) 
		{
			aColor = RATING_COLOR_0_T0_1;

		}else 
			
		{
			aRating = Float.parseFloat(aRatingSTR);
			
			
			if (aRating <= RATING_POOR) 
			{
				aColor = RATING_COLOR_0_T0_1;

			} else if (aRating > RATING_POOR && aRating <= RATING_BELOW_AVERAGE) 
			{

				aColor = RATING_COLOR_1_T0_2;

			} else if (aRating > RATING_BELOW_AVERAGE && aRating <= RATING_AVERAGE) {

				aColor = RATING_COLOR_2_T0_3;

			} else if (aRating > RATING_AVERAGE && aRating <= RATING_GOOD) {

				aColor = RATING_COLOR_3_T0_4;

			} else if (aRating > RATING_GOOD) {

				aColor = RATING_COLOR_4_T0_5;

			} else {

				aColor = RATING_COLOR_0_T0_1;
			}
		}
		return aColor;
	}
	
	/**
	 * True only if Integer.parseInt accepts the text. Decimals, text outside the int range such as
	 * "3000000000", and null all raise NumberFormatException and give false.
	 */
	public static boolean isInteger( String s ) 
	{
	    boolean isInt = false;
		try
		{
		  Integer.parseInt( s );
		  isInt = true;
		} catch( NumberFormatException e )
		{
			// not an integer
		}
		return isInt;
	}
	
    /**
     * Sets the band background and the text on a TextView. An empty string or a value of zero
     * shows "-" on the lowest band colour.
     */
    public static void setRatingColor(String aRatingValues, TextView aTextView)
    {
		Float aRating = 0.0f;
		if(!aRatingValues.equals(""))
		{
			aRating = Float.valueOf(aRatingValues);
		}

		// Formatting rounds to one decimal while the band uses the unrounded value. For example,
		// 3.96 displays "4.0" but is coloured by the fourth band, because it is above 3 and at
		// most 4.
		String aRatingStr = String.format("%.1f", aRating);

		// Exact zero is tested first so it shows "-" instead of "0.0". Negative values fall to the
		// next branch.
		if (aRating == 0.0f) 
		{
			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_0_T0_1));
			aRatingStr = "-"; 

		} else if (aRating <= RATING_POOR) {

			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_0_T0_1));

		} else if (aRating > RATING_POOR && aRating <= RATING_BELOW_AVERAGE) {

			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_1_T0_2));

		} else if (aRating > RATING_BELOW_AVERAGE && aRating <= RATING_AVERAGE) {

			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_2_T0_3));

		} else if (aRating > RATING_AVERAGE && aRating <= RATING_GOOD) {

			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_3_T0_4));

		} else if (aRating > RATING_GOOD) {

			aTextView.setBackgroundColor(Color.parseColor(RATING_COLOR_4_T0_5));

		}

		aTextView.setText(aRatingStr);
    }


    /**
     * Same bands as setRatingColor, but zero means no rating: a white background with black text.
     * Every non-zero rating gets white text on its band colour.
     */
    public static void setRatingColorChange(TextView aRatingDisplayTXT, float aRating) 
    {
    	
    	 if (aRating == 0.0f) 
    	 {
    		 aRatingDisplayTXT.setBackgroundColor(Color.WHITE);
    		 aRatingDisplayTXT.setTextColor(Color.BLACK);
			 
			 
		 } else if (aRating <= RATING_POOR) 
		 {
			 aRatingDisplayTXT.setBackgroundColor(Color.parseColor(RATING_COLOR_0_T0_1));
			 aRatingDisplayTXT.setTextColor(Color.WHITE);

		 } else if (aRating > RATING_POOR && aRating <= RATING_BELOW_AVERAGE) 
		 {
			 aRatingDisplayTXT.setBackgroundColor(Color.parseColor(RATING_COLOR_1_T0_2));
			 aRatingDisplayTXT.setTextColor(Color.WHITE);

		 } else if (aRating > RATING_BELOW_AVERAGE && aRating <= RATING_AVERAGE) {

			 aRatingDisplayTXT.setBackgroundColor(Color.parseColor(RATING_COLOR_2_T0_3));
			 aRatingDisplayTXT.setTextColor(Color.WHITE);

		 } else if (aRating > RATING_AVERAGE && aRating <= RATING_GOOD) {

			 aRatingDisplayTXT.setBackgroundColor(Color.parseColor(RATING_COLOR_3_T0_4));
			 aRatingDisplayTXT.setTextColor(Color.WHITE);

		 } else if (aRating > RATING_GOOD) {

			 aRatingDisplayTXT.setBackgroundColor(Color.parseColor(RATING_COLOR_4_T0_5));
			 aRatingDisplayTXT.setTextColor(Color.WHITE);

		 }
	}
    
	/**
	 * Layer 2 of a RatingBar's LayerDrawable is the filled-star layer. SRC_ATOP tints only the
	 * drawn star pixels, leaving the background and secondary layers unchanged.
	 */
	public static void setRatingBarColor(RatingBar aRatingBar) 
	{
		LayerDrawable stars1 = (LayerDrawable)  aRatingBar.getProgressDrawable();
		stars1.getDrawable(2).setColorFilter(Color.parseColor("#F16910"), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Grows the view from zero height to its measured height. The height is set to 0 before the
	 * view is made visible, so the first frame does not flash at full size.
	 */
	public static void expandAnimation(final View aView) 
	{
		try 
		{
			aView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final int targtetHeight = aView.getMeasuredHeight();

			aView.getLayoutParams().height = 0;
			aView.setVisibility(View.VISIBLE);

			Animation aAnimation = new Animation() 
			{
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t)
				{
					// On the last frame the height becomes WRAP_CONTENT instead of the measured
					// pixels, so the view can still resize if its content changes later.
					aView.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
					aView.requestLayout();
				}

				@Override
				public boolean willChangeBounds() 
				{
					return true;
				}
			};

			// The duration is 1 ms per density-independent pixel. For example, 300 px at density 2
			// gives 150 ms.
			aAnimation.setDuration((int) (targtetHeight / aView.getContext().getResources().getDisplayMetrics().density));
			aView.startAnimation(aAnimation);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shrinks from the current measured height, so the view must already have been laid out;
	 * otherwise the height is 0 and the animation takes 0 ms.
	 */
	public static void collapseAnimation(final View aView) 
	{

		try {

			final int aInitialHeight = aView.getMeasuredHeight();

			Animation aAnimation = new Animation() 
			{

				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) 
				{

					// The last frame hides the view with GONE instead of setting height 0. The
					// layout params keep the last height set on earlier frames.
					if (interpolatedTime == 1) 
					{

						aView.setVisibility(View.GONE);

					} else {

						aView.getLayoutParams().height = aInitialHeight - (int) (aInitialHeight * interpolatedTime);
						aView.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			aAnimation.setDuration((int) (aInitialHeight / aView.getContext().getResources().getDisplayMetrics().density));
			aView.startAnimation(aAnimation);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses with the given pattern after trimming. A parse failure is logged, and then getTime()
	 * runs on null, so the caller receives a NullPointerException instead of a value.
	 */
	public static long getTimeInMilliSeconds(String aDateStr, String aDateFormatStr )
	{
		SimpleDateFormat curFormater = new SimpleDateFormat(aDateFormatStr);
		Date dateObj = null;
		try 
		{
			dateObj = curFormater.parse(aDateStr.trim());
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		return dateObj.getTime();
	}

	/**
	 * Reparses aSelectedDate from aCurrentFormat and formats it with aConversionFormat, for
	 * example "dd/MM/yyyy" to "yyyy-MM-dd". Empty input returns "" at once.
	 */
	public static String convertIntoDateFormat(String aSelectedDate, String aConversionFormat, String aCurrentFormat)
	{
		Date dateObj;
		String newDateString = "";
		
		if(aSelectedDate.length()==0)
		{
			return "";
		}
		
		SimpleDateFormat curFormater = new SimpleDateFormat(aCurrentFormat);

		try 
		{
			dateObj = curFormater.parse(aSelectedDate.toString());

		} catch (Exception e) 
		{
			dateObj = null;
			e.printStackTrace();
		}

		SimpleDateFormat postFormater = new SimpleDateFormat(aConversionFormat);

		try 
		{
			// If parsing failed, dateObj is null and format throws. That is caught, so the method
			// returns "" for unparsable input.
			newDateString = postFormater.format(dateObj);

		} catch (Exception e) 
		{
			e.printStackTrace();
		} 

		return newDateString;
	}

	/**
	 * Gives the same value as System.currentTimeMillis().
	 */
	public static long getCurrentTimeInMilliseconds()
	{
	    
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTimeInMillis(System.currentTimeMillis());
	   return aCalendar.getTimeInMillis();
	}

	/*
	 * Updates the launcher badge count.
	 * 
	 */  
	 
	public static void setBadgeCount(Context aContext,String aNotificationCount) {  
	  // The count is parsed before either broadcast, so non-numeric text sends neither. Samsung
	  // gets the int and Sony the original string.
	  try {  
	   // for samsung mobiles  
	   int aNotificationCountInt = Integer.parseInt(aNotificationCount);  
	   setSamsungBadge(aContext, aNotificationCountInt);  
	   // for Sony launchers  
	   setSonyBadge(aContext,aNotificationCount);  
	  } catch (Exception e) {  
	   e.printStackTrace();  
	  }  
	 }  
	  
	 /*Function to set the badge count of the app icon on Samsung launchers*/  
	  
	 private static void setSamsungBadge(Context context, int count)  
	 {  
	  try {  
	   // Without this app's launcher activity name the badge intent has no target, so nothing is
	   // sent.
	   String launcherClassName = getLauncherClassName(context);  
	   if (launcherClassName == null) {  
	    return;  
	   }  
	   Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");  
	   intent.putExtra("badge_count", count);  
	   intent.putExtra("badge_count_package_name", context.getPackageName());  
	   intent.putExtra("badge_count_class_name", launcherClassName);  
	   context.sendBroadcast(intent);  
	  } catch (Exception e) {  
	   e.printStackTrace();  
	  }  
	 }  
	  
	 /*Function to set the badge message count for Sony launchers*/  
	  
	 private static void setSonyBadge(Context context, String aMsgCount)  
	 {  
	  try {  
	   String launcherClassName = getLauncherClassName(context);  
	   boolean isShow = true;  
	   if (launcherClassName == null) {  
	    return;  
	   }  
	   // Only the exact string "0" hides the Sony badge; "00" would still show it.
	   if (aMsgCount.equals("0"))  
	    isShow = false;  
	   Intent localIntent = new Intent();  
	   localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");  
	   localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);  
	   localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);  
	   localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", aMsgCount);//number of notifications  
	   localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());//package name of the app  
	   context.sendBroadcast(localIntent);  
	  } catch (Exception e) {  
	   e.printStackTrace();  
	  }  
	 }  
	  
	  /*this function will give the class name, if its found for specified Package name.*/  
	  
	 private static String getLauncherClassName(Context context)   
	 {  
	  // Lists every activity that handles MAIN/LAUNCHER and returns the first whose package equals
	  // this app's, ignoring case. Returns null if none is found or the query throws.
	  try {  
	   PackageManager pm = context.getPackageManager();  
	   Intent intent = new Intent(Intent.ACTION_MAIN);  
	   intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	   List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);  
	   for (ResolveInfo resolveInfo : resolveInfos) {  
	    String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;  
	    if (pkgName.equalsIgnoreCase(context.getPackageName()))   
	    {  
	     return resolveInfo.activityInfo.name;  
	    }  
	   }  
	  } catch (Exception e) {  
	   e.printStackTrace();  
	  }  
	  return null;  
	 } 
	
	/**
	 * Compares today's date, formatted with DATE_FORMAT_DATE, to the stored string as plain text.
	 * The stored value must use that same pattern. Any other value, including null, counts as a
	 * new day.
	 */
	public static boolean isDayOver(String aLastUpdatedDate) 
	{
		boolean isOver = true;

		try {

			String aCurrentDate = getCurrentDateAndTime(DATE_FORMAT_DATE);

			if (aCurrentDate.equals(aLastUpdatedDate)) {
				isOver = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOver;
	}

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw, which yields "".
	 */
	public static String getCurrentDateAndTime(String aDateFormat) 
	{
		String dateTime;
		
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(aDateFormat);
			dateTime = sdf.format(new Date());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			dateTime = "";
		}
		
		return dateTime;
	}

	public static String getDateAndTimeAfterTwoMonths(String aDateFormat) 
	{
		String dateTime;

		try {

			Calendar cal = Calendar.getInstance();
			// Calendar clamps the day of month, so a 31st moved into a 30-day month becomes the
			// 30th.
			cal.add(Calendar.MONTH, 2);
			
			SimpleDateFormat sdf = new SimpleDateFormat(aDateFormat);
			dateTime = sdf.format(cal.getTime());
			
	
		} catch (Exception e) {
			e.printStackTrace();
			dateTime = "";
		}

		return dateTime;
	}
	
	/**
	 * Returns null when parsing fails, so callers must check the result; a null aDateStr throws on
	 * trim().
	 */
	public static Date getDate(String aDateStr, String aDateFormatStr )
	{
		SimpleDateFormat curFormater = new SimpleDateFormat(aDateFormatStr);
		Date dateObj = null;
		
		try 
		{
			dateObj = curFormater.parse(aDateStr.trim());
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		
		return dateObj;
	}

	/**
	 * Returns the current and the previous 23 months as "MMMM - yyyy".
	 */
	public static String[] getLastMonths() 
	{
		ArrayList<String> aMonthArrayList = new ArrayList<String>();

		// Index 0 is the current month and index 23 is 23 months back. A fresh Calendar is made on
		// each pass, so each offset counts from now. Month names follow the default locale.
		for (int i = 0; i < 24; i++) 
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -i);
			String previousMonthYear = new SimpleDateFormat("MMMM - yyyy").format(cal.getTime());
			aMonthArrayList.add(previousMonthYear);
		}

		return aMonthArrayList.toArray(new String[aMonthArrayList.size()]);
	}

	public static String getReviewCountText(String aReviewCountSTR) 
	{
		String aReviewText;
		
		// Only "0", "1" and "" get the singular form; "" yields " Review" with a leading space.
		if(aReviewCountSTR.equals("0") || aReviewCountSTR.equals("1")|| aReviewCountSTR.equals(""))
		{
			aReviewText =  aReviewCountSTR+ " Review";
		}
		else
		{
			aReviewText =  aReviewCountSTR+ " Reviews";
		}
		
		return aReviewText;
	}


	/** Reads the stream to its end, closes it and returns what it held. */
	public static byte[] readStream(InputStream aStream) throws IOException
	{
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until read() returns -1. The caller's stream is closed here,
		// so it cannot be reused afterwards.
		byte[] aBuffer = new byte[4096];
		int aCount;
		while ((aCount = aStream.read(aBuffer)) != -1)
			aBytes.write(aBuffer, 0, aCount);
		aStream.close();
		return aBytes.toByteArray();
	}
}

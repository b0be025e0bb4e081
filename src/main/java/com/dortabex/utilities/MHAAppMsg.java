package com.dortabex.utilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dortabex.R;

/**
 * Message banner shown inside the activity: a title and a text in the given alert layout, coloured
 * by its style, added to a parent view for the style's duration and then removed. One shows at a
 * time.
 */
public class MHAAppMsg
{
	/** Duration of a message that should stay long enough to be read in full. */
	public static final int LENGTH_VERY_LONG = 6000;
	private static final int LENGTH_LONG = 4000;
	private static final int ANIMATION_TIME = 300;

	public static final Style STYLE_ALERT = new Style(LENGTH_LONG, R.color.red_color_alert);
	public static final Style STYLE_INFO = new Style(LENGTH_LONG, R.color.info);

	/** The message on screen, or null. */
	private static MHAAppMsg myShowingMsg;

	private View myView;
	private Style myStyle;
	private ViewGroup myParent;
	private Animation myInAnimation;
	private Animation myOutAnimation;
	private Handler myHandler = new Handler(Looper.getMainLooper());

	/** How long a message shows and its background colour resource. */
	public static class Style
	{
		private int myDuration;
		private int myColorResId;

		public Style(int aDurationMillis, int aColorResId)
		{
			myDuration = aDurationMillis;
			myColorResId = aColorResId;
		}
	}

	private MHAAppMsg(View aView, Style aStyle)
	{
		myView = aView;
		myStyle = aStyle;
	}

	/** Inflates the alert layout and fills its title and message. */
	public static MHAAppMsg makeText(Activity aActivity, CharSequence aTitle, CharSequence aText, Style aStyle, int aLayoutResId)
	{
		View aView = aActivity.getLayoutInflater().inflate(aLayoutResId, null);
		((TextView) aView.findViewById(R.id.layout_custom_alert_TXT_title)).setText(aTitle);
		((TextView) aView.findViewById(R.id.layout_custom_alert_TXT_message)).setText(aText);
		aView.setBackgroundColor(ContextCompat.getColor(aActivity, aStyle.myColorResId));
		return new MHAAppMsg(aView, aStyle);
	}

	public static boolean isAlertShowing()
	{
		return myShowingMsg != null;
	}

	public void setParent(ViewGroup aParent)
	{
		myParent = aParent;
	}

	/** Slides the message in from the top and out again. */
	public void setDefaultAnimation()
	{
		myInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		myInAnimation.setDuration(ANIMATION_TIME);
		myOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		myOutAnimation.setDuration(ANIMATION_TIME);
		myOutAnimation.setFillAfter(true);
	}

	/** Adds the message to its parent and takes it away after the style's duration. */
	public void show()
	{
		myShowingMsg = this;
		myParent.addView(myView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (myInAnimation != null)
		{
			myView.startAnimation(myInAnimation);
		}
		myHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				hide();
			}
		}, myStyle.myDuration);
	}

	private void hide()
	{
		if (myOutAnimation != null)
		{
			myView.startAnimation(myOutAnimation);
		}
		myHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The caller makes the parent visible for each message, so it is hidden again
				// once empty.
				myParent.removeView(myView);
				if (myParent.getChildCount() == 0)
				{
					myParent.setVisibility(View.GONE);
				}
				myShowingMsg = null;
			}
		}, myOutAnimation != null ? ANIMATION_TIME : 0);
	}
}

/*
 * A Button that plays a view animation on every tap before handing the click to the caller's
 * listener, and that can act as a two-state toggle swapping between two background drawables.
 * setOnClickListener registers the inner onClickListen with the base class and keeps the caller's
 * listener in the listener field. When the animation ends, onClickListen flips myCheckedState and
 * the background if BUTTON_TYPE equals TOGGLE_BUTTON, then calls the stored listener. setChecked
 * plays the same animation without a tap and reports its end through myClickListener.
 */
package com.dortabex.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.dortabex.R;

@SuppressLint("NewApi")
public class AnimateButton extends Button
{

	View.OnClickListener listener;
	private String TOGGLE_BUTTON = "1";
	private String BUTTON_TYPE = "0";
	private int myAnimation;
	private Drawable SELECTED_IMAGE = null;
	private Drawable NORMAL_IMAGE = null;
	private boolean myCheckedState = false;

	public AnimateButton(Context context)
	{
		super(context);
		Init();

	}

	public AnimateButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Styled attributes are read by position in R.styleable.AnimateButton: 0 is the animation,
		// 1 the button-type string, 2 the selected drawable and 3 the normal drawable.
		TypedArray aTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimateButton, 0, 0);

		myAnimation = aTypedArray.getResourceId(0, 0);

		// The lookups run in order inside one try, so the first one that fails leaves that field
		// and every later field at its default. A missing type string, for example, leaves
		// BUTTON_TYPE "0" and both images null, so the button never toggles.
		try
		{
			BUTTON_TYPE = getResources().getString(aTypedArray.getResourceId(1, 0));

			SELECTED_IMAGE = getResources().getDrawable(aTypedArray.getResourceId(2, 0));
			NORMAL_IMAGE = getResources().getDrawable(aTypedArray.getResourceId(3, 0));
		}
		catch (Exception e)
		{
		}
		// Recycled only after every read, since a TypedArray is a shared platform object that must
		// be returned once done.
		aTypedArray.recycle();
	}

	private void Init()
	{
		// Without attributes, the button plays the click animation that every layout gives it.
		myAnimation = R.anim.anim_button_click;
	}

	@Override
	public void setOnClickListener(OnClickListener l)
	{
		// The base view only ever receives onClickListen, and taps reach l after the animation.
		// Nothing is forwarded until this method has been called.
		super.setOnClickListener(onClickListen);
		listener = l;
	}

	// Plays the animation first and passes the click on once it has ended
	OnClickListener onClickListen = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{

			Log.e("ON CLICK FROM", "ANIMATION BUTTON " + myAnimation);

			Animation shake = AnimationUtils.loadAnimation(getContext(), myAnimation);
			startAnimation(shake);

			shake.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(final Animation animation)
				{

					// The background is swapped before listener runs, so the caller's handler sees
					// the new image already set.
					if (BUTTON_TYPE.equals(TOGGLE_BUTTON))
					{
						if (!myCheckedState)
						{
							myCheckedState = true;
							setBackground(SELECTED_IMAGE);

						}
						else
						{
							myCheckedState = false;
							setBackground(NORMAL_IMAGE);

						}

					}

					listener.onClick(v);

				}
			});

		}
	};

	@Override
	public void setBackground(Drawable background)
	{
		super.setBackgroundDrawable(background);
	}

	int aStatus = 4;
	CompleteListener myClickListener;

	public void setChecked(boolean aStatus, int aImageToSet, CompleteListener aClickListener)
	{
		Log.e("ON CLICK FROM", "ANIMATION BUTTON " + myAnimation);

		// myClickListener is read only when the animation ends, so a call to
		// setOnClickListener(CompleteListener) before then changes which listener is notified.
		myClickListener = aClickListener;
		// The new background is applied at once, not after the animation.
		setBackgroundResource(aImageToSet);

		Animation shake = AnimationUtils.loadAnimation(getContext(), myAnimation);
		startAnimation(shake);

		shake.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(final Animation animation)
			{
				myClickListener.onCompleted();
			}
		});

	}

	/**
	 * Only stores the listener. Unlike the other overload it registers nothing with the base view,
	 * so taps never reach it and only the end of setChecked's animation calls it.
	 */
	public void setOnClickListener(CompleteListener aClickListener)
	{
		myClickListener = aClickListener;
	}



	private interface CompleteListener
	{
		public void onCompleted();
	}
}

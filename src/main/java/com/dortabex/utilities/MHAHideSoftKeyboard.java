package com.dortabex.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard, on request or whenever a touch lands on a view of a screen that is not
 * a text field.
 */
public class MHAHideSoftKeyboard
{
	/** Hides the keyboard of the view that has focus; does nothing when none has. */
	public static void hideSoftKeyboard(Activity aActivity)
	{
		View aFocusView = aActivity.getCurrentFocus();
		if (aFocusView != null)
		{
			InputMethodManager aManager = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			aManager.hideSoftInputFromWindow(aFocusView.getWindowToken(), 0);
		}
	}

	/**
	 * Gives every view of the tree that is not an EditText a touch listener that hides the keyboard
	 * and leaves the touch to the view.
	 */
	public static void setupUI(View aView, final Activity aActivity)
	{
		if (!(aView instanceof EditText))
		{
			aView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View aTouchedView, MotionEvent aEvent)
				{
					if (aEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
					{
						hideSoftKeyboard(aActivity);
					}
					return false;
				}
			});
		}
		if (aView instanceof ViewGroup)
		{
			ViewGroup aGroup = (ViewGroup) aView;
			for (int aIndex = 0; aIndex < aGroup.getChildCount(); aIndex++)
			{
				setupUI(aGroup.getChildAt(aIndex), aActivity);
			}
		}
	}
}

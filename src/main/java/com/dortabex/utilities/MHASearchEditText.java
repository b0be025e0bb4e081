package com.dortabex.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field that tells its listener about the text once typing has paused for the threshold
 * time. Each change restarts the wait; only the last listener set is called.
 */
public class MHASearchEditText extends EditText
{
	/** Called with the field's text when typing has paused. */
	public interface MHASearchEditTextComlplete
	{
		void onTextCompleteListener(Editable aEnteredText);
	}

	private int myThreshold;
	private MHASearchEditTextComlplete myListener;
	private Handler myHandler = new Handler(Looper.getMainLooper());
	private Runnable myCompleteRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (myListener != null)
			{
				myListener.onTextCompleteListener(getText());
			}
		}
	};

	public MHASearchEditText(Context aContext, AttributeSet aAttrs)
	{
		super(aContext, aAttrs);
		addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence aText, int aStart, int aCount, int aAfter)
			{
			}

			@Override
			public void onTextChanged(CharSequence aText, int aStart, int aBefore, int aCount)
			{
			}

			@Override
			public void afterTextChanged(Editable aText)
			{
				// Runs after every watcher's onTextChanged, so a threshold set there counts.
				myHandler.removeCallbacks(myCompleteRunnable);
				myHandler.postDelayed(myCompleteRunnable, myThreshold);
			}
		});
	}

	/** Pause in milliseconds after the last change before the listener is called. */
	public void setThreshold(int aThreshold)
	{
		myThreshold = aThreshold;
	}

	/** Replaces the listener set before. */
	public void setOnThresholdTextChanged(MHASearchEditTextComlplete aListener)
	{
		myListener = aListener;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		myHandler.removeCallbacks(myCompleteRunnable);
		super.onDetachedFromWindow();
	}
}

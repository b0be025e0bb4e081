/*
 * A title-less dialog with a transparent window that shows a loading image and text from a custom
 * layout. The views are looked up once in the constructor. Each show() displays the dialog, opens
 * the loading.gif asset again and passes it, with the image view, to a new MHADecoderView.
 */
package com.dortabex.utilities;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortabex.R;

import java.io.IOException;

public class MHAProgressDialog extends Dialog
{
	private ImageView myLoadingImg;
	private TextView myLoadingTxt;
	private FragmentActivity myContext;

	public MHAProgressDialog(FragmentActivity context)
	{
		super(context);
		myContext = context;
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_box);
			getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			myLoadingImg = (ImageView) (findViewById(R.id.custom_dialog_box_IMG_loading));
			myLoadingTxt = (TextView) (findViewById(R.id.custom_dialog_box_TXT_loading));

		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}
	public void setMessage(String aLoadingText)
	{
		myLoadingTxt.setText(aLoadingText);
	}

	@Override
	public void show()
	{
		super.show();

		try
		{
			// Both catches only print, so failures in opening the asset or in MHADecoderView never
			// propagate out of show() once the dialog is displayed.
			try
			{
				new MHADecoderView(myContext, myLoadingImg, myContext.getAssets().open("loading.gif"));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}

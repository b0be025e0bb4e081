/*
 * Shows a two-button alert dialog through static methods and keeps the latest one in the static
 * myAlertBox. showAlert first closes any dialog still held, then builds a new one with a theme
 * chosen by platform version and shows it. Either button calls the matching listener method and
 * then closeDialogWindow.
 */
package com.dortabex.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.dortabex.values.MHACommonValues;

public class MHADoubleButtonAlert implements MHACommonValues
{

	private static Dialog myAlertBox = null;
	private static TextView myContentTxt;

	public interface MHAAlertDoubleButtonClickListener
	{
		public void onLeftButtonClick();

		public void onRightButtonClick();
	}

	public static void showAlert(FragmentActivity aCtx, String aTitle, String aContent, final MHAAlertDoubleButtonClickListener aAlertListener) throws NullPointerException
	{
		try
		{
			Log.e("SN ALERT", "ALEERT SHOWED");
			// Closed in its own try, so a previous dialog whose activity is gone does not stop
			// this one from showing.
			closeDialogWindow();

			ContextThemeWrapper context;

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			{
				context = new ContextThemeWrapper(aCtx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

			}
			else
			{
				context = new ContextThemeWrapper(aCtx, android.R.style.Theme_Light_NoTitleBar);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(aTitle);
			// The positive button is labelled "No" and reports onRightButtonClick, while the
			// negative "Yes" button reports onLeftButtonClick.
			builder.setMessage(aContent).setCancelable(true).setPositiveButton("No", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{

					aAlertListener.onRightButtonClick();
					closeDialogWindow();
				}
			});
			builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					aAlertListener.onLeftButtonClick();
					closeDialogWindow();

				}
			});

			// Content of two characters or fewer shows no dialog, although the earlier one has
			// already been closed. Null content throws here, and the exception is caught and
			// printed below.
			if (aContent.length() > 2)
			{
				myAlertBox = builder.create();
				myAlertBox.show();
			}
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}

	}

	public static void closeDialogWindow()
	{
		try
		{
			if (myAlertBox != null)
			{
				// The field is never cleared, so later calls find the same dismissed dialog and
				// only log.
				if (myAlertBox.isShowing())
				{
					Log.e("SN ALERT", "ALEERT IS SHOWING ");
					myAlertBox.dismiss();
				}
				else
				{
					Log.e("SN ALERT", "ALEERT IS NOT SHOWING ");
				}

			}
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}

	public static void setAlertContent(String aContentStr)
	{
		try
		{
			if (myContentTxt != null)
			{
				myContentTxt.setText(aContentStr);
			}
		}
		catch (Exception aError)
		{
			aError.printStackTrace();
		}
	}

}

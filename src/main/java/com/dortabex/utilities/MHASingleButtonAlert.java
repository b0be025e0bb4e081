package com.dortabex.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.values.MHACommonValues;

/**
 * Only one dialog of each kind exists at a time, held in these static fields. A new call dismisses
 * the previous dialog before building its own.
 */
public class MHASingleButtonAlert implements MHACommonValues {
	
	private static Dialog myAlertBox_Old      = null;
	private static AlertDialog myAlertBox = null;
	/**
	 * Content must be longer than this to be shown. For example, "OK" (2 characters) builds the
	 * dialog but never displays it.
	 */
	private static int MIN_LENGTH = 2;

	
	public interface onDialogClick {
		/** This method is used to get alert button pressed event.
         * @return Nothing. */
		public void onDialogClose();
	}
	
	/**
	 * This method is used to display the alert dialog.
	 * @param aCtx - The calling context
	 * @param aTitle - The title of the dialog
	 * @param aContent - The content of the dialog
	 * @param aBtnName - The button name on the dialog.
	 * @param aDialoglisener - listener which gets the callbacks from the dialog box.
	 */
	public static void showAlert (Context aCtx,
						   String aTitle, 
						   String aContent,
						   final String aBtnName,
						   final onDialogClick aDialoglisener) throws NullPointerException 
	{
	// Any exception, including a null content or listener reaching length() or the click, is
	// printed here and not rethrown, so the caller sees no dialog and no error.
	try {
		
		if (myAlertBox != null) {
			myAlertBox.dismiss();}
	
		ContextThemeWrapper themedContext ;
		// Holo dialog theme from API 11 onward; older devices fall back to the plain light theme
		// without a title bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
			themedContext = new ContextThemeWrapper(
			    aCtx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		}
        else
        {
        	themedContext = new ContextThemeWrapper(
    			    aCtx, android.R.style.Theme_Light_NoTitleBar );
        }

		    
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(themedContext);
		alertDialogBuilder.setTitle(aTitle);
 
		// set dialog message
		alertDialogBuilder.setMessage(aContent).setCancelable(true).setPositiveButton(aBtnName,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Dismisses whichever dialog the static field holds at click time, then notifies
				// the listener, which must be non-null.
				myAlertBox.dismiss();
				aDialoglisener.onDialogClose();
			}
		});
		
		// When the content is too short, the field keeps its earlier, already dismissed dialog.
		if (aContent.length() > MIN_LENGTH) {
			myAlertBox = alertDialogBuilder.create();
			myAlertBox.show();
		}
 
	
	} catch (Exception aError){
		aError.printStackTrace();
	}
}
	
	/**
	 * This method is used to display the alert dialog.
	 * @param aCtx - The calling context
	 * @param aTitle - The title of the dialog
	 * @param aContent - The content of the dialog
	 * @param aBtnName - The button name on the dialog.
	 * @param aDialoglisener - listener which gets the callbacks from the dialog box.
	 */
	public static void showAlert_old (Context aCtx,
							   String aTitle, 
							   String aContent,
							   String aBtnName,
							   final onDialogClick aDialoglisener) throws NullPointerException 
	{
		try {
	
			if (myAlertBox_Old != null) {
				myAlertBox_Old.dismiss();}
	
			myAlertBox_Old = new Dialog(aCtx);
			myAlertBox_Old.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myAlertBox_Old.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myAlertBox_Old.setContentView(R.layout.layout_alert_single_btn);
		  
			TextView aTitleTxt = (TextView) myAlertBox_Old.findViewById(R.id.layout_alert_single_btn_TXT_title);
			TextView aContentTxt = (TextView) myAlertBox_Old.findViewById(R.id.layout_alert_single_btn_TXT_content);
			Button aBtn = (Button) myAlertBox_Old.findViewById(R.id.layout_alert_single_btn_BTN);
		  
			// An empty title hides the title view. A null title throws here and is caught below,
			// so nothing is shown.
			if (aTitle.length() == 0) {
				aTitleTxt.setVisibility(View.GONE);
			}
		    
			aTitleTxt.setText(aTitle);
			aContentTxt.setText(aContent);
			aBtn.setText(aBtnName);
		    
			aBtn.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v)
				{
					myAlertBox_Old.dismiss();
					aDialoglisener.onDialogClose();
				}
			});
		    
			if (aContent.length() > MIN_LENGTH) {
				myAlertBox_Old.show();
			}
	    
		} catch (Exception aError){
			aError.printStackTrace();
		}
	}
	
	/**
	 * Reports only the dialog created by showAlert_old, not the one from showAlert.
	 */
	public static boolean isAlertShown() {
		return (myAlertBox_Old != null ?  myAlertBox_Old.isShowing() : false);
	}
	
	
	/**
	 * Touches only the dialog from showAlert.
	 */
	public static void dismissAlert(){
		if(myAlertBox!=null){
		   myAlertBox.dismiss();
		}
	}
	
	/**
	 * This method display the error alert dialog on the top of the screen.
	 * @param aCtx - The calling context
	 * @param aTitle - The title to be shown on this alert
	 * @param aContentToShow - The content to be shown on this alert
	 */
	public static void showPopAlert (FragmentActivity aCtx, String aTitle, String aContentToShow, int aAlertType)
	{
		MHAAppMsg alerts = null;
		MHAAppMsg.Style aStyle = null;
		try 
		{
			// Only the success layout id selects the info style; every other id, including unknown
			// ones, gets the alert style.
			if (aAlertType == R.layout.layout_custom_alert_sucess) {
				aStyle = MHAAppMsg.STYLE_INFO;
			} else {
				aStyle = MHAAppMsg.STYLE_ALERT;
			}
			

			ViewGroup viewGroup = (ViewGroup) aCtx.findViewById(R.id.activity_common_LAY_alert); 
			// While a message is already showing, this call is dropped, not queued.
			if (!MHAAppMsg.isAlertShowing()) {
				// The container must be visible before the message is attached, or the message
				// will not be seen.
				viewGroup.setVisibility(View.VISIBLE);
				alerts = MHAAppMsg.makeText(aCtx, aTitle, aContentToShow, aStyle ,aAlertType);
				alerts.setParent(viewGroup);
				alerts.setDefaultAnimation();
				alerts.show();
			}
			
		} catch(Exception aExp){
			aExp.printStackTrace();
		}
	}
	
	/**
	 * This method display error alert dialog on the top of the screen 
	 * @param aCtx - The calling context
	 * @param aTitle - The title to be shown on the alert
	 * @param aContentToShow - The content to be shown on the alert
	 * @param aAlertType - The type the of the alert
	 * @param aLength - The length time of the alert duration.
	 */
	public static void showPopAlert (FragmentActivity aCtx, String aTitle, String aContentToShow, int aAlertType, int aLength)
	{
		MHAAppMsg alerts = null;
		MHAAppMsg.Style aStyle = null;
	
		try {
			
			if (aAlertType == R.layout.layout_custom_alert_sucess) {
				// aLength goes to the style as the display duration; the colour follows the same
				// success/other split as the other overload.
				aStyle = new MHAAppMsg.Style(aLength, R.color.info);
			} else {
				aStyle = new MHAAppMsg.Style(aLength, R.color.red_color_alert);
			}
			
			
				ViewGroup viewGroup = (ViewGroup) aCtx.findViewById(R.id.activity_common_LAY_alert); 
				if (!MHAAppMsg.isAlertShowing()) {
					viewGroup.setVisibility(View.VISIBLE);
					alerts = MHAAppMsg.makeText(aCtx, aTitle, aContentToShow, aStyle ,aAlertType);
					alerts.setParent(viewGroup);
					alerts.setDefaultAnimation();
					alerts.show();
				}
			
			
		} catch(Exception aExp){
			aExp.printStackTrace();
		}
	}
}

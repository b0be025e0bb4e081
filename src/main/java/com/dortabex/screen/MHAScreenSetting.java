package com.dortabex.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHADoubleButtonAlert;
import com.dortabex.utilities.MHAFragment;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.values.MHADataBaseValues;

import java.util.List;
import java.util.Locale;

/**
 * 
 * Class Name 			:MHAScreenSetting.java<br>
 * Description			:Screen for Setting screen.<br>
 * Methods				:onCreateView(),
 *  					 onClick(),
 *  					 onResumeFragment().<br>
 *
 */
public class MHAScreenSetting extends MHAFragment implements MHAScreenMode,View.OnClickListener, MHACommonValues,MHADataBaseValues
{
	/**
	 * <b>URI</b> used as a tag for Fragment changing.
	 * We use same tag for call this fragment<br>
	 */
	public static Uri URI= new Uri.Builder().fragment(MHAScreenSetting.class.getSimpleName()).scheme(String.valueOf(5)).build();
	/**
	 * Holds the menu <b>change city</b> Layout for calling Change country city screen<br>
	 */
	private RelativeLayout myChangeCityLAY;
	/**
	 * Holds the menu <b>My Account</b> Layout for calling my account screen<br>
	 */
	private RelativeLayout myAccountSettingLAY;
	/**
	 * Holds the menu <b>My Notification Preference</b> Layout<br>
	 */
	private RelativeLayout myNotificationPreferenceLAY;
	/**
	 * Holds the menu <b>FeedBack</b> Layout for Send feedback<br>
	 */
	private RelativeLayout myFeedBackLAY;
	/**
	 * Holds the menu <b>Share</b> Layout for Share app<br>
	 */
	private RelativeLayout myShareLAY;
	/**
	 * Holds the menu <b>Rate us</b> Layout for Play Store App Rate your<br>
	 */
	private RelativeLayout myRateLAY;
	/**
	 * Holds the menu <b>Facebook</b> Layout, currently shows a coming soon alert<br>
	 */
	private RelativeLayout myFacebookLAY;
	/**
	 * Holds the menu <b>YouTube</b> Layout, currently shows a coming soon alert<br>
	 */
	private RelativeLayout myYoutubeLAY;
	/**
	 * Holds the menu <b>WhatsApp</b> Layout<br>
	 */
	private RelativeLayout myWhatsAppLAY;
	
	
	
	/**
	 * Holds the menu <b>About</b> Layout for Calling About screen<br>
	 */
	private RelativeLayout myAboutLAY;
	/**
	 * Holds the menu <b>Contact us</b> Layout for calling contact us<br>
	 */
	private RelativeLayout myContactUsLAY;
	/**
	 * Holds the menu <b>Apptour</b> Layout for calling Apptour Screen<br>
	 */
	private RelativeLayout myApptourLAY;
	/**
	 * Holds the menu <b>Logout</b> Layout for logout<br>
	 */
	private RelativeLayout myLogoutLAY;

	/**
	 * Holds the bottom <b>Version</b> Text<br>
	 */
	private TextView myVersionTXT;
	/**
	 * Holds the Toggle Notification button<br>
	 */
	private ToggleButton myNotificationTGB;
	/**
	 * Holds the custom fragment manager class object<br>
	 */
	private MHAFragmentManager myFragmentManager;
	private MHASession mySession;
	private String FEEDBACK_TO_SEND="info@feedback-mailbox.example";
	/**
	 * Set only when the account row sends a logged-out user to the login screen, and cleared once
	 * onResumeFragment opens account settings. If that login is abandoned it stays true, so a
	 * later successful login while this screen resumes still opens account settings.
	 */
	private boolean onResumeFlag=false;;
	/**
	 * Method Name	:onCreateView()<br>
	 * Description	:
	 * <li> calss and class or widget intialization</li>
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
		View aFragmentLayout= inflater.inflate(R.layout.screen_setting, container, false);
		//call class and Widget Initialization
		classAndWidgetInitialize(aFragmentLayout);
		return aFragmentLayout;
	}
	/**
	 * Method Name	:classAndWidgetInitialize()<br>
	 * Description 	:
	 * <li> Initialzing Class and widget in This Screen </li>
	 */
	private void classAndWidgetInitialize(View aFragmentLayout)
	{
		myFragmentManager=new MHAFragmentManager(getActivity());
		mySession=new MHASession(getActivity());
		//Layout initialzing
		myChangeCityLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_changecity);
		myAccountSettingLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_account_setting);
		myNotificationPreferenceLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_notification_preference);
		myFeedBackLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_feedback);
		myRateLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_rate);
		
		
		myFacebookLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_facebook);
		myYoutubeLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_youtube);
		myWhatsAppLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_whatsapp);
		myAboutLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_about);
		myContactUsLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_contactus);
		myApptourLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_apptour);
		myLogoutLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_logout);
		myShareLAY=(RelativeLayout)aFragmentLayout.findViewById(R.id.screen_setting_LAY_share);
		//Text Initialzing
		myVersionTXT=(TextView)aFragmentLayout.findViewById(R.id.screen_setting_TXT_version);
		//Toggle button initialzing
		myNotificationTGB=(ToggleButton)aFragmentLayout.findViewById(R.id.screen_setting_TGB_notification);
		// The toggle starts checked every time the view is created. This screen never reads or
		// saves its state and attaches no listener to it.
		myNotificationTGB.setChecked(true);
		//Function for Configure header Title
		configureHeader(aFragmentLayout);
		//Set On ClickListener To Layout
		myChangeCityLAY.setOnClickListener(this);
		myAccountSettingLAY.setOnClickListener(this);
		myNotificationPreferenceLAY.setOnClickListener(this);
		myFeedBackLAY.setOnClickListener(this);
		myRateLAY.setOnClickListener(this);
		
		
		myFacebookLAY.setOnClickListener(this);
		myYoutubeLAY.setOnClickListener(this);
		myWhatsAppLAY.setOnClickListener(this);
		myAboutLAY.setOnClickListener(this);
		myContactUsLAY.setOnClickListener(this);
		myApptourLAY.setOnClickListener(this);
		myLogoutLAY.setOnClickListener(this);
		myShareLAY.setOnClickListener(this);
		setVersionName();
		// This must run after mySession and myLogoutLAY are assigned above. onResumeFragment runs
		// it again, because the login state can change on other screens.
		setLoginStatus();
	}
	/**
	  * Method Name	:configureHeader()<br>
	  * Description	: <li>Configure header Title</li>
	   * @param aFragmentLayout 
	  */
	private void configureHeader(View aFragmentLayout) 
	{
		// A missing header view is only logged here, so the click listeners and the version text
		// below are still set up.
		try
		{
			TextView aTitle=(TextView)aFragmentLayout.findViewById(R.id.layout_inflate_header_title_brief_TXT_title);
			aTitle.setText("Settings");
			ImageButton aCloseBtn = (ImageButton)aFragmentLayout.findViewById(R.id.layout_inflate_header_title_brief_IMG_BTN_close);
			aCloseBtn.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void setLoginStatus()
	{
            Log.e(URI.getFragment(), "Setting logout status"+mySession.IsLoggedIn());
            if(mySession.IsLoggedIn())
            {
                myLogoutLAY.setVisibility(View.VISIBLE);
            }
            else
            {
                myLogoutLAY.setVisibility(View.GONE);
            }
        }
	/**
	  * Method Name	:setVersionName()<br>
	  * Description	: <li>Set Version Name to Bottom of the application</li>
	  */
	private void setVersionName() 
	{
		try
		{
			// If the package lookup throws, the version text keeps whatever the layout gives it.
			// For example, versionName "1.2" shows as "© MHA , Version : 1.2".
			String verName= getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			myVersionTXT.setText("\u00a9"+" MHA"+" , Version : "+verName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	  * Method Name	:rateUsScreen()<br>
	  * Description	: <li>Goto to Rate This Application through Play Store</li>
	  */
	private void rateUsScreen()
	{
		// The store page opens from the alert's close callback, not directly on the tap.
		MHASingleButtonAlert.showAlert(getActivity(), "MHA", "Thank you for rating us. We are always welcome your feedbacks.", "Rate Us", new MHASingleButtonAlert.onDialogClick() 
		{
			@Override
			public void onDialogClose() 
			{
				// The store listing of this app; with no store app installed the tap does nothing.
				try
				{
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
			        		Uri.parse("market://details?id=" + getActivity().getPackageName())));
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	/**
	  * Method Name	:contactUsScreen()<br>
	  * Description	: <li>Goto to Contact us through Web site Contact us page</li>
	  */
	private void contactUsScreen()
	{
		try
		{
			Bundle aContactBundle = new Bundle();
			// This is the same bundle key that the About row uses for MHAScreenWebView.
			aContactBundle.putString("Call_web_url","http://www.clinic-guide.example/contact-us");
			myFragmentManager.updateContent(MHAScreenWebView.URI,aContactBundle);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void sendFeedBack()
	{
		try
		{
			// The message/rfc822 type narrows the chooser to apps that handle mail messages.
			Intent aEmailIntent = new Intent(Intent.ACTION_SEND);
			aEmailIntent.setType("message/rfc822");
			// EXTRA_EMAIL takes a String array of recipients, not a single String.
			aEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_TO_SEND});
			// With app_name "MHA", the subject reads "Reg: MHA | Feedback ".
			aEmailIntent.putExtra(Intent.EXTRA_SUBJECT,"Reg: "+getActivity().getResources().getString(R.string.app_name)+" | Feedback ");
			aEmailIntent.putExtra(Intent.EXTRA_TEXT,"");
	        try 
			{
	            startActivity(Intent.createChooser(aEmailIntent, "Send mail..."));
	        } 
			catch (ActivityNotFoundException ex)
	        {
	            // Only ActivityNotFoundException from starting the chooser gets the toast. Any
	            // other exception, such as a null getActivity() after detach, is only logged by
	            // the outer catch.
	            Toast.makeText(getActivity(),"There are no email clients installed.", Toast.LENGTH_SHORT).show();
	        }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void shareApp()
	{
		try	
		{
			try 
			{
				String aAppName=MHAHelper.getAppName(getActivity());
				String aSubject = "Get "+aAppName+ " App for Android Mobile Powered by Clinic Guide Pvt Ltd" ;
				String link = "https://play.google.com/store/apps/details?id="+ getActivity().getPackageName().toString();
				String body="<a href=\""+link+"\">"+link+"</a>\n<p>Please click the link to download the "+aAppName+ " app to know about "+aAppName+ "</p>";
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
	            emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
				// Html.fromHtml turns the body into styled text, so the anchor keeps its link. The
				// "\n" counts as plain HTML whitespace and does not break the line.
				emailIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(body));
				// MATCH_DEFAULT_ONLY returns only activities that declare the default category,
				// which are the ones an implicit start could reach.
				List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(emailIntent,PackageManager.MATCH_DEFAULT_ONLY);
				ResolveInfo best = null;
				// Prefer the last activity whose name looks like a mail client
				for(ResolveInfo anInfo: resInfo)
					if (anInfo.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
						best=anInfo;
				// If no resolved activity name contains "mail", nothing is started and the tap
				// shows no response.
				if (best!=null)
				{
					// An explicit class name sends the intent straight to that activity without a
					// chooser.
					emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				    startActivity(emailIntent);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Method Name	:onClick()<br>
	 * Description 	: Overriding Click listener
	 */
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.screen_setting_LAY_changecity:
				myFragmentManager.updateContent(MHAScreenSettingChangeCountryCity.URI,null);
				break;
			case R.id.screen_setting_LAY_account_setting:
				if(mySession.IsLoggedIn())
                                {
                                    myFragmentManager.updateContent(MHAScreenAccountSettings.URI,null);
                                }
                                else
                                {
                                    // This is set before navigating away, so that the next
                                    // onResumeFragment can tell the login was started from this
                                    // row.
                                    onResumeFlag=true;
                                    myFragmentManager.updateContent(MHAScreenLoginMain.URI,null);
                                }
				break;
			case R.id.screen_setting_LAY_feedback:
				sendFeedBack();
				break;
			case R.id.screen_setting_LAY_share:
				shareApp();
				break;
			case R.id.screen_setting_LAY_rate:
				rateUsScreen();
				break;
			case R.id.screen_setting_LAY_facebook:
                                MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Coming Soon",R.layout.layout_custom_alert_sucess);
				break;
			case R.id.screen_setting_LAY_youtube:
                                MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Coming Soon",R.layout.layout_custom_alert_sucess);
				break;
			case R.id.screen_setting_LAY_about:
				Bundle aBundle = new Bundle();
				aBundle.putString("Call_web_url","www.clinic-guide.example/about-us-1");
				myFragmentManager.updateContent(MHAScreenWebView.URI,aBundle);
				break;
			case R.id.screen_setting_LAY_contactus:
				contactUsScreen();
				break;
			case R.id.screen_setting_LAY_apptour:
				myFragmentManager.updateContent(MHAScreenSettingApptour.URI,null);
				break;
			case R.id.screen_setting_LAY_logout:
				MHADoubleButtonAlert.showAlert(getActivity(), "MHA", "Are you sure want to logout?",new MHADoubleButtonAlert.MHAAlertDoubleButtonClickListener() 
				{
					@Override
					public void onRightButtonClick() 
					{
						// The right button only dismisses the dialog. The left button is the one
						// that logs out.
						MHADoubleButtonAlert.closeDialogWindow();
					}
					@Override
					public void onLeftButtonClick() 
					{
						// The order is to clear the fragments first, then mark the session logged
						// out, then show the dashboard as the new content.
						myFragmentManager.clearAllFragment();
						mySession.putIsLoggedIn(false);
						myFragmentManager.updateContent(MHAScreenDashBoard.URI,null);
					}
				});
				
				break;
		}
	}
	/**
	  * Method Name	:onResumeFragment()<br>
	  * Description	: <li>Implemented from custom interface Method</li>
	  * @return
	  */
	 @Override
	 public boolean onResumeFragment() 
	 { 
                 // This refreshes the logout row each time the screen resumes, since a login or
                 // logout may have happened on another screen.
                 setLoginStatus();
                 // Open account settings once the login started from here has succeeded
                 if(mySession.IsLoggedIn() && onResumeFlag)
                 {
                     onResumeFlag=false;
                     myFragmentManager.updateContent(MHAScreenAccountSettings.URI,null);
                 }
     	// This returns false on every path.
     	return false;			
	 }

}

package com.dortabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortabex.screen.MHAScreenBloodBanksList;
import com.dortabex.screen.MHAScreenClinicsList;
import com.dortabex.screen.MHAScreenCommonDetailsManager;
import com.dortabex.screen.MHAScreenCommonListManager;
import com.dortabex.screen.MHAScreenDashBoard;
import com.dortabex.screen.MHAScreenDiagnosticsList;
import com.dortabex.screen.MHAScreenDoctorsList;
import com.dortabex.screen.MHAScreenHospitalsList;
import com.dortabex.screen.MHAScreenInitial;
import com.dortabex.screen.MHAScreenLogin;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenNearBy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.MHABackendServer;

/**
 * Common ground of the job tests: the backend replacement on the port of webservice_url, the app
 * started from its LAUNCHER activity, and waits that let the main looper and background work run.
 */
@RunWith(MHATestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class MHATestBase
{
	protected MHABackendServer myServer;

	@Before
	public void startServer() throws Exception
	{
		myServer = MHABackendServer.start(18080);
	}

	/** App screens keep their lists and flags in statics, which outlive one test in this JVM. */
	@Before
	public void freshAppStatics()
	{
		MHAScreenHospitalsList.resetCache();
		MHAScreenClinicsList.resetCache();
		MHAScreenDiagnosticsList.resetCache();
		MHAScreenDoctorsList.resetCache();
		MHAScreenBloodBanksList.resetCache();
		MHAScreenHospitalsList.SORTBY = MHAScreenClinicsList.SORTBY = MHAScreenDiagnosticsList.SORTBY = "2";
		MHAScreenDoctorsList.SORTBY = MHAScreenBloodBanksList.SORTBY = "2";
		MHAScreenNearBy.CURRENT_COUNTRY = MHAScreenNearBy.CURRENT_STATE = MHAScreenNearBy.CURRENT_CITY = "";
		MHAScreenNearBy.NEARBY_LIST.clear();
		MHAScreenDashBoard.IS_CURRENT_LOCATION_ARRIVED = MHAScreenCommonListManager.ALERT_TYPE_SHOWN = false;
		MHAScreenCommonListManager.AREA_TYPE_LIST.clear();
	}

	@After
	public void stopServer()
	{
		// Lets a message banner that is still up go, since the banner shows one at a time.
		idleFor(7000);
		myServer.stop();
	}

	/** Runs the main looper for aMillis of its clock. */
	protected static void idleFor(long aMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
	}

	/** Lets the main looper and background tasks run until aCondition holds, failing after 60 s. */
	protected static void waitFor(String aWhat, Callable<Boolean> aCondition) throws Exception
	{
		long aEnd = System.currentTimeMillis() + 60000;
		while (true)
		{
			idleFor(100);
			if (aCondition.call())
				return;
			assertTrue("timed out waiting for " + aWhat, System.currentTimeMillis() < aEnd);
			Thread.sleep(20);
		}
	}

	/** Starts MHAScreenInitial as Android does and returns the MHAScreenMain it opens. */
	protected static MHAScreenMain startFromLauncher() throws Exception
	{
		ActivityController<MHAScreenInitial> aInitial = Robolectric.buildActivity(MHAScreenInitial.class).setup();
		waitFor("the main screen to start", () -> shadowOf(aInitial.get()).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(MHAScreenMain.class, shadowOf(aInitial.get()).getNextStartedActivity()).setup().get();
	}

	/** Starts the app as a returning user: the tour seen and the location chosen. */
	protected static MHAScreenMain startAsReturningUser() throws Exception
	{
		MHASession aSession = new MHASession(context());
		aSession.putIsAppTourVisited(true);
		aSession.putIsCountryCitySelected(true);
		return startFromLauncher();
	}

	/** The view with aId on the screen that shows now. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(FragmentActivity aActivity, int aId)
	{
		return (T) currentScreen(aActivity).getView().findViewById(aId);
	}

	/** Types aText into the field with aId on the screen that shows now. */
	protected static void type(FragmentActivity aActivity, int aId, String aText)
	{
		((TextView) view(aActivity, aId)).setText(aText);
	}

	/** The title and message of the banner that MHASingleButtonAlert.showPopAlert shows, or "". */
	protected static String bannerText(FragmentActivity aActivity)
	{
		ViewGroup aAlert = (ViewGroup) aActivity.findViewById(R.id.activity_common_LAY_alert);
		if (aAlert.getChildCount() == 0)
			return "";
		View aBanner = aAlert.getChildAt(0);
		return ((TextView) aBanner.findViewById(R.id.layout_custom_alert_TXT_title)).getText() + ": "
				+ ((TextView) aBanner.findViewById(R.id.layout_custom_alert_TXT_message)).getText();
	}

	/** Logs in by e-mail/username and password from the login screen that a gated action opened. */
	protected static void logIn(FragmentActivity aActivity, String aUser, String aPassword) throws Exception
	{
		click(view(aActivity, R.id.screen_login_main_BTN_login));
		type(aActivity, R.id.screen_login_EDT_username, aUser);
		type(aActivity, R.id.screen_login_EDT_password, aPassword);
		click(view(aActivity, R.id.screen_login_BTN_Login));
		waitFor("the login to end", () -> !(currentScreen(aActivity) instanceof MHAScreenLogin) || bannerText(aActivity).length() > 0);
	}

	/** Gives the device a GPS fix at aLatitude, aLongitude, with the location permissions granted. */
	protected static Location fixAt(double aLatitude, double aLongitude)
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager aManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(aManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location aFix = new Location(LocationManager.GPS_PROVIDER);
		aFix.setLatitude(aLatitude);
		aFix.setLongitude(aLongitude);
		aFix.setTime(System.currentTimeMillis());
		shadowOf(aManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, aFix);
		return aFix;
	}

	/** Opens the list of a dashboard button and the details of its row aName. */
	protected static void openDetails(MHAScreenMain aMain, int aButton, String aName) throws Exception
	{
		idleFor(500);
		click(view(aMain, aButton));
		tapRow(view(aMain, R.id.screen_nearby_LST_list), aName);
		waitFor("the details", () -> currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		idleFor(500);
	}

	/** Taps the row of aList that shows aText, once it is there. */
	protected static void tapRow(ListView aList, String aText) throws Exception
	{
		waitFor(aText, () -> row(aList, aText) != null);
		View aRow = row(aList, aText);
		int aAt = aList.getPositionForView(aRow);
		aList.performItemClick(aRow, aAt, aList.getItemIdAtPosition(aAt));
		idleFor(500);
	}

	/** The shown row of aList that holds aText, or null. */
	protected static View row(ListView aList, String aText)
	{
		for (int i = 0; i < aList.getChildCount(); i++)
			if (findText(aList.getChildAt(i), aText) != null)
				return aList.getChildAt(i);
		return null;
	}

	/** The text of the TextView aId. */
	protected static String text(FragmentActivity aActivity, int aId)
	{
		return ((TextView) view(aActivity, aId)).getText().toString();
	}

	/** Clicks a view and lets its animation (AnimateButton passes clicks on after it) and looper work run. */
	protected static void click(View aView)
	{
		assertTrue("view to click is shown", aView != null && aView.isShown());
		aView.performClick();
		idleFor(500);
	}

	/** The first shown view under aRoot whose text is aText, or null. */
	protected static View findText(View aRoot, String aText)
	{
		if (aRoot instanceof TextView && aRoot.isShown() && aText.contentEquals(((TextView) aRoot).getText()))
			return aRoot;
		if (aRoot instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++)
			{
				View aFound = findText(((ViewGroup) aRoot).getChildAt(i), aText);
				if (aFound != null)
					return aFound;
			}
		}
		return null;
	}

	/** The fragment that MHAFragmentManager shows last. */
	protected static Fragment currentScreen(FragmentActivity aActivity)
	{
		Fragment aShown = null;
		for (Fragment aFragment : aActivity.getSupportFragmentManager().getFragments())
			if (aFragment != null && aFragment.isVisible() && aFragment.getClass().getName().startsWith("com.dortabex.screen."))
				aShown = aFragment;
		return aShown;
	}

	protected static android.content.Context context()
	{
		return RuntimeEnvironment.getApplication();
	}
}

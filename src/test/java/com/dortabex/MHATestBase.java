package com.dortabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortabex.screen.MHAScreenInitial;
import com.dortabex.screen.MHAScreenLogin;
import com.dortabex.screen.MHAScreenMain;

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

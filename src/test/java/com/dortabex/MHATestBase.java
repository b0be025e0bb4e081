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
		myServer.stop();
	}

	/** Runs the main looper for aMillis of its clock. */
	protected static void idleFor(long aMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
	}

	/** Lets the main looper and background tasks run until aCondition holds, failing after 20 s. */
	protected static void waitFor(String aWhat, Callable<Boolean> aCondition) throws Exception
	{
		long aEnd = System.currentTimeMillis() + 20000;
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

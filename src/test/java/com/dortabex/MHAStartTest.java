/*
 * Two start tests: the first builds MHAScreenInitial fresh, waits for the tour, checks that the
 * installed database holds no user, pages through the tour and presses Get Started, then builds
 * MHAScreenMain from the intent the first activity sent and checks the location screen. The second
 * marks the tour seen and the location chosen through the shared helpers in MHATestBase, then
 * expects the dashboard. The picture is drawn only after the main screen has settled.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dortabex.screen.MHAScreenDashBoard;
import com.dortabex.screen.MHAScreenInitial;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenSettingChangeCountryCity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the LAUNCHER activity installs the database, shows the tour on first run and
 * opens the main screen; a later start skips the tour. Also the README's start command, which
 * saves a picture of the screen the app reaches to target/mha-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MHAStartTest extends MHATestBase
{
	@Test
	public void firstStartShowsTheTourThenTheLocationScreen() throws Exception
	{
		ActivityController<MHAScreenInitial> aInitial = Robolectric.buildActivity(MHAScreenInitial.class).setup();
		View aRoot = aInitial.get().getWindow().getDecorView();
		// The wait ends on either sign of the tour, and it runs the main looper and background
		// work in between, so the database read below comes after that work.
		waitFor("the tour", () -> findText(aRoot, "Get Started") != null
				|| ((ViewPager) aInitial.get().findViewById(R.id.screen_initial_VIEWPAGER_project_tour)).getAdapter() != null);
		// Opened read-only so the check cannot change the app's own file; no user has logged in
		// yet, so users_info must be empty.
		SQLiteDatabase aDatabase = SQLiteDatabase.openDatabase(context().getDatabasePath("ang_mha.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, aDatabase.rawQuery("SELECT * FROM users_info", null).getCount());
		aDatabase.close();

		ViewPager aPager = (ViewPager) aInitial.get().findViewById(R.id.screen_initial_VIEWPAGER_project_tour);
		View aIndicator = aInitial.get().findViewById(R.id.screen_initial_PAGER_INDICATOR_circulator_indicator);
		assertEquals(4, aPager.getAdapter().getCount());
		// Page 0 is the one shown after setup; the indicator must stay on for pages 1 and 2 and be
		// gone on page 3, the last of four.
		for (int i = 1; i < 4; i++)
		{
			aPager.setCurrentItem(i);
			// Lets the page change settle before the indicator's visibility is read.
			idleFor(500);
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, aIndicator.getVisibility());
		}
		click(findText(aRoot, "Get Started"));
		// The flag kept here is what lets a later start skip the tour.
		assertTrue(new MHASession(context()).IsAppTourVisited());

		// Robolectric does not start activities itself, so the intent the initial screen sent is
		// taken from its shadow to build the main screen.
		MHAScreenMain aMain = Robolectric.buildActivity(MHAScreenMain.class,
				shadowOf(aInitial.get()).getNextStartedActivity()).setup().get();
		idleFor(500);
		// On this first start the main screen is expected to ask for the country and city before
		// anything else.
		assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);
		assertNotNull(findText(aMain.getWindow().getDecorView(), "Use your current location"));
		savePicture(aMain, new File("target/mha-start.png"));
	}

	@Test
	public void laterStartSkipsTheTourAndShowsTheDashboard() throws Exception
	{
		// The helper stores both session flags before starting, so the initial screen should go
		// straight to the main screen.
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		assertTrue(currentScreen(aMain) instanceof MHAScreenDashBoard);
		assertNotNull(findText(aMain.getWindow().getDecorView(), "Home"));
	}

	private static void savePicture(MHAScreenMain aMain, File aFile) throws Exception
	{
		View aRoot = aMain.getWindow().getDecorView();
		Bitmap aBitmap = Bitmap.createBitmap(aRoot.getWidth(), aRoot.getHeight(), Bitmap.Config.ARGB_8888);
		// Under this class's NATIVE graphics mode the draw puts real pixels into the bitmap.
		aRoot.draw(new Canvas(aBitmap));
		try (FileOutputStream aOut = new FileOutputStream(aFile))
		{
			// PNG is lossless, so the quality argument has no effect.
			aBitmap.compress(Bitmap.CompressFormat.PNG, 100, aOut);
		}
	}
}

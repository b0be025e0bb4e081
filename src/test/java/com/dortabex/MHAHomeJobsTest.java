/*
 * Exercises the launch flow, the location chooser, the dashboard and the settings screen of the
 * main activity under Robolectric, one user path per test. Most tests start with
 * startAsReturningUser() or startFromLauncher() after seeding MHASession flags, then click views
 * by id and assert on the current screen, session values or intents recorded by the activity
 * shadow. Where a network call has to fail, arrive late or carry exact bytes, myServer is stopped
 * and a bare ServerSocket on port 18080 answers a single call through answer(). pick() and shown()
 * drive and read the country, state and city screens, and assertBackGoesOnePage() feeds the Back
 * key straight to a WebView's key listener.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortabex.helper.MHAHelper;
import com.dortabex.screen.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2-4 and 23-25: app tour replay, location, dashboard, settings, log out and exit. */
public class MHAHomeJobsTest extends MHATestBase
{
	@Test
	public void replayTheAppTourFromSettingsAndCloseGoesBack() throws Exception
	{
		// Job 2: Settings > App Tour shows the four pages; both closes go back
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.myFooterSettingBtn);
		click(view(aMain, R.id.screen_setting_LAY_apptour));
		// The tour shows four pages; its close button returns to the settings screen.
		ViewPager aPager = view(aMain, R.id.screen_initial_VIEWPAGER_project_tour);
		assertEquals(4, aPager.getAdapter().getCount());
		click(view(aMain, R.id.screen_setting_apptour_IMGBTN_close));
		assertTrue(currentScreen(aMain) instanceof MHAScreenSetting);

		click(view(aMain, R.id.screen_setting_LAY_apptour));
		aPager = view(aMain, R.id.screen_initial_VIEWPAGER_project_tour);
		// Paging through to the last page hides the circle indicator, and that page has its own
		// Close text, which also returns to settings.
		for (int i = 1; i < 4; i++)
		{
			aPager.setCurrentItem(i);
			idleFor(500);
		}
		assertEquals(View.GONE, view(aMain, R.id.screen_initial_PAGER_INDICATOR_circulator_indicator).getVisibility());
		click(findText(aPager, "Close"));
		assertTrue(currentScreen(aMain) instanceof MHAScreenSetting);
	}

	@Test
	public void chooseCountryStateCityThenCurrentLocationThenDone() throws Exception
	{
		// Job 3: country, state, city lists, then current location, then Done
		new MHASession(context()).putIsAppTourVisited(true);
		Location aFix = fixAt(13.05, 80.25);
		MHAScreenMain aMain = startFromLauncher();
		assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);

		click(view(aMain, R.id.screen_setting_change_counrty_LAY_country));
		waitFor("the countries", () -> view(aMain, R.id.screen_setting_change_country_LST_country) != null
				&& ((ListView) view(aMain, R.id.screen_setting_change_country_LST_country)).getAdapter() != null);
		pick(aMain, R.id.screen_setting_change_country_LST_country, "Sri Lanka");
		click(findText(currentScreen(aMain).getView(), "Done"));
		click(view(aMain, R.id.screen_setting_change_counrty_LAY_state));
		pick(aMain, R.id.screen_setting_change_state_LST_state, "Kerala");
		click(findText(currentScreen(aMain).getView(), "Done"));

		// The city table is opened directly: an extra row is inserted and the stored load date is
		// set far in the past, so opening the city list must fetch the cities again.
		SQLiteDatabase aDatabase = SQLiteDatabase.openDatabase(context().getDatabasePath("ang_mha.db").getPath(), null, 0);
		aDatabase.execSQL("INSERT INTO city_info (city_id, city_name) VALUES ('99', 'Atlantis')");
		new MHASession(context()).putCityLoadedDate("01-Jan-2000");
		click(view(aMain, R.id.screen_setting_change_country_city_LAY_city));
		waitFor("the cities", () -> ((ListView) view(aMain, R.id.screen_setting_change_city_LST_city)).getAdapter() != null);
		// After the fetch the table holds seven rows and the load date equals today in the same
		// dd-MMM-yyyy form, which shows the reload ran.
		Cursor aCities = aDatabase.rawQuery("SELECT city_name FROM city_info", null);
		assertEquals(7, aCities.getCount());
		aCities.close();
		aDatabase.close();
		assertEquals(MHAHelper.getCurrentDateAndTime("dd-MMM-yyyy"), new MHASession(context()).getCityLoadedDate());
		pick(aMain, R.id.screen_setting_change_city_LST_city, "Kochi");
		click(findText(currentScreen(aMain).getView(), "Done"));
		// shown() joins the three labels with "|", so the manual choices read as one string.
		assertEquals("Sri Lanka|Kerala|Kochi", shown(aMain));

		// The current-location button replaces the manual choice with the place looked up for the
		// fixed position, stores the city and stores the position as "latitude,longitude".
		click(view(aMain, R.id.screen_setting_change_country_TXT_use_your_current_location));
		waitFor("the current location", () -> shown(aMain).equals("India|TamilNadu|Chennai"));
		assertEquals("Chennai", new MHASession(context()).getUsersCurrentCity());
		assertEquals(aFix.getLatitude() + "," + aFix.getLongitude(), new MHASession(context()).getCurrentLocation());

		// Closing the chooser leads to the dashboard and marks country and city as chosen in the
		// session.
		click(view(aMain, R.id.layout_header_normal_TXT_close));
		assertTrue(currentScreen(aMain) instanceof MHAScreenDashBoard);
		assertTrue(new MHASession(context()).IsCountryCitySelected());
	}

	@Test
	public void dashboardSlidesOpensItsScreensAndStoresTheGpsPosition() throws Exception
	{
		// Job 4: slider, the seven buttons, GPS position
		MHAScreenDashBoard.IS_CURRENT_LOCATION_ARRIVED = false;
		fixAt(11.02, 76.96);
		MHAScreenMain aMain = startAsReturningUser();
		waitFor("the GPS position", () -> new MHASession(context()).getCurrentLocation().equals("11.02,76.96"));
		ViewPager aSlider = view(aMain, R.id.screen_initial_VIEWPAGER_project_tour);
		// After six seconds of idle time the slider must have moved on by itself to page 1.
		idleFor(6000);
		assertEquals(1, aSlider.getCurrentItem());

		// aButtons and aScreens are parallel arrays: clicking aButtons[i] must show a screen of
		// exactly class aScreens[i], and Back must then return to the dashboard.
		int[] aButtons = { R.id.screen_dash_board_BTN_hospital, R.id.screen_dash_board_BTN_clinics, R.id.screen_dash_board_BTN_dianostics,
				R.id.screen_dash_board_BTN_doctors, R.id.screen_dash_board_BTN_bloodbank, R.id.layout_header_dashboard_IMG_favorite,
				R.id.layout_header_dashboard_IMG_location };
		Class<?>[] aScreens = { MHAScreenHospitalsList.class, MHAScreenClinicsList.class, MHAScreenDiagnosticsList.class,
				MHAScreenDoctorsList.class, MHAScreenBloodBanksList.class, MHAScreenFavorite.class, MHAScreenSettingChangeCountryCity.class };
		for (int i = 0; i < aButtons.length; i++)
		{
			click(view(aMain, aButtons[i]));
			assertEquals(aScreens[i], currentScreen(aMain).getClass());
			idleFor(2000);
			aMain.onBackPressed();
			idleFor(500);
			assertTrue(currentScreen(aMain) instanceof MHAScreenDashBoard);
		}
	}

	@Test
	public void settingsRowsSendMailShareRateShowPagesAndGateTheAccount() throws Exception
	{
		// Job 23: feedback, share, rate, About, Contact, My Account behind log in
		ComponentName aMail = new ComponentName("org.example.mail", "org.example.mail.ComposeMailActivity");
		IntentFilter aFilter = new IntentFilter(Intent.ACTION_SEND);
		aFilter.addCategory(Intent.CATEGORY_DEFAULT);
		aFilter.addDataType("text/plain");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(aMail);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(aMail, aFilter);
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.myFooterSettingBtn);
		// The expected version label is built from the versionName read out of the manifest, so
		// the test follows any change to that value.
		Matcher aVersion = Pattern.compile("android:versionName=\"([^\"]+)\"")
				.matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8"));
		assertTrue("the manifest gives a version name", aVersion.find());
		assertEquals("\u00a9 MHA , Version : " + aVersion.group(1), text(aMain, R.id.screen_setting_TXT_version));

		// Feedback starts a chooser that wraps an rfc822 mail intent addressed to the feedback
		// mailbox.
		click(view(aMain, R.id.screen_setting_LAY_feedback));
		Intent aChooser = shadowOf(aMain).getNextStartedActivity();
		Intent aFeedback = aChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, aChooser.getAction());
		assertEquals("message/rfc822", aFeedback.getType());
		assertEquals("info@feedback-mailbox.example", aFeedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(view(aMain, R.id.screen_setting_LAY_share));
		Intent aShare = shadowOf(aMain).getNextStartedActivity();
		assertEquals(aMail, aShare.getComponent());
		assertTrue(aShare.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("details?id=com.dortabex"));

		// With checkActivities(true), starting an activity that nothing handles throws, so the
		// first confirmed rating runs the app's path for a missing store; with it off, the second
		// run records the intent and its market URI.
		shadowOf(aMain.getApplication()).checkActivities(true);
		click(view(aMain, R.id.screen_setting_LAY_rate));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(500);
		shadowOf(aMain.getApplication()).checkActivities(false);
		click(view(aMain, R.id.screen_setting_LAY_rate));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(500);
		assertEquals("market://details?id=com.dortabex", shadowOf(aMain).getNextStartedActivity().getDataString());

		// About and Contact open the same WebView screen with different URLs, chosen here by the
		// row id.
		for (int aRow : new int[] { R.id.screen_setting_LAY_about, R.id.screen_setting_LAY_contactus })
		{
			click(view(aMain, aRow));
			WebView aPage = view(aMain, R.id.screen_webview_WV);
			assertEquals(aRow == R.id.screen_setting_LAY_about ? "http://www.clinic-guide.example/about-us-1"
					: "http://www.clinic-guide.example/contact-us", shadowOf(aPage).getLastLoadedUrl());
			aMain.onBackPressed();
			idleFor(500);
		}

		// My Account needs a user, so it first shows the log-in screen and reaches the account
		// screen only after logging in.
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		assertTrue(currentScreen(aMain) instanceof MHAScreenLoginMain);
		logIn(aMain, "demo", "demo123");
		waitFor("the account screen", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
	}

	@Test
	public void logOutFromSettingsThenExitAtTheRoot() throws Exception
	{
		// Jobs 24 and 25: log out, then Back at the root and confirm exit
		new MHASession(context()).putIsLoggedIn(true);
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.myFooterSettingBtn);
		click(view(aMain, R.id.screen_setting_LAY_logout));
		// Here the negative button is the one that carries out the log out, and afterwards the
		// dashboard is shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(500);
		assertFalse(new MHASession(context()).IsLoggedIn());
		assertTrue(currentScreen(aMain) instanceof MHAScreenDashBoard);

		// Back at the dashboard asks to exit; its negative button finishes the activity.
		aMain.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(500);
		assertTrue(aMain.isFinishing());
	}

	@Test
	public void footerTabWithNoCityChosenAsksForTheLocation() throws Exception
	{
		// Harmless mistake: no city chosen
		MHAScreenMain aMain = startAsReturningUser();
		// The city is cleared after start-up, so the footer search finds no city, shows the banner
		// and opens the chooser.
		new MHASession(context()).putUsersCurrentCity("");
		click(aMain.myFooterSearchBtn);
		assertEquals("MHA: Please select your country and city", bannerText(aMain));
		assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);
	}

	@Test
	public void currentLocationReadsNonAsciiNamesAndAFailedLookupKeepsTheChoice() throws Exception
	{
		// Job 3: a geocode answer in UTF-8 (a plain socket gives it, as the backend replacement
		// escapes what isn't ASCII), one with no state, then a lookup that fails leaves the city
		new MHASession(context()).putIsAppTourVisited(true);
		fixAt(12.2958, 76.6394);
		MHAScreenMain aMain = startFromLauncher();
		// Stopping myServer frees port 18080 so the plain socket can take the app's next call
		// there.
		myServer.stop();
		try (ServerSocket aGeocode = new ServerSocket(18080, 5, InetAddress.getLoopbackAddress()))
		{
			click(view(aMain, R.id.screen_setting_change_country_TXT_use_your_current_location));
			// The first answer carries a city with a non-ASCII letter, sent as raw UTF-8 bytes,
			// and the label must show it unchanged.
			answer(aGeocode, "{\"status\":\"OK\",\"results\":[{\"address_components\":[{\"long_name\":\"Mys\u016bru\","
					+ "\"types\":[\"administrative_area_level_2\"]},{\"long_name\":\"Karnataka\",\"types\":[\"administrative_area_level_1\"]},"
					+ "{\"long_name\":\"India\",\"types\":[\"country\"]}]}]}");
			waitFor("the current location", () -> shown(aMain).equals("India|Karnataka|Mys\u016bru"));
			click(view(aMain, R.id.screen_setting_change_country_TXT_use_your_current_location));
			// The second answer has no state component, so the state label stays empty and shown()
			// gives two bars in a row.
			answer(aGeocode, "{\"status\":\"OK\",\"results\":[{\"address_components\":[{\"long_name\":\"Alappuzha\","
					+ "\"types\":[\"administrative_area_level_2\"]},{\"long_name\":\"India\",\"types\":[\"country\"]}]}]}");
			waitFor("a location with no state", () -> shown(aMain).equals("India||Alappuzha"));
		}

		// The socket is closed at this point, so the next lookup fails; the city and the GPS flag
		// set just before must stay as they were.
		new MHASession(context()).putUsersCurrentCity("Kochi");
		new MHASession(context()).putIsGpsCurrentLocationUsed(false);
		click(view(aMain, R.id.screen_setting_change_country_TXT_use_your_current_location));
		waitFor("the alert", () -> bannerText(aMain).length() > 0);
		assertEquals("MHA: Data connection is not available. Please check your connection", bannerText(aMain));
		assertEquals("Kochi", new MHASession(context()).getUsersCurrentCity());
		assertFalse(new MHASession(context()).IsGpsCurrentLocationUsed());
	}

	@Test
	public void leavingTheCountryListBeforeItArrivesIsHarmless() throws Exception
	{
		// Job 3: Back while the countries load; they arrive after the screen is gone
		new MHASession(context()).putIsAppTourVisited(true);
		MHAScreenMain aMain = startFromLauncher();
		myServer.stop();
		try (ServerSocket aSlow = new ServerSocket(18080, 5, InetAddress.getLoopbackAddress()))
		{
			click(view(aMain, R.id.screen_setting_change_counrty_LAY_country));
			// Cancelling the loading dialog and pressing Back leaves the country list while its
			// call is still waiting on the socket.
			ShadowDialog.getLatestDialog().cancel();
			aMain.onBackPressed();
			idleFor(500);
			assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);
			// The answer is sent only after the user has left, so the reply reaches a screen that
			// is no longer shown.
			answer(aSlow, "{\"response\":{\"response_code\":\"1\",\"response_msg\":\"OK\"},\"filter_info\":[{\"title\":\"India\",\"id\":\"1\"}]}");
		}
		// Twenty rounds of idling the main looper and sleeping in real time give the background
		// call time to finish and its result time to be delivered; the screen must not change.
		for (int i = 0; i < 20; i++)
		{
			idleFor(100);
			Thread.sleep(50);
		}
		assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);
	}

	@Test
	public void dashboardStopsAskingForTheLocationWhileAway() throws Exception
	{
		// Job 4: no fix yet; the GPS request stops while the app is away and starts on return
		fixAt(11.02, 76.96);
		LocationManager aManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// With no last known GPS position, the dashboard has no fix and keeps a location listener
		// registered.
		shadowOf(aManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MHASession aSession = new MHASession(context());
		aSession.putIsAppTourVisited(true);
		aSession.putIsCountryCitySelected(true);
		// MHAScreenInitial is built first and the intent it starts is used to build MHAScreenMain,
		// so the main activity starts the way a launch would.
		ActivityController<MHAScreenInitial> aInitial = Robolectric.buildActivity(MHAScreenInitial.class).setup();
		waitFor("the main screen to start", () -> shadowOf(aInitial.get()).peekNextStartedActivity() != null);
		ActivityController<MHAScreenMain> aMain = Robolectric.buildActivity(MHAScreenMain.class,
				shadowOf(aInitial.get()).getNextStartedActivity()).setup();
		// Exactly one listener is registered while running; pausing removes it and resuming adds
		// exactly one back.
		assertEquals(1, shadowOf(aManager).getLocationUpdateListeners().size());
		aMain.pause();
		assertTrue(shadowOf(aManager).getLocationUpdateListeners().isEmpty());
		aMain.resume();
		assertEquals(1, shadowOf(aManager).getLocationUpdateListeners().size());
	}

	@Test
	public void backOnAWebPageGoesBackOnePage() throws Exception
	{
		// Jobs 19 and 23: one Back press on About and on the sign-up page goes back one page
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.myFooterSettingBtn);
		click(view(aMain, R.id.screen_setting_LAY_about));
		assertBackGoesOnePage(aMain, view(aMain, R.id.screen_webview_WV));
		aMain.onBackPressed();
		idleFor(500);
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		// The sign-up page is reached from the log-in screen that My Account shows when nobody is
		// logged in.
		click(view(aMain, R.id.screen_login_main_BTN_signup));
		assertBackGoesOnePage(aMain, view(aMain, R.id.screen_signup_WEB_signup));
	}

	private static void assertBackGoesOnePage(MHAScreenMain aMain, WebView aPage)
	{
		// Three history entries give the page somewhere to go back to, so the check can tell one
		// step back from several.
		shadowOf(aPage).pushEntryToHistory("http://127.0.0.1:18080/one");
		shadowOf(aPage).pushEntryToHistory("http://127.0.0.1:18080/two");
		shadowOf(aPage).pushEntryToHistory("http://127.0.0.1:18080/three");
		// A press reaches the page's key listener as a key down and a key up; the WebView
		// under Robolectric doesn't pass dispatched keys on to it.
		View.OnKeyListener aKeys = ReflectionHelpers.getField(ReflectionHelpers.getField(aPage, "mListenerInfo"), "mOnKeyListener");
		aKeys.onKey(aPage, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		aKeys.onKey(aPage, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idleFor(500);
		// A key down and a key up together must make exactly one goBack call.
		assertEquals(1, shadowOf(aPage).getGoBackInvocations());
	}

	/** Answers the next call that reaches aServer with aBody, once its request has been read. */
	private static void answer(ServerSocket aServer, String aBody) throws Exception
	{
		// accept() gives up with a SocketTimeoutException if no call arrives within 30 seconds.
		aServer.setSoTimeout(30000);
		try (Socket aCall = aServer.accept())
		{
			BufferedReader aRequest = new BufferedReader(new InputStreamReader(aCall.getInputStream(), "UTF-8"));
			// Request lines are read up to the empty line that ends the headers, so the reply is
			// written only after the request has arrived.
			while (!aRequest.readLine().isEmpty())
				;
			// The reply has no Content-Length; "Connection: close" and the socket closing at the
			// end of the try block mark where the body ends.
			aCall.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n" + aBody).getBytes("UTF-8"));
		}
	}

	private static void pick(FragmentActivity aActivity, int aListId, String aText)
	{
		ListView aList = view(aActivity, aListId);
		// Rows are matched by the text of their adapter item, and the first match is clicked with
		// a row view built by the adapter; if no item matches, the test fails.
		for (int i = 0; i < aList.getAdapter().getCount(); i++)
		{
			if (aText.equals(String.valueOf(aList.getAdapter().getItem(i))))
			{
				aList.performItemClick(aList.getAdapter().getView(i, null, aList), i, i);
				idleFor(500);
				return;
			}
		}
		fail("no row " + aText);
	}

	private static String shown(FragmentActivity aActivity)
	{
		// An empty label leaves nothing between its bars, so a result with no state reads as
		// "India||Alappuzha".
		return ((TextView) view(aActivity, R.id.screen_setting_change_country_city_TXT_country)).getText() + "|"
				+ ((TextView) view(aActivity, R.id.screen_setting_change_country_city_TXT_state)).getText() + "|"
				+ ((TextView) view(aActivity, R.id.screen_setting_change_country_city_TXT_city)).getText();
	}
}

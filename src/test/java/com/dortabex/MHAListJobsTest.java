/*
 * Drives the app's hospital, clinic, diagnostics, doctor and blood-bank lists end to end under
 * Robolectric, against the backend held in myServer. A fixed GPS position is set before every
 * test. Each test starts the main activity as a returning user and taps through dashboard buttons,
 * popups and rows. It then checks the adapter's DetailInfo items, the started intents, the
 * recently_viewed_info table or the server's JSON state. Helpers read items through the adapter
 * rather than the visible children, so rows scrolled out of view still count. popup() reads the
 * latest popup window, so a popup must be opened before it is read.
 */
package com.dortabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortabex.screen.MHAScreenAllReviewScreen;
import com.dortabex.screen.MHAScreenCommonDetailsManager;
import com.dortabex.screen.MHAScreenCommonListManager;
import com.dortabex.screen.MHAScreenFilters;
import com.dortabex.screen.MHAScreenGalleryView;
import com.dortabex.screen.MHAScreenHospitalsList;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenNearBy;
import com.dortabex.screen.MHAScreenRouteMap;
import com.dortabex.webservice.MHAReturnValues.DetailInfo;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import backend.MHABackendServer;

public class MHAListJobsTest extends MHATestBase
{
	/**
	 * Runs before every test, so each starts from this fix; a test that needs another place calls
	 * fixAt again itself.
	 */
	@Before
	public void fixInCoimbatore()
	{
		fixAt(11.0168, 76.9558);
	}

	/** Job 1: the hospital list pages on scroll, filters by name, sorts; its row actions and row tap. */
	@Test
	public void hospitalListPagesFiltersSortsAndOpensARow() throws Exception
	{
		// openList waits for exactly seven adapter items, so a change in page size or in the
		// server's seed count fails here before any other check.
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		// true makes assertDescending compare ratings parsed as floats, so equal neighbours pass
		// and an unparsable rating throws NumberFormatException rather than failing an assertion.
		assertDescending(items(aMain), true);
		assertEquals("Peelamedu Heart Institute", names(aMain).get(0));

		// The idle gives the typed filter time to apply; clearing the text afterwards must bring
		// all seven items back, so filtering hides loaded items without discarding them.
		type(aMain, R.id.screen_nearby_EDT_search, "eye");
		idleFor(300);
		assertEquals(Arrays.asList("Kovai Eye Care Hospital"), names(aMain));
		type(aMain, R.id.screen_nearby_EDT_search, "");
		idleFor(300);
		assertEquals(7, names(aMain).size());

		// The option's text is found and its parent clicked, because the clickable row is the
		// container of the text, not the text itself.
		click(view(aMain, R.id.layout_header_filter_LAY_sort));
		click((View) findText(popup(), "Most reviewed").getParent());
		click(findText(popup(), "Apply"));
		// The sorted list is reloaded asynchronously, so the test waits on a condition instead of
		// a fixed idle.
		waitFor("the list sorted by reviews", () -> items(aMain).size() == 7 && names(aMain).get(0).startsWith("Kovai Lakshmi"));
		// false switches assertDescending to review counts parsed as integers.
		assertDescending(items(aMain), false);

		// row(aMain) is the first visible child, which after the sort is the most-reviewed item;
		// its distance comes from the fix set before the test.
		assertEquals("1 km", ((TextView) row(aMain).findViewById(R.id.inflate_listitem_hospital_TXT_distance)).getText());
		click(row(aMain).findViewById(R.id.inflate_listitem_hospital_LAY_call));
		// The call action first shows a confirmation dialog, and only its positive button starts
		// the ACTION_CALL intent checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(300);
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// checked once and later reads see only newer ones.
		Intent aCall = shadowOf(aMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0422 254 0101", aCall.getAction() + " " + aCall.getDataString());
		click(row(aMain).findViewById(R.id.inflate_listitem_hospital_LAY_email));
		// The email action starts a chooser, so the mail intent is the one wrapped in its
		// EXTRA_INTENT.
		Intent aMail = shadowOf(aMain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", aMail.getType());
		assertArrayEquals(new String[] { "care@kovailakshmi.example" }, aMail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Actions and screens are paired by index: each action must open its screen with this
		// row's HOSPITAL_ID, and back returns to the list so row(aMain) finds the same row again.
		int[] aActions = { R.id.inflate_listitem_hospital_LAY_get_direction, R.id.inflate_listitem_hospital_LAY_image,
				R.id.inflate_listitem_hospital_TXT_total_reviews };
		Class<?>[] aScreens = { MHAScreenRouteMap.class, MHAScreenGalleryView.class, MHAScreenAllReviewScreen.class };
		for (int i = 0; i < aActions.length; i++)
		{
			click(row(aMain).findViewById(aActions[i]));
			assertEquals(aScreens[i], currentScreen(aMain).getClass());
			assertEquals("101", currentScreen(aMain).getArguments().getString("HOSPITAL_ID"));
			aMain.onBackPressed();
			idleFor(500);
		}

		ListView aList = view(aMain, R.id.screen_nearby_LST_list);
		// Tapping the row as a list item opens the details screen, and the item is recorded in the
		// app's recently_viewed_info table, checked below.
		aList.performItemClick(row(aMain), 0, 0);
		waitFor("the details screen", () -> currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		assertTrue(currentScreen(aMain).getArguments().getString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS)
				.contains("\"HospitalInfoId\":\"101\""));
		// The database file is opened directly, read-only, by its path; both the cursor and the
		// database are closed afterwards.
		SQLiteDatabase aDatabase = SQLiteDatabase.openDatabase(context().getDatabasePath("ang_mha.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor aViewed = aDatabase.rawQuery("SELECT category_name, category_type, city FROM recently_viewed_info WHERE category_id = ?",
				new String[] { "101" });
		assertTrue(aViewed.moveToFirst());
		// The three columns are joined with | so one assertion compares them all.
		assertEquals("Kovai Lakshmi Multispeciality Hospital|1|Coimbatore", aViewed.getString(0) + "|" + aViewed.getString(1) + "|"
				+ aViewed.getString(2));
		aViewed.close();
		aDatabase.close();
	}

	/** Job 1: the filters screen (types 1, 2, 3, 8, 9, 10) narrows each category's list. */
	@Test
	public void filtersScreenNarrowsEachCategoryList() throws Exception
	{
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		// choose sets one filter in the filter popup, and apply submits it and waits for exactly
		// these names in this order.
		choose(aMain, R.id.inflate_popup_window_filters_filter_LAY_hospital_type, "Hospital Types", "Multi-speciality");
		apply(aMain, "Peelamedu Heart Institute", "Kovai Lakshmi Multispeciality Hospital");
		choose(aMain, R.id.inflate_popup_window_filters_filter_LAY_speciality, "Speciality Types", "Neurology");
		// Speciality and area set together narrow the list to a single item, so the two filters
		// combine rather than replace each other.
		choose(aMain, R.id.inflate_popup_window_filters_filter_LAY_area, "Areas", "RS Puram");
		apply(aMain, "Kovai Lakshmi Multispeciality Hospital");

		int aType = R.id.inflate_popup_window_filters_filter_LAY_hospital_type, aSpeciality = R.id.inflate_popup_window_filters_filter_LAY_speciality;
		// Each row holds a dashboard button, the filter row to open, the filter screen's expected
		// title, the option to pick, and the only name expected after applying.
		Object[][] aOthers = { { R.id.screen_dash_board_BTN_clinics, aType, "Clinic Types", "Skin Clinic", "Clearskin Clinic" },
				{ R.id.screen_dash_board_BTN_dianostics, aType, "Diagnostics Types", "Pathology Lab", "Precision Pathology Lab" },
				{ R.id.screen_dash_board_BTN_doctors, aSpeciality, "Speciality Types", "Paediatrician", "Dr. Karthik Raj" },
				{ R.id.screen_dash_board_BTN_bloodbank, R.id.inflate_popup_window_filters_filter_LAY_area, "Areas", "Gandhipuram",
						"Lifeline Blood Bank" } };
		for (Object[] aOther : aOthers)
		{
			// Back leaves the current list for the dashboard before the next category's button is
			// tapped.
			aMain.onBackPressed();
			idleFor(500);
			click(view(aMain, (Integer) aOther[0]));
			// More than one item shows the unfiltered first page has arrived, so the single result
			// after apply is a real narrowing.
			waitFor("the first page", () -> items(aMain).size() > 1);
			choose(aMain, (Integer) aOther[1], (String) aOther[2], (String) aOther[3]);
			apply(aMain, (String) aOther[4]);
		}
	}

	/** Job 2: Nearby takes a GPS fix, reverse-geocodes its city, lists within the seek bar's distance, switches category. */
	@Test
	public void nearbyListsAroundTheFixWithinTheDistanceAndSwitchesCategory() throws Exception
	{
		// This fix replaces the one set before the test and is set before the main activity
		// starts.
		fixAt(13.0827, 80.2707);
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.findViewById(R.id.layout_footer_RDBTN_nearby));
		expectRows(aMain, "Marina Multispeciality Hospital", "Anna Nagar General Hospital", "Mylapore Children Hospital");
		// CURRENT_CITY is a static field filled from the reverse-geocoded fix; it is read only
		// after the rows have arrived.
		assertEquals("Chennai", MHAScreenNearBy.CURRENT_CITY);

		// Setting the seek bar to 7 updates its label at once, but the distance filter is applied
		// only when filter_location is clicked.
		click(view(aMain, R.id.layout_header_filter_LAY_location));
		((SeekBar) popup().findViewById(R.id.seekbar)).setProgress(7);
		assertEquals("+7 Kms", ((TextView) popup().findViewById(R.id.kms)).getText().toString());
		click(popup().findViewById(R.id.filter_location));
		// The narrower distance drops the first row and keeps the other two in their order; the
		// second visible child shows its distance.
		expectRows(aMain, "Anna Nagar General Hospital", "Mylapore Children Hospital");
		assertEquals("5 km", ((TextView) ((ListView) view(aMain, R.id.screen_nearby_LST_list)).getChildAt(1)
				.findViewById(R.id.inflate_listitem_hospital_TXT_distance)).getText().toString());

		// The header popup switches Nearby to another category, and after apply the list reloads
		// with blood banks only.
		click(view(aMain, R.id.inflate_header_main_normal_BTN_popup));
		click(popup().findViewById(R.id.inflate_popup_nearby_filter_LAY_bloodbank));
		click(popup().findViewById(R.id.inflate_popup_nearby_filter_BTN_apply));
		expectRows(aMain, "Chennai Central Blood Bank");
	}

	/** Job 3: the Search tab sends the header text for the chosen category to the server. */
	@Test
	public void searchTabFindsTheTypedTextInTheChosenCategory() throws Exception
	{
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.findViewById(R.id.layout_footer_RDBTN_search));
		type(aMain, R.id.inflate_header_search_EDT_search, "cardio");
		// The long idle gives the typed text time to be sent before the rows are checked.
		idleFor(1500);
		expectRows(aMain, "Kovai Lakshmi Multispeciality Hospital", "Peelamedu Heart Institute");
		click(view(aMain, R.id.screen_search_RDBTN_doctors));
		// Switching category empties the list at once, before any text is typed for it.
		assertEquals(0, names(aMain).size());
		// The same text is typed again so the search goes out for the newly chosen doctor
		// category.
		type(aMain, R.id.inflate_header_search_EDT_search, "cardio");
		idleFor(1500);
		expectRows(aMain, "Dr. Arun Kumar");
	}

	/** Job 3's harmless mistake: a search that matches nothing says so. */
	@Test
	public void searchWithNoMatchShowsNoRecordsFound() throws Exception
	{
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.findViewById(R.id.layout_footer_RDBTN_search));
		type(aMain, R.id.inflate_header_search_EDT_search, "zzz");
		idleFor(1500);
		TextView aNoRecords = view(aMain, R.id.screen_nearby_TXT_no_records);
		// The message is waited on by visibility, then its text must quote the typed term and the
		// list must hold no DetailInfo items.
		waitFor("the no-records message", () -> aNoRecords.isShown());
		assertEquals("No records found for \"zzz\"", aNoRecords.getText().toString());
		assertEquals(0, names(aMain).size());
	}

	/** Job 4: a marker for every loaded item, a place search keeping those within 5 km, the info window opening details. */
	@Test
	@Config(shadows = PlaceGeocoder.class)
	public void mapShowsEveryItemSearchesAPlaceAndOpensDetails() throws Exception
	{
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		// The names are captured before the map opens, so the markers can be compared with the
		// list's order.
		List<String> aAll = names(aMain);
		click(view(aMain, R.id.inflate_header_main_normal_BTN_map));
		ViewGroup aMap = (ViewGroup) aMain.getSupportFragmentManager().findFragmentById(R.id.screen_map_result_MAP).getView();
		// One marker per loaded item, in list order, is awaited, since markers are added after the
		// map fragment's view exists.
		waitFor("the markers", () -> markers(aMap).size() == 7);
		assertEquals(aAll, markers(aMap));
		// The title counts the loaded items and names their category.
		assertEquals("7 Hospitals", text(aMain, R.id.inflate_header_footer_review_back_button_TXT_title));

		// With the PlaceGeocoder shadow, this name resolves to one address, and the filter keeps
		// only the two markers near it out of seven.
		type(aMain, R.id.screen_map_result_ET_search, "Singanallur");
		click(view(aMain, R.id.screen_map_result_BTN_filter));
		assertEquals(Arrays.asList("Peelamedu Heart Institute", "Singanallur Bone and Joint Hospital"), markers(aMap));
		// A marker's title text is a prefix, ##, then the name; clicking it opens its info window,
		// whose View details link opens the details screen.
		click(findText(aMap, "6##Singanallur Bone and Joint Hospital"));
		click(findText(aMap, "View details"));
		assertTrue(currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		assertTrue(currentScreen(aMain).getArguments().getString(MHAScreenCommonDetailsManager.BUNDLE_DETAILS)
				.contains("\"HospitalInfoId\":\"107\""));
	}

	/** Job 1: on a Wi-Fi-only device (no mobile network) the list loads, and a row whose item has no location keeps its actions. */
	@Test
	public void wifiOnlyDeviceListsAndARowWithoutALocationKeepsItsActions() throws Exception
	{
		// Mobile network info is removed and Wi-Fi set connected, so the list must load with Wi-Fi
		// alone.
		ShadowConnectivityManager aNetworks = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
		aNetworks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		aNetworks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Item 103's location is blanked on the server before the list loads, so that item arrives
		// with no location.
		for (JsonElement aOrg : myServer.state().getAsJsonArray("organizations"))
			if (aOrg.getAsJsonObject().get("id").getAsString().equals("103"))
				aOrg.getAsJsonObject().addProperty("location", "");
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		// The row is found by its visible text; its get-direction action is hidden, yet email
		// still starts its chooser.
		View aRow = row((ListView) view(aMain, R.id.screen_nearby_LST_list), "Peelamedu Heart Institute");
		assertFalse(aRow.findViewById(R.id.inflate_listitem_hospital_LAY_get_direction).isShown());
		click(aRow.findViewById(R.id.inflate_listitem_hospital_LAY_email));
		Intent aMail = shadowOf(aMain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", aMail.getType());
	}

	@Implements(Geocoder.class)
	public static class PlaceGeocoder
	{
		@Implementation
		protected List<Address> getFromLocationName(String aName, int aMax)
		{
			Address aPlace = new Address(Locale.US);
			aPlace.setLatitude(10.9998);
			aPlace.setLongitude(77.0319);
			return aName.equalsIgnoreCase("singanallur") ? Arrays.asList(aPlace) : new ArrayList<Address>();
		}
	}

	/** Job 1's edges: a tap on the loading footer opens nothing; offline at the end of a fully loaded list no alert pops. */
	@Test
	public void listLoadingFooterOpensNothingAndTheEndOfAFullListShowsNoOfflineAlert() throws Exception
	{
		// The list is loaded once and left, so the second open below starts a fresh load while
		// background work is held.
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		aMain.onBackPressed();
		idleFor(500);
		// The latch is counted down in finally, so a failing step cannot leave the serial executor
		// blocked for later tests.
		CountDownLatch aHold = holdBackgroundWork();
		ListView aList;
		try
		{
			click(view(aMain, R.id.screen_dash_board_BTN_hospital));
			aList = view(aMain, R.id.screen_nearby_LST_list);
			// Selecting the last position scrolls to the loading footer shown while the held page
			// cannot arrive.
			aList.setSelection(aList.getCount() - 1);
			idleFor(500);
			View aFooter = row(aList, "Loading...");
			// The footer is tapped at its own position; afterwards the screen must still be the
			// hospitals list.
			aList.performItemClick(aFooter, aList.getPositionForView(aFooter), 0);
			idleFor(500);
		}
		finally
		{
			aHold.countDown();
		}
		// The real sleep lets the released background task run off the main thread; the idle then
		// runs the result it posted.
		Thread.sleep(1000);
		idleFor(1000);
		// Once the load completes, the footer is gone because the list has reached its end.
		assertNull(row(aList, "Loading..."));
		assertTrue(currentScreen(aMain) instanceof MHAScreenHospitalsList);

		ConnectivityManager aManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set disconnected, then the list is scrolled to the top and back
		// to the end; with the list full, no offline banner may appear.
		for (int aType : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(aManager).setNetworkInfo(aType, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, aType, 0, true,
					NetworkInfo.State.DISCONNECTED));
		aList.setSelection(0);
		idleFor(300);
		aList.setSelection(aList.getCount() - 1);
		idleFor(300);
		assertEquals("", bannerText(aMain));
	}

	/** Job 1's filter screen: the chosen option keeps its tick through a redraw; a second tap clears it, a third chooses it again. */
	@Test
	public void filterOptionKeepsItsTickAndCanBeClearedAndChosenAgain() throws Exception
	{
		MHAScreenMain aMain = openList(R.id.screen_dash_board_BTN_hospital, 7);
		click(view(aMain, R.id.layout_header_filter_LAY_filters));
		click(popup().findViewById(R.id.inflate_popup_window_filters_filter_LAY_area));
		ListView aList = view(aMain, R.id.screen_setting_filter_LST_filter);
		// The same option is tapped three times, so the expected selection goes chosen, cleared,
		// chosen; a cleared selection reads as the empty string.
		for (String aChosen : new String[] { "RS Puram", "", "RS Puram" })
		{
			tapRow(aList, "RS Puram");
			// Typing a search term redraws the rows, so the tick is checked after a redraw and not
			// only right after the tap.
			type(aMain, R.id.screen_setting_filter_EDT_search_filter, "puram");
			idleFor(300);
			// The selection is read from a static getter on MHAScreenCommonListManager, not from
			// the row.
			assertEquals(aChosen, MHAScreenCommonListManager.getAreaSelectionType());
			// The tick image is GONE when cleared and VISIBLE when chosen.
			assertEquals(aChosen.isEmpty() ? View.GONE : View.VISIBLE,
					row(aList, "RS Puram").findViewById(R.id.inflate_adpater_list_IMG_content).getVisibility());
		}
	}

	/** Job 2's edges: a failed address lookup offers a retry, and the retried lookup keeps an accented city name. */
	@Test
	public void nearbyOffersARetryForAFailedAddressLookupAndReadsTheAnswerAsUtf8() throws Exception
	{
		// Reflection reaches the backend's private HttpServer so a context can be added at run
		// time.
		Field aField = MHABackendServer.class.getDeclaredField("myServer");
		aField.setAccessible(true);
		HttpServer aHttp = (HttpServer) aField.get(myServer);
		// The geocode path closes each exchange without a response, so the address lookup fails.
		aHttp.createContext("/maps/api/geocode/json", aExchange -> aExchange.close());
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.findViewById(R.id.layout_footer_RDBTN_nearby));
		// The wait ends on whichever outcome comes first, and the assertion then requires the
		// retry view, so a list appearing instead fails here.
		waitFor("the list or the retry view", () -> names(aMain).size() > 0 || aMain.isTapToRefreshVisible());
		assertTrue(aMain.isTapToRefreshVisible());
		// A failed lookup leaves CURRENT_CITY empty.
		assertEquals("", MHAScreenNearBy.CURRENT_CITY);

		aHttp.removeContext("/maps/api/geocode/json");
		myServer.state().getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("title", "Coimbator\u00e9");
		click(view(aMain, R.id.screen_fragment_main_LAY_tap_refresh));
		waitFor("the city", () -> MHAScreenNearBy.CURRENT_CITY.length() > 0);
		assertEquals("Coimbator\u00e9", MHAScreenNearBy.CURRENT_CITY);
	}

	/** Job 3's edge: a search still running when the category changes never lands in the new category's list. */
	@Test
	public void searchStillRunningWhenTheCategoryChangesLeavesTheNewListEmpty() throws Exception
	{
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.findViewById(R.id.layout_footer_RDBTN_search));
		// Background work is held so the search cannot complete before the category is switched.
		CountDownLatch aHold = holdBackgroundWork();
		try
		{
			type(aMain, R.id.inflate_header_search_EDT_search, "cardio");
			idleFor(1500);
			click(view(aMain, R.id.screen_search_RDBTN_doctors));
		}
		finally
		{
			// Counted down in finally so the executor is released even if a step fails.
			aHold.countDown();
		}
		// After release, the old search's result arrives while doctors is chosen, and the list
		// must stay empty.
		Thread.sleep(1000);
		idleFor(300);
		assertEquals(0, names(aMain).size());
	}

	/** Holds the app's background tasks, which AsyncTask runs one at a time, until the latch is counted down. */
	private static CountDownLatch holdBackgroundWork()
	{
		CountDownLatch aHold = new CountDownLatch(1);
		AsyncTask.execute(() -> {
			try
			{
				aHold.await();
			}
			catch (InterruptedException aIgnored)
			{
			}
		});
		return aHold;
	}

	/**
	 * Starts as a returning user, taps the dashboard button and waits until the adapter holds
	 * exactly aCount DetailInfo items; fewer or more never end the wait.
	 */
	private static MHAScreenMain openList(int aButton, int aCount) throws Exception
	{
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(view(aMain, aButton));
		waitFor("both pages of " + aCount + " rows", () -> items(aMain).size() == aCount);
		return aMain;
	}

	/**
	 * Opens the filter popup, opens row aRowId and checks its title; performItemClick needs the
	 * list's direct child, so the loop climbs parents from the option's text. Close returns to the
	 * list.
	 */
	private static void choose(MHAScreenMain aMain, int aRowId, String aTitle, String aOption) throws Exception
	{
		click(view(aMain, R.id.layout_header_filter_LAY_filters));
		click(popup().findViewById(aRowId));
		assertTrue(currentScreen(aMain) instanceof MHAScreenFilters);
		assertEquals(aTitle, text(aMain, R.id.screen_setting_filter_TXT_filter));
		ListView aList = view(aMain, R.id.screen_setting_filter_LST_filter);
		waitFor("the filter options", () -> findText(aList, aOption) != null);
		View aRow = findText(aList, aOption);
		while (aRow.getParent() != aList)
			aRow = (View) aRow.getParent();
		aList.performItemClick(aRow, aList.getPositionForView(aRow), 0);
		idleFor(300);
		click(view(aMain, R.id.layout_header_normal_TXT_close));
	}

	/**
	 * Clicks apply in the latest popup, the filter popup reopened by the last choose, then waits
	 * for the exact names.
	 */
	private static void apply(MHAScreenMain aMain, String... aNames) throws Exception
	{
		click(popup().findViewById(R.id.inflate_popup_window_filters_filter_BTN_apply));
		expectRows(aMain, aNames);
	}

	/**
	 * List.equals compares order as well as content, so the rows must come in this order; with no
	 * names it waits for an empty list.
	 */
	private static void expectRows(MHAScreenMain aMain, String... aNames) throws Exception
	{
		waitFor("the rows " + Arrays.toString(aNames), () -> names(aMain).equals(Arrays.asList(aNames)));
	}

	/**
	 * Returns the content view of the most recent popup window shown anywhere in the application.
	 */
	private static View popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * getChildAt(0) is the first visible row, which after scrolling is not adapter position 0.
	 */
	private static View row(MHAScreenMain aMain)
	{
		return ((ListView) view(aMain, R.id.screen_nearby_LST_list)).getChildAt(0);
	}

	/**
	 * Checks each neighbouring pair, so an empty or one-item list passes; for example ratings 4.5
	 * then 4.5 pass, 4.0 then 4.5 fail with the earlier item's name as the message.
	 */
	private static void assertDescending(List<DetailInfo> aItems, boolean aByRating)
	{
		for (int i = 1; i < aItems.size(); i++)
			assertTrue(aItems.get(i - 1).getHospitalName(), aByRating
					? Float.parseFloat(aItems.get(i - 1).getHospitalRating()) >= Float.parseFloat(aItems.get(i).getHospitalRating())
					: Integer.parseInt(aItems.get(i - 1).getHospitalReviewCount()) >= Integer.parseInt(aItems.get(i).getHospitalReviewCount()));
	}

	/**
	 * Reads the adapter, not the visible children, and keeps only DetailInfo entries; a missing
	 * list or adapter gives an empty list.
	 */
	private static List<DetailInfo> items(MHAScreenMain aMain)
	{
		ListView aList = view(aMain, R.id.screen_nearby_LST_list);
		List<DetailInfo> aItems = new ArrayList<DetailInfo>();
		for (int i = 0; aList != null && aList.getAdapter() != null && i < aList.getAdapter().getCount(); i++)
			if (aList.getAdapter().getItem(i) instanceof DetailInfo)
				aItems.add((DetailInfo) aList.getAdapter().getItem(i));
		return aItems;
	}

	private static List<String> names(MHAScreenMain aMain)
	{
		List<String> aNames = new ArrayList<String>();
		for (DetailInfo aItem : items(aMain))
			aNames.add(aItem.getHospitalName());
		return aNames;
	}

	/**
	 * Takes each child ViewGroup whose second child is a TextView as a marker and keeps the text
	 * after ##: a prefix, ##, then a name gives the name.
	 */
	private static List<String> markers(ViewGroup aMap)
	{
		List<String> aNames = new ArrayList<String>();
		for (int i = 0; i < aMap.getChildCount(); i++)
			if (aMap.getChildAt(i) instanceof ViewGroup && ((ViewGroup) aMap.getChildAt(i)).getChildAt(1) instanceof TextView)
				aNames.add(((TextView) ((ViewGroup) aMap.getChildAt(i)).getChildAt(1)).getText().toString().split("##")[1]);
		return aNames;
	}
}

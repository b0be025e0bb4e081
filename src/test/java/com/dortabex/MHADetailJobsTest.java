/*
 * Drives the detail, route, gallery and favourites screens of the main activity end to end under
 * Robolectric, checking what each screen shows and where its buttons lead. Every test begins with
 * start(), which fixes the device position and waits until the session stores it, then reaches an
 * item through listRow() or openDetails() and reads its views by id. Bookmarks are checked both on
 * screen and in the database through MHADBHelper, and bookmark() returns to the dashboard so one
 * test can bookmark several items in a row. Map markers, route polylines and the page indicator's
 * page are read from view tags or private fields by reflection, and swipeLeft() fakes a finger
 * drag on the pager.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortabex.adapter.MHAGalleryPagerAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.screen.MHAScreenAllReviewScreen;
import com.dortabex.screen.MHAScreenCommonDetailsManager;
import com.dortabex.screen.MHAScreenFavorite;
import com.dortabex.screen.MHAScreenGalleryDetailView;
import com.dortabex.screen.MHAScreenGalleryView;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenReviewHospital;
import com.dortabex.screen.MHAScreenRouteMap;
import com.dortabex.utilities.CirclePageIndicator;
import com.dortabex.utilities.RangeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 9-11 and 17 of the app (issue 10, second half): details, route, gallery, favourites. */
public class MHADetailJobsTest extends MHATestBase
{
	private static final String KOVAI = "Kovai Lakshmi Multispeciality Hospital";
	/**
	 * Dashboard button that opens the hospital list; it is passed as aButton to openDetails,
	 * listRow and bookmark so those helpers know which list to search for the named row.
	 */
	private static final int HOSPITALS = R.id.screen_dash_board_BTN_hospital;

	@Test
	public void detailsShowTheItemAndTheirActionsWork() throws Exception
	{
		// Job 5: list row -> details: texts, bars, reviews, thumbs, marker; call, share, bookmark, all reviews, write (gated).
		MHAScreenMain aMain = start();
		openDetails(aMain, HOSPITALS, KOVAI);
		assertEquals(KOVAI, text(aMain, R.id.inflate_details_screen_frontlayout_TXT_hospital_name));
		assertEquals("14, DB Road, RS Puram", text(aMain, R.id.inflate_details_screen_frontlayout_TXT_hospital_address));
		assertEquals("3.8", text(aMain, R.id.inflate_details_screen_frontlayout_TXT_review_rating));
		assertEquals("5 Reviews", text(aMain, R.id.inflate_details_screen_frontlayout_TXT_review_count));
		// The five bars run from the best rating to the worst, in the same order as aPercents, so
		// index i of one array pairs with index i of the other; the expected values 40+40+0+20+0
		// add up to 100.
		int[] aBars = { R.id.inflate_details_screen_backlayout_PB_excellent, R.id.inflate_details_screen_backlayout_PB_good,
				R.id.inflate_details_screen_backlayout_PB_average, R.id.inflate_details_screen_backlayout_PB_poor,
				R.id.inflate_details_screen_backlayout_PB_terrible };
		int[] aPercents = { 40, 40, 0, 20, 0 };
		for (int i = 0; i < 5; i++)
			assertEquals(aPercents[i], ((RangeView) view(aMain, aBars[i])).getPercentage());
		assertEquals("Priya Raman", text(aMain, R.id.inflate_details_screen_backlayout_TXT_recently_review_name_first));
		assertEquals("Demo User", text(aMain, R.id.inflate_details_screen_backlayout_TXT_recently_review_name_sec));
		// isShown() is true only when the view and every ancestor are visible, so these two
		// asserts check that the third thumbnail is filled and the fourth slot stays hidden.
		assertTrue(view(aMain, R.id.inflate_details_screen_backlayout_IV_third).isShown());
		assertFalse(view(aMain, R.id.inflate_details_screen_backlayout_IV_fourth).isShown());
		Marker aMarker = marker(aMain, R.id.inflate_details_screen_backlayout_MAP);
		assertEquals(KOVAI, aMarker.getTitle());
		// The latitude is compared within 1e-6, so any stored position that rounds to the same
		// four decimals passes.
		assertEquals(11.0092, aMarker.getPosition().latitude, 1e-6);
		// The item's type text must appear somewhere inside the details map fragment's view, not
		// only on the front layout.
		assertNotNull(findText(mapFragment(aMain, R.id.inflate_details_screen_backlayout_MAP).getView(), "Multi-speciality"));

		// Calling goes through a confirmation dialog; only its positive button makes the activity
		// start the call intent.
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_call));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Intent aCall = shadowOf(aMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, aCall.getAction());
		assertEquals("tel:0422 254 0101", aCall.getData().toString());

		// Sharing opens a dialog of targets; tapping a messaging row starts an intent aimed at
		// that app's package, whose text begins with the name, type and city joined by " | ".
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_seenhere));
		Dialog aShare = ShadowDialog.getLatestDialog();
		click(aShare.findViewById(R.id.inflate_dialog_select_user_image_LAY_whatsapp));
		Intent aSent = shadowOf(aMain).getNextStartedActivity();
		assertEquals("com.whatsapp", aSent.getPackage());
		assertTrue(aSent.getStringExtra(Intent.EXTRA_TEXT).startsWith(KOVAI + " | Multi-speciality | Coimbatore"));

		// The database is read directly, so the asserts check what was stored rather than the
		// button's look; two clicks on the same button store and then remove the bookmark for id
		// "101".
		MHADBHelper aDB = new MHADBHelper(context());
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_bookmark));
		assertTrue(aDB.getBookmarkDetailInfo("101"));
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_bookmark));
		assertFalse(aDB.getBookmarkDetailInfo("101"));

		assertEquals("Read all reviews (5)", text(aMain, R.id.inflate_details_screen_backlayout_TXT_read_all_review));
		// The all-reviews screen gets the item through the HOSPITAL_ID argument, which must match
		// the id that the bookmark used.
		click(view(aMain, R.id.inflate_details_screen_backlayout_TXT_read_all_review));
		assertTrue(currentScreen(aMain) instanceof MHAScreenAllReviewScreen);
		assertEquals("101", currentScreen(aMain).getArguments().getString("HOSPITAL_ID"));
		// idleFor(500) after Back lets the fragment transaction finish before the next click looks
		// up a view on the details screen.
		aMain.onBackPressed();
		idleFor(500);

		// Writing a review needs a user, so the first tap shows the log-in screen; after logging
		// in, the review form gets both the item id and the id of the user who logged in.
		click(view(aMain, R.id.inflate_details_screen_backlayout_LAY_btn));
		assertTrue(currentScreen(aMain) instanceof MHAScreenLoginMain);
		logIn(aMain, "demo", "demo123");
		waitFor("the review form", () -> currentScreen(aMain) instanceof MHAScreenReviewHospital);
		assertEquals("101", currentScreen(aMain).getArguments().getString("HOSPITAL_ID"));
		assertEquals("1", currentScreen(aMain).getArguments().getString("USER_ID"));
	}

	@Test
	public void routeFromHereToTheItemIsDrawnWithItsDistance() throws Exception
	{
		// Job 6: row's get-direction -> route map: the replacement's route from the current position, distance, marker -> details.
		MHAScreenMain aMain = start();
		// The get-direction button sits inside the list row, so it is clicked without opening the
		// details first.
		click(listRow(aMain, HOSPITALS, KOVAI).findViewById(R.id.inflate_listitem_hospital_LAY_get_direction));
		// The route is drawn after an answer arrives, so the wait covers both the screen change
		// and the first polyline being added.
		waitFor("the route", () -> currentScreen(aMain) instanceof MHAScreenRouteMap && !polylines(aMain).isEmpty());
		assertEquals(KOVAI, text(aMain, R.id.inflate_header_title_map_TXT_title));
		assertEquals("0422 254 0101", text(aMain, R.id.screen_route_map_TXT_location_phone_number));
		assertEquals("1 km", text(aMain, R.id.screen_route_map_TXT_total_distance));
		// The route has nine points: the first equals the position fixed in start() and the last
		// equals the item's position, which the end marker must share exactly.
		List<LatLng> aPoints = polylines(aMain).get(0).getOptions().getPoints();
		assertEquals(9, aPoints.size());
		assertEquals(11.0168, aPoints.get(0).latitude, 1e-5);
		assertEquals(76.9558, aPoints.get(0).longitude, 1e-5);
		assertEquals(11.0092, aPoints.get(8).latitude, 1e-5);
		assertEquals(76.9512, aPoints.get(8).longitude, 1e-5);
		Marker aEnd = marker(aMain, R.id.screen_route_MAP);
		assertEquals(KOVAI, aEnd.getTitle());
		assertEquals(aPoints.get(8).latitude, aEnd.getPosition().latitude, 1e-9);

		// The marker's info window is opened by clicking its title text, then its snippet view
		// leads to the item's details.
		View aMap = mapFragment(aMain, R.id.screen_route_MAP).getView();
		click(findText(aMap, KOVAI));
		click(aMap.findViewById(R.id.layout_map_snippet_TXT));
		waitFor("the details", () -> currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		assertEquals(KOVAI, text(aMain, R.id.inflate_details_screen_frontlayout_TXT_hospital_name));
	}

	@Test
	public void galleryGridOpensThePagerAtTheTappedPhoto() throws Exception
	{
		// Job 7: row's gallery -> grid with the header -> tap a photo -> pager at that photo, indicator follows a swipe.
		MHAScreenMain aMain = start();
		click(listRow(aMain, HOSPITALS, KOVAI).findViewById(R.id.inflate_listitem_hospital_LAY_image));
		assertTrue(currentScreen(aMain) instanceof MHAScreenGalleryView);
		assertEquals("Multi-speciality", text(aMain, R.id.screen_galleryview_TXT_hospital_type));
		assertEquals("14, DB Road, RS Puram", text(aMain, R.id.screen_galleryview_TXT_address2));
		assertEquals("3.8", text(aMain, R.id.screen_galleryview_TXT_review_rating));
		GridView aGrid = view(aMain, R.id.screen_galleryview_GRDV);
		// The grid shows three photos; performItemClick with position 1 and id 1 taps the second
		// one.
		assertEquals(3, aGrid.getChildCount());
		aGrid.performItemClick(aGrid.getChildAt(1), 1, 1);
		idleFor(500);

		assertTrue(currentScreen(aMain) instanceof MHAScreenGalleryDetailView);
		assertEquals(KOVAI, text(aMain, R.id.screen_gallery_detail_view_TXT_hospital_name));
		assertEquals("3.8", text(aMain, R.id.screen_gallery_detail_view_TXT_review_rating));
		assertEquals("5 Reviews", text(aMain, R.id.screen_gallery_detail_view_TXT_review_count));
		ViewPager aPager = view(aMain, R.id.screen_gallery_view_VWPGR);
		// The pager is built over the same three photos and must open at the tapped index 1, whose
		// URL ends in the second image's file name.
		assertEquals(3, aPager.getAdapter().getCount());
		assertEquals(1, aPager.getCurrentItem());
		assertTrue(((MHAGalleryPagerAdapter) aPager.getAdapter()).getGalleryInfo(1).getGalleryUrl().endsWith("/images/h101b.png"));
		// indicatorPage reads the indicator's own field, so these asserts check that the indicator
		// follows the pager and not only that the pager moved.
		assertEquals(1, indicatorPage(aMain));
		// One left swipe moves the pager from index 1 to index 2, and the indicator must follow it
		// to page 2.
		swipeLeft(aPager);
		assertEquals(2, aPager.getCurrentItem());
		assertEquals(2, indicatorPage(aMain));
	}

	@Test
	public void favouritesGroupTheBookmarksAndOpenTheirDetails() throws Exception
	{
		// Job 8: bookmark a hospital and a doctor, Dashboard heart -> grouped under headers, category popup, row action, tap -> details.
		MHAScreenMain aMain = start();
		// One hospital and one doctor are bookmarked so the favourites list has one row under each
		// of two headers.
		bookmark(aMain, HOSPITALS, KOVAI);
		bookmark(aMain, R.id.screen_dash_board_BTN_doctors, "Dr. Arun Kumar");

		click(view(aMain, R.id.layout_header_dashboard_IMG_favorite));
		waitFor("the favourites", () -> currentScreen(aMain) instanceof MHAScreenFavorite
				&& findText(view(aMain, R.id.screen_favorite_LV), KOVAI) != null);
		// aList is kept across later screens; the counts after each Back press check that this
		// same list was refreshed in place.
		ListView aList = view(aMain, R.id.screen_favorite_LV);
		assertEquals(2, aList.getAdapter().getCount());
		assertNotNull(findText(aList, "Hospitals"));
		assertNotNull(findText(aList, "Doctors"));

		// The header arrow opens a category popup; choosing doctors filters the list to one row,
		// and choosing all restores both rows.
		click(view(aMain, R.id.layout_inflate_header_back_button_BTN_arrow));
		View aPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(aPopup.findViewById(R.id.inflate_popup_all_review_LAY_doctors));
		assertEquals(1, aList.getAdapter().getCount());
		assertNotNull(findText(aList, "Dr. Arun Kumar"));
		click(view(aMain, R.id.layout_inflate_header_back_button_BTN_arrow));
		click(aPopup.findViewById(R.id.inflate_popup_all_review_LAY_all));
		assertEquals(2, aList.getAdapter().getCount());

		// The total-reviews text in a favourites row opens a screen whose CATEGORY_VIEW_TYPE is
		// "1" for a hospital, with the item's id.
		click(row(aList, KOVAI).findViewById(R.id.inflate_listitem_hospital_TXT_total_reviews));
		assertEquals("1", currentScreen(aMain).getArguments().getString("CATEGORY_VIEW_TYPE"));
		assertEquals("101", currentScreen(aMain).getArguments().getString("HOSPITAL_ID"));
		aMain.onBackPressed();
		idleFor(500);
		// The image in a favourites row opens the gallery with the same address and rating as the
		// list did.
		click(row(aList, KOVAI).findViewById(R.id.inflate_listitem_hospital_LAY_image));
		assertTrue(currentScreen(aMain) instanceof MHAScreenGalleryView);
		assertEquals("14, DB Road, RS Puram", text(aMain, R.id.screen_galleryview_TXT_address2));
		assertEquals("3.8", text(aMain, R.id.screen_galleryview_TXT_review_rating));
		aMain.onBackPressed();
		idleFor(500);

		View aRow = row(aList, KOVAI);
		// performItemClick needs the row's adapter position, which getPositionForView finds from
		// the row view itself.
		aList.performItemClick(aRow, aList.getPositionForView(aRow), 0);
		waitFor("the details", () -> currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		idleFor(500);
		assertEquals(KOVAI, text(aMain, R.id.inflate_details_screen_frontlayout_TXT_hospital_name));
		assertEquals(40, ((RangeView) view(aMain, R.id.inflate_details_screen_backlayout_PB_excellent)).getPercentage());
		// Removing the bookmark from the details screen must also remove the row from the
		// favourites once Back returns there, leaving only the doctor.
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_bookmark));
		aMain.onBackPressed();
		idleFor(500);
		assertEquals(1, aList.getAdapter().getCount());
		assertNull(findText(aList, KOVAI));
	}

	@Test
	public void detailsHeaderFollowsTheScrollAndFitsItsWidth() throws Exception
	{
		// Job 5: scrolling pushes the header up, back brings it down, and on again pushes it up from where it is.
		MHAScreenMain aMain = start();
		openDetails(aMain, HOSPITALS, KOVAI);
		// Child 1 of the details container is the front layout; its right edge must lie 30 pixels
		// past its measured width.
		View aFront = ((ViewGroup) view(aMain, R.id.screen_hospital_details_DET_main)).getChildAt(1);
		assertEquals(aFront.getMeasuredWidth() + 30, aFront.getRight());
		ScrollView aScroll = view(aMain, R.id.screen_hospital_details_LAY_scroll);
		// The scroll goes down to 100, back up to 70, then down again to 90, and each time the
		// header's translation must equal minus the scroll, for example -70 after the second step.
		int[] aScrolls = { 100, 70, 90 };
		for (int aY : aScrolls)
		{
			aScroll.scrollTo(0, aY);
			// Calling the observer's dispatch directly makes the registered scroll listeners run
			// right after scrollTo.
			ReflectionHelpers.callInstanceMethod(aScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
			assertEquals(-aY, aFront.getTranslationY(), 0);
		}
	}

	@Test
	public void favouriteWithNoStoredLocationStillShowsItsRatingAndReviews() throws Exception
	{
		// Job 8's edge: an item the server gives no location is bookmarked; its favourites row is filled all the same.
		myServer.state().getAsJsonArray("organizations").get(0).getAsJsonObject().addProperty("location", "");
		MHAScreenMain aMain = start();
		bookmark(aMain, HOSPITALS, KOVAI);
		click(view(aMain, R.id.layout_header_dashboard_IMG_favorite));
		waitFor("the favourite", () -> currentScreen(aMain) instanceof MHAScreenFavorite
				&& findText(view(aMain, R.id.screen_favorite_LV), KOVAI) != null);
		View aRow = row(view(aMain, R.id.screen_favorite_LV), KOVAI);
		// The row still shows its review count, while the get-direction button stays hidden
		// because there is no location to route to.
		assertEquals("5 Reviews", ((TextView) aRow.findViewById(R.id.inflate_listitem_hospital_TXT_total_reviews)).getText().toString());
		assertFalse(aRow.findViewById(R.id.inflate_listitem_hospital_LAY_get_direction).isShown());
	}

	/** Opens an item's details from the dashboard, bookmarks it, and goes back to the dashboard. */
	private static void bookmark(MHAScreenMain aMain, int aButton, String aName) throws Exception
	{
		// Two Back presses leave the details screen and then the list, so the next call starts
		// from the dashboard again.
		openDetails(aMain, aButton, aName);
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_bookmark));
		aMain.onBackPressed();
		aMain.onBackPressed();
		idleFor(500);
	}

	private static MHAScreenMain start() throws Exception
	{
		// The position is fixed before the activity starts, and the wait ends only when the
		// session holds a non-empty current location, so lists and routes have a position to work
		// from.
		fixAt(11.0168, 76.9558);
		MHAScreenMain aMain = startAsReturningUser();
		waitFor("the current position", () -> new MHASession(context()).getCurrentLocation().length() > 0);
		return aMain;
	}

	private static View listRow(MHAScreenMain aMain, int aButton, String aName) throws Exception
	{
		click(view(aMain, aButton));
		// The wait needs both the list view and a row with the name, since the rows are filled
		// after the data arrives.
		waitFor("the list", () -> view(aMain, R.id.screen_nearby_LST_list) != null
				&& findText(view(aMain, R.id.screen_nearby_LST_list), aName) != null);
		return row(view(aMain, R.id.screen_nearby_LST_list), aName);
	}

	private static SupportMapFragment mapFragment(MHAScreenMain aMain, int aId)
	{
		return (SupportMapFragment) aMain.getSupportFragmentManager().findFragmentById(aId);
	}

	private static Marker marker(MHAScreenMain aMain, int aId)
	{
		// Scans the map fragment's view for the first child whose tag is a Marker and returns that
		// marker, or null when no child has one.
		ViewGroup aMap = (ViewGroup) mapFragment(aMain, aId).getView();
		for (int i = 0; i < aMap.getChildCount(); i++)
			if (aMap.getChildAt(i).getTag() instanceof Marker)
				return (Marker) aMap.getChildAt(i).getTag();
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Polyline> polylines(MHAScreenMain aMain) throws Exception
	{
		// Reads GoogleMap's private myPolylines list by reflection from the route map fragment.
		Field aField = GoogleMap.class.getDeclaredField("myPolylines");
		aField.setAccessible(true);
		return (List<Polyline>) aField.get(mapFragment(aMain, R.id.screen_route_MAP).getMap());
	}

	private static int indicatorPage(MHAScreenMain aMain) throws Exception
	{
		// Reads the indicator's private myCurrentPage field by reflection from the view with the
		// indicator's id.
		Field aField = CirclePageIndicator.class.getDeclaredField("myCurrentPage");
		aField.setAccessible(true);
		return aField.getInt(view(aMain, R.id.screen_gallery_view_VWIND));
	}

	private static void swipeLeft(View aPager)
	{
		// Drags from 10 pixels inside the right edge in ten moves of one twelfth of the width
		// each, then lifts at x = 10; for a width of 480 the moves end at 70 and the gesture lasts
		// 110 ms.
		long aTime = SystemClock.uptimeMillis();
		float aY = aPager.getHeight() / 2f;
		aPager.dispatchTouchEvent(MotionEvent.obtain(aTime, aTime, MotionEvent.ACTION_DOWN, aPager.getWidth() - 10, aY, 0));
		for (int i = 1; i <= 10; i++)
			aPager.dispatchTouchEvent(MotionEvent.obtain(aTime, aTime + i * 10, MotionEvent.ACTION_MOVE,
					aPager.getWidth() - 10 - i * aPager.getWidth() / 12f, aY, 0));
		aPager.dispatchTouchEvent(MotionEvent.obtain(aTime, aTime + 110, MotionEvent.ACTION_UP, 10, aY, 0));
		// idleFor(1000) lets the pager finish settling on the next page before the caller reads
		// getCurrentItem().
		idleFor(1000);
	}
}

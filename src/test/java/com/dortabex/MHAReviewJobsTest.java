/*
 * Exercises the review flows against the backend: the all-reviews list with paging and sorting,
 * and the three-step hospital review with gallery photos. It also covers the doctor rating, the
 * blood bank review, the Review tab's lists, and checks of validation and an offline search. Each
 * test logs in as the demo user where a review screen needs it and submits through the UI. It then
 * reads the posted review and the organization's counters from myServer's JSON state. Gallery
 * answers MediaStore queries with files written by photo, so CustomGalleryActivity can be driven
 * and its result handed back.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortabex.screen.MHAScreenAllReviewScreen;
import com.dortabex.screen.MHAScreenCommonDetailsManager;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenReviewBloodbanks;
import com.dortabex.screen.MHAScreenReviewDoctors;
import com.dortabex.screen.MHAScreenReviewFifth;
import com.dortabex.screen.MHAScreenReviewHospital;
import com.dortabex.screen.MHAScreenReviewMain;
import com.dortabex.screen.MHAScreenReviewThird;
import com.dortabex.screen.MHAScreenSettingChangeCountryCity;
import com.dortabex.utilities.pickgallery.CustomGalleryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The review jobs: read all reviews, write a hospital review with photos, rate a doctor, review a blood bank, the Review tab. */
public class MHAReviewJobsTest extends MHATestBase
{
	/**
	 * Long enough for the hospital review's 150-character minimum, and shared so stored comments
	 * can be compared exactly.
	 */
	private static final String COMMENT = "The doctors explained the treatment plan clearly, the nurses came quickly at night and the "
			+ "rooms were spotless. Billing took a while but the staff were polite throughout our stay.";

	@Test
	public void readAllReviewsPagesAndSorts() throws Exception
	{
		// Job 12: a hospital's reviews, four a page, then the sort popup.
		MHAScreenMain aMain = startAsReturningUser();
		openDetails(aMain, R.id.screen_dash_board_BTN_hospital, "Kovai Lakshmi Multispeciality Hospital");
		click(view(aMain, R.id.inflate_details_screen_frontlayout_TXT_review_count));
		assertTrue(currentScreen(aMain) instanceof MHAScreenAllReviewScreen);
		ListView aList = view(aMain, R.id.screen_allreview_LV);
		// Each poll scrolls to the last row to load the next page; five reviews need a second
		// page.
		waitFor("both pages", () -> { aList.setSelection(aList.getCount() - 1); return ratings(aList).size() == 5; });
		// The default order is not by rating, since 5.0 comes fourth.
		assertEquals(List.of("Priya Raman 4.5", "Demo User 4.0", "Demo User 3.5", "Priya Raman 5.0", "Demo User 2.0"), ratings(aList));

		click(view(aMain, R.id.layout_inflate_header_back_button_BTN_arrow));
		PopupWindow aPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Lowest rated sorts ascending, 2.0 first and 5.0 last.
		click(aPopup.getContentView().findViewById(R.id.inflate_popup_all_review_LAY_lowest_rated));
		click(aPopup.getContentView().findViewById(R.id.inflate_popup_all_review_BTN_apply));
		waitFor("lowest first", () -> { aList.setSelection(aList.getCount() - 1); return ratings(aList).size() == 5; });
		assertEquals(List.of("Demo User 2.0", "Demo User 3.5", "Demo User 4.0", "Priya Raman 4.5", "Priya Raman 5.0"), ratings(aList));
	}

	@Test
	public void writeHospitalReviewWithGalleryPhotos() throws Exception
	{
		// Job 13: logged in from the details screen, three steps, two photos picked in the gallery, Publish.
		File aOne = photo("one.jpg"), aTwo = photo("two.jpg");
		// Registers Gallery under the media authority so MediaStore image queries reach it; its
		// paths are set before the gallery activity queries them.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.ourPaths = List.of(aOne.getPath(), aTwo.getPath());
		MHAScreenMain aMain = startAsReturningUser();
		openDetails(aMain, R.id.screen_dash_board_BTN_hospital, "Kovai Lakshmi Multispeciality Hospital");
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_rate));
		logIn(aMain, "demo", "demo123");
		firstTwoSteps(aMain);
		click(view(aMain, R.id.screen_footer_fifth_review_TXT_select_image));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_dlg_upload_gallery_LAY));
		// Peeking leaves the pick request queued; it is resolved to check it lands on
		// CustomGalleryActivity.
		Intent aPick = shadowOf(aMain).peekNextStartedActivityForResult().intent;
		assertEquals(CustomGalleryActivity.class.getName(),
				context().getPackageManager().resolveActivity(aPick, 0).activityInfo.name);
		// The gallery is built from a copy of the pick intent, and its result is handed back to
		// the main activity by hand.
		Activity aGallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(aPick)).setup().get();
		GridView aGrid = (GridView) findGrid(aGallery.getWindow().getDecorView());
		idleFor(500);
		// Cells at positions 0 and 1 are selected, giving two photos.
		aGrid.performItemClick(aGrid.getChildAt(0), 0, 0);
		aGrid.performItemClick(aGrid.getChildAt(1), 1, 1);
		click(findText(aGallery.getWindow().getDecorView(), "Done"));
		// Delivers the gallery's result code and intent to the main activity as the answer to the
		// pick request.
		shadowOf(aMain).receiveResult(aPick, shadowOf(aGallery).getResultCode(), shadowOf(aGallery).getResultIntent());
		idleFor(500);
		assertEquals(2, ((GridView) view(aMain, R.id.screen_footer_fifth_review_GRID_images)).getAdapter().getCount());
		click(view(aMain, R.id.screen_footer_fifth_review_BTN_publish));
		waitFor("the thanks", () -> bannerText(aMain).contains("Thanks for the review"));

		assertTrue(currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		JsonObject aReview = last("reviews");
		assertEquals("101", aReview.get("org_id").getAsString());
		assertEquals("1", aReview.get("user_id").getAsString());
		// The stored rating is the step-1 bar value 2.5, and the step-2 bars set to 3 come back as
		// 3.0.
		assertEquals("2.5", aReview.get("rating").getAsString());
		assertEquals(COMMENT, aReview.get("comments").getAsString());
		assertEquals("3.0", aReview.getAsJsonObject("details").get("nursing_care").getAsString());
		assertEquals(2, aReview.getAsJsonArray("images").size());
		// One upload per picked image.
		assertEquals(2, myServer.state().getAsJsonArray("uploads").size());
		JsonObject aOrg = org("101");
		// Publishing raises total_reviews to 6, and the server's overall becomes 3.6.
		assertEquals("6", aOrg.get("total_reviews").getAsString());
		assertEquals("3.6", aOrg.get("overall").getAsString());

		// A second review goes through the same steps without logging in again and without photos;
		// it raises the count to 7 and stores an empty images array.
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_rate));
		firstTwoSteps(aMain);
		click(view(aMain, R.id.screen_footer_fifth_review_BTN_publish));
		waitFor("a second review", () -> org("101").get("total_reviews").getAsString().equals("7"));
		assertEquals(0, last("reviews").getAsJsonArray("images").size());
	}

	@Test
	public void rateADoctor() throws Exception
	{
		// Job 14: five bars and "Yes" from the doctor's details -> write_review_doctor.
		MHAScreenMain aMain = startAsReturningUser();
		openDetails(aMain, R.id.screen_dash_board_BTN_doctors, "Dr. Meena Sundaram");
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_rate));
		logIn(aMain, "demo", "demo123");
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewDoctors);
		int[] aBars = { R.id.screen_doctors_review_RTB1, R.id.screen_doctors_review_RTB2, R.id.screen_doctors_review_RTB3,
				R.id.screen_doctors_review_RTB4, R.id.screen_doctors_review_RTB5 };
		// Bars get 5 - i * 0.5: 5.0, 4.5, 4.0, 3.5 and 3.0 for i from 0 to 4.
		for (int i = 0; i < aBars.length; i++)
			((RatingBar) view(aMain, aBars[i])).setRating(5 - i * 0.5f);
		click(findText(currentScreen(aMain).getView(), "Yes"));
		click(view(aMain, R.id.screen_doctors_review_BTN_submit));
		waitFor("the thanks", () -> bannerText(aMain).contains("Thanks for the rating"));

		assertTrue(currentScreen(aMain) instanceof MHAScreenCommonDetailsManager);
		JsonObject aReview = last("reviews");
		assertEquals("502", aReview.get("org_id").getAsString());
		// The stored rating is the first bar's 5.0; doctors_geniune holds the last bar's 3.0, and
		// Yes is stored as 1 under recomment.
		assertEquals("5.0", aReview.get("rating").getAsString());
		JsonObject aDetails = aReview.getAsJsonObject("details");
		assertEquals("3.0", aDetails.get("doctors_geniune").getAsString());
		assertEquals("1", aDetails.get("recomment").getAsString());
		assertEquals("1", org("502").get("total_reviews").getAsString());
	}

	@Test
	public void reviewABloodBankFromTheReviewTab() throws Exception
	{
		// Job 15: Review tab, blood banks, search, log in, stars, title, description -> write_review_bloodbank.
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.findViewById(R.id.screen_footer_RDBTN_review));
		click(view(aMain, R.id.screen_search_RDBTN_bloodbanks));
		search(aMain, "Lifeline");
		// Tapping a result while logged out opens the login screen, and logging in continues to
		// the blood bank review screen.
		tapRow(view(aMain, R.id.screen_review_main_LST_search_list), "Lifeline Blood Bank");
		assertTrue(currentScreen(aMain) instanceof MHAScreenLoginMain);
		logIn(aMain, "demo", "demo123");
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewBloodbanks);
		((RatingBar) view(aMain, R.id.screen_bloodbanks_review_RTB1)).setRating(4f);
		type(aMain, R.id.screen_map_result_ET_title, "Quick and safe");
		type(aMain, R.id.screen_bloodbanks_review_ET_description, COMMENT);
		click(view(aMain, R.id.screen_bloodbanks_review_BTN_submit));
		waitFor("the thanks", () -> bannerText(aMain).contains("Thanks for the review"));

		// Submitting from the Review tab returns to that tab, not to a details screen.
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewMain);
		JsonObject aReview = last("reviews");
		assertEquals("402", aReview.get("org_id").getAsString());
		assertEquals("4.0", aReview.get("rating").getAsString());
		assertEquals("Quick and safe", aReview.get("title").getAsString());
		assertEquals(COMMENT, aReview.get("comments").getAsString());
		assertEquals("1", org("402").get("total_reviews").getAsString());
	}

	@Test
	public void reviewTabShowsRecentlyViewedSearchesPagesAndOpens() throws Exception
	{
		// Job 16: recently viewed per city and category, search with paging, a row opens its review screen, the city link.
		MHAScreenMain aMain = startAsReturningUser();
		// Opening the clinic's details records it as recently viewed for the city and the clinic
		// category.
		openDetails(aMain, R.id.screen_dash_board_BTN_clinics, "Smile Dental Clinic");
		click(aMain.findViewById(R.id.screen_footer_RDBTN_review));
		ListView aList = view(aMain, R.id.screen_review_main_LST_search_list);
		// The count excludes the adapter's last entry; before the clinics category is chosen no
		// other entry is listed.
		assertEquals(0, aList.getAdapter().getCount() - 1);
		click(view(aMain, R.id.screen_search_RDBTN_clinics));
		assertTrue(view(aMain, R.id.screen_review_main_TXT_recent_view_title).isShown());
		assertNotNull(findText(aList, "Smile Dental Clinic"));

		click(view(aMain, R.id.screen_search_RDBTN_hospitals));
		search(aMain, "Hospital");
		// Six results over two pages, again excluding the adapter's last entry.
		waitFor("both pages", () -> { aList.setSelection(aList.getCount() - 1); return aList.getAdapter().getCount() - 1 == 6; });
		tapRow(aList, "Singanallur Bone and Joint Hospital");
		logIn(aMain, "demo", "demo123");
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewHospital);
		assertNotNull(findText(currentScreen(aMain).getView(), "Singanallur Bone and Joint Hospital"));

		// Back leaves the review screen for the Review tab, whose city link opens the country and
		// city settings.
		aMain.onBackPressed();
		idleFor(500);
		click(view(aMain, R.id.screen_review_main_LAY_city));
		assertTrue(currentScreen(aMain) instanceof MHAScreenSettingChangeCountryCity);
	}

	@Test
	public void hospitalReviewAsksForRatingAndLongerComment() throws Exception
	{
		// The checks of step 1: no overall rating, then a comment under 150 characters.
		MHAScreenMain aMain = startAsReturningUser();
		openDetails(aMain, R.id.screen_dash_board_BTN_hospital, "Kovai Lakshmi Multispeciality Hospital");
		click(view(aMain, R.id.inflate_details_screen_frontlayout_BTN_rate));
		logIn(aMain, "demo", "demo123");
		type(aMain, R.id.screen_footer_review_ET_title, "Short");
		type(aMain, R.id.screen_footer_review_ET_comments, "Good.");
		click(view(aMain, R.id.screen_footer_review_BTN_next));
		// The missing rating is reported before the short comment, so the first banner names the
		// rating.
		assertEquals("MHA: Please rate Overall Rating", bannerText(aMain));
		// The long idle gives the first banner time to go before the next message is read.
		idleFor(7000);
		((RatingBar) view(aMain, R.id.screen_footer_review_RTB)).setRating(4f);
		click(view(aMain, R.id.screen_footer_review_BTN_next));
		assertEquals("MHA: Comments must have at least 150 characters", bannerText(aMain));
		// Both failed checks keep the user on step 1.
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewHospital);
	}

	@Test
	public void reviewTabSearchesAgainAfterAnOfflineTry() throws Exception
	{
		// A search typed offline starts no request, and must not block the next one typed online.
		MHAScreenMain aMain = startAsReturningUser();
		click(aMain.findViewById(R.id.screen_footer_RDBTN_review));
		click(view(aMain, R.id.screen_search_RDBTN_doctors));
		// The first search is typed offline; the second, typed online, is different text and must
		// still return the doctors.
		online(false);
		search(aMain, "Dr");
		online(true);
		search(aMain, "Dr.");
		waitFor("the doctors", () -> row(view(aMain, R.id.screen_review_main_LST_search_list), "Dr. Arun Kumar") != null);
	}

	/**
	 * Sets mobile and Wi-Fi to the same state; the last argument is the connected flag.
	 */
	private static void online(boolean aOn)
	{
		ConnectivityManager aManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int aType : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(aManager).setNetworkInfo(aType, ShadowNetworkInfo.newInstance(aOn ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, aType, 0, true, aOn));
	}

	/** Steps 1 and 2 of a hospital review, from MHAScreenReviewHospital to MHAScreenReviewFifth. */
	private static void firstTwoSteps(MHAScreenMain aMain)
	{
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewHospital);
		((RatingBar) view(aMain, R.id.screen_footer_review_RTB)).setRating(2.5f);
		type(aMain, R.id.screen_footer_review_ET_title, "Careful and clean");
		type(aMain, R.id.screen_footer_review_ET_comments, COMMENT);
		click(view(aMain, R.id.screen_footer_review_BTN_next));
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewThird);
		click(view(aMain, R.id.screen_footer_third_review_TXT_month_of_treatment));
		// Picks the second entry of the month list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleFor(500);
		type(aMain, R.id.screen_footer_review_ET_patient_name, "Demo User");
		for (int aBar : new int[] { R.id.screen_footer_fourth_review_RTB1, R.id.screen_footer_fourth_review_RTB2,
				R.id.screen_footer_fourth_review_RTB3, R.id.screen_footer_fourth_review_RTB4, R.id.screen_footer_fourth_review_RTB5 })
			((RatingBar) view(aMain, aBar)).setRating(3f);
		click(view(aMain, R.id.screen_footer_fourth_review_BTN_next));
		assertTrue(currentScreen(aMain) instanceof MHAScreenReviewFifth);
	}

	private static void search(FragmentActivity aMain, String aText)
	{
		type(aMain, R.id.inflate_header_search_EDT_search, aText);
		// Waits 1.6 s after typing so the search can run before the list is read.
		idleFor(1600);
	}

	private static List<String> ratings(ListView aList)
	{
		List<String> aOut = new ArrayList<String>();
		// Stops one short of the count to skip the adapter's last entry; characters 7 to 9 of the
		// description hold the rating, for example 4.5.
		for (int i = 0; i < aList.getAdapter().getCount() - 1; i++)
		{
			View aRow = aList.getAdapter().getView(i, null, aList);
			aOut.add(((TextView) aRow.findViewById(R.id.inflate_all_review_list_item_TXT_name)).getText() + " "
					+ ((TextView) aRow.findViewById(R.id.inflate_all_review_list_item_TXT_description)).getText().subSequence(7, 10));
		}
		return aOut;
	}

	/**
	 * Depth-first search for the first GridView under aRoot, or null if there is none.
	 */
	private static View findGrid(View aRoot)
	{
		if (aRoot instanceof GridView)
			return aRoot;
		if (aRoot instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) aRoot).getChildCount(); i++)
			{
				View aFound = findGrid(((android.view.ViewGroup) aRoot).getChildAt(i));
				if (aFound != null)
					return aFound;
			}
		return null;
	}

	private JsonObject last(String aArray)
	{
		// Returns the last element of the named array; an empty array throws, as index -1 is
		// invalid.
		return myServer.state().getAsJsonArray(aArray).get(myServer.state().getAsJsonArray(aArray).size() - 1).getAsJsonObject();
	}

	private JsonObject org(String aId)
	{
		// Finds the organization whose id equals aId, or returns null.
		for (JsonElement aOrg : myServer.state().getAsJsonArray("organizations"))
			if (aOrg.getAsJsonObject().get("id").getAsString().equals(aId))
				return aOrg.getAsJsonObject();
		return null;
	}

	private static File photo(String aName) throws Exception
	{
		// Writes a real 300x400 JPEG at quality 90 into the app's files directory so the gallery
		// decodes actual image data.
		File aFile = new File(context().getFilesDir(), aName);
		try (FileOutputStream aOut = new FileOutputStream(aFile))
		{
			Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, aOut);
		}
		return aFile;
	}

	/** The device's MediaStore images: a cursor over the given files. */
	public static class Gallery extends ContentProvider
	{
		/**
		 * Static so a test can set it before the provider is queried; it holds no paths until
		 * then.
		 */
		static List<String> ourPaths = List.of();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri aUri, String[] aColumns, String aWhere, String[] aArgs, String aOrder)
		{
			// Only DATA and _ID columns are returned, ids counting from 1; the requested columns,
			// selection and order are ignored.
			MatrixCursor aCursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			for (int i = 0; i < ourPaths.size(); i++)
				aCursor.addRow(new Object[] { ourPaths.get(i), i + 1 });
			return aCursor;
		}

		@Override
		public String getType(Uri aUri)
		{
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri aUri, ContentValues aValues)
		{
			return null;
		}

		@Override
		public int delete(Uri aUri, String aWhere, String[] aArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri aUri, ContentValues aValues, String aWhere, String[] aArgs)
		{
			return 0;
		}
	}
}

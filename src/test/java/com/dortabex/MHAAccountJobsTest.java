/*
 * Robolectric tests that drive MHAScreenMain through the account jobs: log in by e-mail, Facebook
 * and Google, sign up, forgotten password, profile edit and password change. Each test opens My
 * Account through openMyAccount, acts on the screens with the base class helpers, and waits for
 * asynchronous results with waitFor or idleFor. Checks run on three sides: the screen shown and
 * its banner text, the app's session and local database, and the JSON state of the in-process
 * backend server (its "users" and "registrations" arrays), read by user and registered.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.dortabex.helper.MHADBHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.screen.MHAScreenAccountSettings;
import com.dortabex.screen.MHAScreenForgetPassword;
import com.dortabex.screen.MHAScreenLogin;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.screen.MHAScreenPasswordSetting;
import com.dortabex.screen.MHAScreenSetting;
import com.dortabex.screen.MHAScreenSignUp;
import com.dortabex.webservice.MHAReturnValues;

import com.facebook.model.GraphUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import backend.MHABackendServer;

/** Jobs 18-22: log in (e-mail, Facebook, Google), sign up, forgot password, edit profile, change password. */
public class MHAAccountJobsTest extends MHATestBase
{
	// Job 18: e-mail log in from Settings -> My Account; a wrong password shows the server's message.
	@Test
	public void logInByEmailFromMyAccount() throws Exception
	{
		// The register id is stored before log in so that the check at the end can find it sent to
		// the server with the new user id.
		new MHASession(context()).putGCMRegisterId("APA91b-test-device");
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo@example.com", "wrong");
		// A wrong password leaves the login screen in place, so only the password field is retyped
		// below and the username is kept.
		assertEquals("MHA: Invalid username or password", bannerText(aMain));
		type(aMain, R.id.screen_login_EDT_password, "demo123");
		click(view(aMain, R.id.screen_login_BTN_Login));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		MHASession aSession = new MHASession(context());
		assertTrue(aSession.IsLoggedIn());
		// Session login type for an e-mail log in, next to "FB" and "GP" in the other tests.
		assertEquals("EP", aSession.getUserLoginType());
		assertEquals("1", new MHADBHelper(context()).getUserDetails().getUserId());
		assertTrue(registered("1", "APA91b-test-device"));
	}

	// Job 18: Facebook (stand-in) log in, log out, then Google with a device account.
	@Test
	public void logInWithFacebookThenGoogle() throws Exception
	{
		new MHASession(context()).putGCMRegisterId("APA91b-social");
		MHAScreenMain aMain = openMyAccount();
		click(view(aMain, R.id.screen_login_main_BTN_login_via_facebook));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		MHAReturnValues.UserDetailInfo aUser = new MHADBHelper(context()).getUserDetails();
		assertEquals("fb.tester@example.com", aUser.getUserEmailId());
		assertEquals("FB", new MHASession(context()).getUserLoginType());
		// The server's user record holds the Facebook id under fb_uid, which ties the local user
		// to the social account.
		assertEquals("100000000000001", user(aUser.getUserId()).get("fb_uid").getAsString());

		logOut(aMain);
		// Adds a device account of type com.google so that the Google log in has an account to
		// use.
		shadowOf(AccountManager.get(context())).addAccount(new Account("priya@example.com", "com.google"));
		click(aMain.myFooterSettingBtn);
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		click(view(aMain, R.id.screen_login_main_BTN_login_via_google));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		// The Google log in is expected to yield user id 2, and its record must carry gp_uid.
		assertEquals("2", new MHADBHelper(context()).getUserDetails().getUserId());
		assertEquals("GP", new MHASession(context()).getUserLoginType());
		assertTrue(user("2").has("gp_uid"));
		assertTrue(registered("2", "APA91b-social"));
	}

	// Job 19: the sign-up web view loads register_url; its form creates a user who logs in.
	@Test
	public void signUpThenLogIn() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		click(view(aMain, R.id.screen_login_main_BTN_signup));
		assertTrue(currentScreen(aMain) instanceof MHAScreenSignUp);
		String aUrl = shadowOf((WebView) view(aMain, R.id.screen_signup_WEB_signup)).getLastLoadedUrl();
		assertEquals(context().getString(R.string.register_url), aUrl);
		// Posts the registration form straight to the URL the web view loaded, instead of filling
		// in the page. %40 encodes the @ of the e-mail address.
		HttpURLConnection aPost = (HttpURLConnection) new URL(aUrl).openConnection();
		aPost.setDoOutput(true);
		try (OutputStream aOut = aPost.getOutputStream())
		{
			aOut.write("username=ravi&email=ravi%40example.com&password=ravi123&first_name=Ravi&last_name=Kumar".getBytes());
		}
		assertEquals(200, aPost.getResponseCode());
		// Back leaves the sign-up screen so that the login main screen is shown again for logIn.
		aMain.onBackPressed();
		idleFor(500);
		logIn(aMain, "ravi", "ravi123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		assertEquals("ravi@example.com", new MHADBHelper(context()).getUserDetails().getUserEmailId());
	}

	// Job 20: an unknown username gets the server's message, a known one the success alert.
	@Test
	public void forgotPassword() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		click(view(aMain, R.id.screen_login_main_BTN_login));
		click(view(aMain, R.id.screen_login_TXT_forgot_password));
		assertTrue(currentScreen(aMain) instanceof MHAScreenForgetPassword);
		type(aMain, R.id.screen_forget_password_EDT_username, "nobody");
		click(view(aMain, R.id.screen_forget_password_BTN_sendme));
		// The request runs asynchronously, so the test waits until a banner message appears.
		waitFor("the answer", () -> bannerText(aMain).length() > 0);
		assertEquals("MHA: No account was found for that username", bannerText(aMain));
		type(aMain, R.id.screen_forget_password_EDT_username, "demo");
		click(view(aMain, R.id.screen_forget_password_BTN_sendme));
		waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog aAlert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("We have sent your credentials to your email. Please check your email", shadowOf(aAlert).getMessage().toString());
		// Confirming the success alert returns to the login screen, which is checked after the
		// idle.
		aAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(500);
		assertTrue(currentScreen(aMain) instanceof MHAScreenLogin);
	}

	// Job 21: edit the profile (pickers, date, gender, phones, e-mail, gallery photo) and Update.
	@Test
	public void editProfile() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo", "demo123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		assertEquals("Demo", text(aMain, R.id.screen_account_settings_EDT_first_name));
		assertEquals("Apr 12, 1985", text(aMain, R.id.screen_account_settings_EDT_date_of_birth));
		pick(aMain, R.id.screen_account_settings_EDT_country, "India");
		pick(aMain, R.id.screen_account_settings_EDT_state, "TamilNadu");
		pick(aMain, R.id.screen_account_settings_EDT_city, "Chennai");
		pick(aMain, R.id.screen_account_settings_EDT_area, "Adyar");
		click(view(aMain, R.id.screen_account_settings_EDT_date_of_birth));
		DatePickerDialog aDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 is March, which shows as "03" in the stored
		// value checked below.
		aDate.updateDate(1991, 2, 5);
		aDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(500);
		click(view(aMain, R.id.screen_account_settings_RB_female));
		type(aMain, R.id.screen_account_settings_EDT_mobilenumber, "9000012345");
		type(aMain, R.id.screen_account_settings_EDT_email_id, "demo.user@example.com");
		// Inserts a MediaStore row, then writes a real 300x300 JPEG at its DATA path, so the
		// picked image can be read as a file.
		Uri aPicked = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Cursor aRow = context().getContentResolver().query(aPicked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		aRow.moveToFirst();
		File aPhoto = new File(aRow.getString(0));
		aPhoto.getParentFile().mkdirs();
		try (FileOutputStream aOut = new FileOutputStream(aPhoto))
		{
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, aOut);
		}
		click(view(aMain, R.id.screen_account_settings_IMG_user));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.inflate_dialog_select_user_image_LAY_gallery));
		// The gallery choice starts an ACTION_PICK activity for a result. The test answers it with
		// the inserted row's Uri as if the user had picked it.
		Intent aPick = shadowOf(aMain).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, aPick.getAction());
		shadowOf(aMain).receiveResult(aPick, Activity.RESULT_OK, new Intent().setData(aPicked));
		click(view(aMain, R.id.screen_my_profile_BTN_update));
		waitFor("the answer", () -> bannerText(aMain).length() > 0);
		assertEquals("MHA: Your profile updated successfully", bannerText(aMain));
		JsonObject aUser = user("1");
		assertEquals("Chennai", aUser.get("city").getAsString());
		assertEquals("Adyar", aUser.get("area").getAsString());
		assertEquals("1991-03-05", aUser.get("dob").getAsString());
		// The female radio button is expected to be stored as "2".
		assertEquals("2", aUser.get("gender").getAsString());
		assertEquals("9000012345", aUser.get("mobile_number").getAsString());
		// The upload must replace the default image path on the server.
		assertFalse(aUser.get("user_image").getAsString().equals("/images/user_1.png"));
		// The local database must hold the edited values too, not just the server.
		MHAReturnValues.UserDetailInfo aLocal = new MHADBHelper(context()).getUserDetails();
		assertEquals("demo.user@example.com", aLocal.getUserEmailId());
		assertEquals("Chennai", aLocal.getUserCity());
		assertEquals("1991-03-05", aLocal.getUserDOB());
	}

	// Job 22: change the password; the new one logs in.
	@Test
	public void changePasswordThenLogInWithIt() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo", "demo123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		changePassword(aMain, "demo123", "fresh456", "fresh456");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		// The server record holds the new password before the log in with it is tried.
		assertEquals("fresh456", user("1").get("password").getAsString());
		logOut(aMain);
		click(aMain.myFooterSettingBtn);
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		logIn(aMain, "demo", "fresh456");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
	}

	// Jobs 18, 21, 22: an empty username, a bad e-mail and mismatched passwords are refused.
	@Test
	public void harmlessMistakesAreCaught() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "", "demo123");
		assertEquals("MHA: Please provide your username", bannerText(aMain));
		// Idles seven seconds between two checks that read the banner, so the next message is read
		// on its own.
		idleFor(7000);
		type(aMain, R.id.screen_login_EDT_username, "demo");
		click(view(aMain, R.id.screen_login_BTN_Login));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		type(aMain, R.id.screen_account_settings_EDT_email_id, "demo.example.com");
		click(view(aMain, R.id.screen_my_profile_BTN_update));
		assertEquals("MHA: Please provide valid E-mail", bannerText(aMain));
		idleFor(7000);
		changePassword(aMain, "demo123", "fresh456", "fresh457");
		assertEquals("MHA: Password Mismatch", bannerText(aMain));
		// None of the refused inputs reached the server: the password and e-mail stay as seeded.
		assertEquals("demo123", user("1").get("password").getAsString());
		assertEquals("demo@example.com", user("1").get("email").getAsString());
	}

	// Jobs 18, 22: the password stays out of the log, out of request URLs and out of the local database.
	@Test
	public void passwordsAreNotLoggedSentInAUrlOrStored() throws Exception
	{
		PrintStream aOut = System.out;
		ByteArrayOutputStream aServerLog = new ByteArrayOutputStream();
		// Collects stdout, where the in-process server writes one line per request, and restores
		// it in finally so that later tests print normally.
		System.setOut(new PrintStream(aServerLog, true));
		try
		{
			MHAScreenMain aMain = openMyAccount();
			logIn(aMain, "demo", "demo123");
			waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
			changePassword(aMain, "demo123", "fresh456", "fresh456");
			waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		}
		finally
		{
			System.setOut(aOut);
		}
		// No Android log entry may contain the password.
		for (ShadowLog.LogItem aItem : ShadowLog.getLogs())
			assertFalse(aItem.msg, aItem.msg.contains("demo123"));
		// Both calls must have gone out as POSTs with code=1 and never as GETs, so the password
		// never appears in a request URL.
		assertTrue(aServerLog.toString().contains("POST /web_services/login 200 code=1"));
		assertTrue(aServerLog.toString().contains("POST /web_services/changePassword 200 code=1"));
		assertFalse(aServerLog.toString().contains("GET /web_services/login"));
		assertFalse(aServerLog.toString().contains("GET /web_services/changePassword"));
		// Reads the app's users_info table directly and expects the password column to hold no
		// password.
		Cursor aUser = SQLiteDatabase.openDatabase(context().getDatabasePath("ang_mha.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)
				.rawQuery("SELECT password FROM users_info", null);
		assertTrue(aUser.moveToFirst());
		assertEquals("", aUser.getString(0));
		aUser.close();
	}

	// Job 22: a password change that cannot reach the server says so; Job 18: a log in from a login screen at the
	// bottom of the back stack leaves that screen showing.
	@Test
	public void passwordChangeWithTheServerDownFailsAndALogInAtTheBottomKeepsAScreen() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo", "demo123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		// With the server stopped, the change must fail with the generic message and stay on the
		// password screen.
		myServer.stop();
		changePassword(aMain, "demo123", "fresh456", "fresh456");
		waitFor("the answer", () -> bannerText(aMain).length() > 0);
		assertEquals("MHA: Something went wrong. Please try again later.", bannerText(aMain));
		assertTrue(currentScreen(aMain) instanceof MHAScreenPasswordSetting);
		idleFor(7000);

		// Restarts the backend on the same port and keeps the new handle in myServer for user and
		// registered.
		myServer = MHABackendServer.start(18080);
		// Logged out, back stack cleared, login main shown alone: the login screen opened from it
		// sits right above the bottom of the stack.
		new MHASession(context()).putIsLoggedIn(false);
		MHAFragmentManager aScreens = new MHAFragmentManager(aMain);
		aScreens.clearAllFragment();
		aScreens.updateContent(MHAScreenLoginMain.URI, null);
		logIn(aMain, "demo", "demo123");
		// Logging in pops the login screen. The bottom screen must stay shown and be recorded as
		// the session's current screen.
		waitFor("the log in", () -> new MHASession(context()).IsLoggedIn() && !(currentScreen(aMain) instanceof MHAScreenLogin));
		assertTrue(currentScreen(aMain) instanceof MHAScreenLoginMain);
		assertEquals(MHAScreenLoginMain.URI.toString(), new MHASession(context()).getCurrentScreen());
	}

	// Job 22: the current password must be given and right, the screen opened offline works once
	// back online, and a second change takes the new password as the current one.
	@Test
	public void changePasswordAsksForTheCurrentOne() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo", "demo123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		ConnectivityManager aNet = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the mobile (0) and wifi (1) states so they can be restored after the password
		// screen is opened offline.
		NetworkInfo.State aMobile = aNet.getNetworkInfo(0).getState(), aWifi = aNet.getNetworkInfo(1).getState();
		shadowOf(aNet.getNetworkInfo(0)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(aNet.getNetworkInfo(1)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		click(view(aMain, R.id.screen_my_profile_BTN_change_password));
		shadowOf(aNet.getNetworkInfo(0)).setConnectionStatus(aMobile);
		shadowOf(aNet.getNetworkInfo(1)).setConnectionStatus(aWifi);
		idleFor(7000);
		type(aMain, R.id.screen_account_settings_ET_new_password, "fresh456");
		type(aMain, R.id.screen_account_settings_ET_confirm_password, "fresh456");
		click(view(aMain, R.id.screen_account_password_BTN_update));
		// The new and confirmed passwords are given but the current one is empty.
		assertEquals("MHA: Please enter your current password", bannerText(aMain));
		idleFor(7000);
		type(aMain, R.id.screen_account_settings_ET_current_password, "demo124");
		click(view(aMain, R.id.screen_account_password_BTN_update));
		assertEquals("MHA: Your current password is incorrect.", bannerText(aMain));
		// A wrong current password must not change the password on the server.
		assertEquals("demo123", user("1").get("password").getAsString());
		type(aMain, R.id.screen_account_settings_ET_current_password, "demo123");
		click(view(aMain, R.id.screen_account_password_BTN_update));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		idleFor(7000);
		// The second change must accept fresh456, the password just set, as the current one.
		changePassword(aMain, "fresh456", "fresh789", "fresh789");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		assertEquals("fresh789", user("1").get("password").getAsString());
	}

	// Job 18: a Facebook profile that gives no gender still logs in.
	@Test
	public void logInWithFacebookProfileWithoutGender() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		view(aMain, R.id.screen_login_main_BTN_login_via_facebook).performClick();
		MHAScreenMain.FacebookLoginListener aScreen = aMain.getFaceBookLoginListener();
		// Wraps the Facebook login callback so that the GraphUser it passes on returns null for
		// gender and hands every other property and getter to the real user. A null user stays
		// null.
		aMain.setFacebookLoginStatus((aStatus, aOpening, aUser) -> aScreen.onFacebookLog(aStatus, aOpening, aUser == null ? null
				: new GraphUser()
				{
					public Object getProperty(String aName)
					{
						return aName.equals("gender") ? null : aUser.getProperty(aName);
					}

					public String getId()
					{
						return aUser.getId();
					}

					public String getFirstName()
					{
						return aUser.getFirstName();
					}

					public String getLastName()
					{
						return aUser.getLastName();
					}
				}));
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		assertEquals("FB", new MHASession(context()).getUserLoginType());
	}

	// Job 21: the date-of-birth picker outlives a rotation.
	@Test
	public void dateOfBirthPickerOutlivesARotation() throws Exception
	{
		MHAScreenMain aMain = openMyAccount();
		logIn(aMain, "demo", "demo123");
		waitFor("the profile", () -> currentScreen(aMain) instanceof MHAScreenAccountSettings);
		click(view(aMain, R.id.screen_account_settings_EDT_date_of_birth));
		// Recreating the activity stands for a rotation. The date dialog must still be showing
		// afterwards.
		aMain.recreate();
		idleFor(500);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	private static MHAScreenMain openMyAccount() throws Exception
	{
		// Starts the main screen as a returning user, then opens Settings and My Account, checking
		// the screen shown at each step.
		MHAScreenMain aMain = startAsReturningUser();
		idleFor(500);
		click(aMain.myFooterSettingBtn);
		assertTrue(currentScreen(aMain) instanceof MHAScreenSetting);
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		assertTrue(currentScreen(aMain) instanceof MHAScreenLoginMain);
		return aMain;
	}

	/** Opens the password screen from the profile and asks to change aCurrent to aNew, confirmed as aConfirm. */
	private static void changePassword(MHAScreenMain aMain, String aCurrent, String aNew, String aConfirm)
	{
		click(view(aMain, R.id.screen_my_profile_BTN_change_password));
		// Fails at once if the profile did not open the password screen.
		assertTrue(currentScreen(aMain) instanceof MHAScreenPasswordSetting);
		type(aMain, R.id.screen_account_settings_ET_current_password, aCurrent);
		type(aMain, R.id.screen_account_settings_ET_new_password, aNew);
		type(aMain, R.id.screen_account_settings_ET_confirm_password, aConfirm);
		click(view(aMain, R.id.screen_account_password_BTN_update));
	}

	private static void logOut(MHAScreenMain aMain)
	{
		// Back goes from the profile to Settings. The logout alert is confirmed by its negative
		// button, and the assertion checks that the session is then logged out.
		aMain.onBackPressed();
		idleFor(500);
		click(view(aMain, R.id.screen_setting_LAY_logout));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(500);
		assertFalse(new MHASession(context()).IsLoggedIn());
	}

	@SuppressWarnings("unchecked")
	private static void pick(MHAScreenMain aMain, int aField, String aTitle) throws Exception
	{
		// Remembers the last alert so that the wait below detects the new list dialog opened by
		// the click.
		AlertDialog aBefore = ShadowAlertDialog.getLatestAlertDialog();
		click(view(aMain, aField));
		waitFor("the list", () -> ShadowAlertDialog.getLatestAlertDialog() != aBefore);
		AlertDialog aList = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter aAdapter = aList.getListView().getAdapter();
		// Each list item is a Map whose FILTER_TITLE entry is the shown title. Every entry that
		// matches is clicked, and the field must then show the title.
		for (int i = 0; i < aAdapter.getCount(); i++)
			if (aTitle.equals(((Map<String, String>) aAdapter.getItem(i)).get(MHAReturnValues.FILTER_TITLE)))
				shadowOf(aList).clickOnItem(i);
		idleFor(500);
		assertEquals(aTitle, text(aMain, aField));
	}

	private JsonObject user(String aId)
	{
		// Linear search of the server's users by user_id as a string. Returns null when no user
		// matches.
		for (JsonElement aUser : myServer.state().getAsJsonArray("users"))
			if (aUser.getAsJsonObject().get("user_id").getAsString().equals(aId))
				return aUser.getAsJsonObject();
		return null;
	}

	private boolean registered(String aUserId, String aToken)
	{
		// True only when a single registration entry pairs this user id with this device token.
		for (JsonElement aEntry : myServer.state().getAsJsonArray("registrations"))
			if (aEntry.getAsJsonObject().get("user_id").getAsString().equals(aUserId)
					&& aEntry.getAsJsonObject().get("device_token").getAsString().equals(aToken))
				return true;
		return false;
	}
}

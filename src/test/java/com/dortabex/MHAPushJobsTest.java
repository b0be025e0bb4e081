/*
 * Checks the push path end to end. The app starts GCMIntentService and MHAService, and the
 * registration id saved in MHASession is posted to the backend. It is posted first with an empty
 * user_id and then again with the user after login. A C2DM RECEIVE broadcast becomes a
 * notification that opens MHAScreenMain. runNextService takes each started service intent and
 * drives it through create and onStartCommand, so calls must follow the order the app starts them.
 */
package com.dortabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dortabex.screen.MHAScreenMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push jobs: registration through the GCM stand-in, and a push message shown as a notification. */
public class MHAPushJobsTest extends MHATestBase
{
	@Test
	public void registrationIdIsStoredByTheServerAndSentAgainWithTheUserOnLogin() throws Exception
	{
		MHAScreenMain aMain = startAsReturningUser();
		// Each call takes the next started service and asserts its class, so these two lines
		// follow the start order.
		runNextService(GCMIntentService.class);
		runNextService(MHAService.class);
		String aId = new MHASession(context()).getGCMRegisterId();
		waitFor("the id sent", () -> new MHASession(context()).getGcmSent());
		// Before login the stored registration has an empty user_id.
		assertEquals("", registration(aId).get("user_id").getAsString());

		click(aMain.findViewById(R.id.layout_footer_RDBTN_setting));
		click(view(aMain, R.id.screen_setting_LAY_account_setting));
		logIn(aMain, "demo", "demo123");
		// Logging in sends the same id again, and the stored row's user_id becomes 1.
		waitFor("the id sent with the user", () -> "1".equals(registration(aId).get("user_id").getAsString()));
	}

	@Test
	public void pushMessageIsNotifiedAndOpensTheMainScreen() throws Exception
	{
		// Package and category are both the app's own, so the broadcast reaches only its receiver.
		context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setPackage(context().getPackageName()).addCategory(context().getPackageName()).putExtra("message", "Free check-up on Sunday"));
		runNextService(GCMIntentService.class);
		NotificationManager aManager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> shadowOf(aManager).getAllNotifications().size() == 1);
		Notification aNotification = shadowOf(aManager).getAllNotifications().get(0);
		assertEquals(context().getString(R.string.app_name), shadowOf(aNotification).getContentTitle());
		assertEquals("Free check-up on Sunday", shadowOf(aNotification).getContentText());
		Intent aOpens = shadowOf(aNotification.contentIntent).getSavedIntent();
		assertEquals(MHAScreenMain.class.getName(), aOpens.getComponent().getClassName());
		assertEquals("Free check-up on Sunday", aOpens.getStringExtra("message"));
		// The content intent must be immutable and the notification's channel must exist in the
		// manager.
		assertTrue(shadowOf(aNotification.contentIntent).isImmutable() && aManager.getNotificationChannel(aNotification.getChannelId()) != null);
	}

	/** Waits for the app to start a service of aClass and runs it as Android would. */
	private static void runNextService(Class<? extends Service> aClass) throws Exception
	{
		// peekNextStartedService only looks, so the wait does not consume the intent that
		// getNextStartedService then takes.
		waitFor(aClass.getSimpleName() + " to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent aIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(aClass.getName(), aIntent.getComponent().getClassName());
		Robolectric.buildService(aClass, aIntent).create().startCommand(0, 1);
	}

	/**
	 * Finds the registration whose device_token equals aId, or returns null if none has been
	 * posted.
	 */
	private JsonObject registration(String aId)
	{
		JsonArray aList = myServer.state().getAsJsonArray("registrations");
		for (int i = 0; i < aList.size(); i++)
			if (aId.equals(aList.get(i).getAsJsonObject().get("device_token").getAsString()))
				return aList.get(i).getAsJsonObject();
		return null;
	}
}

/*
 * Handles push-messaging callbacks. On registration it stores the id in MHASession and starts
 * MHAService with the id in a "Register" extra, so the service can report it to the web service.
 * On each message it posts a notification that opens MHAScreenMain with the message text, then
 * keeps the screen on for five seconds. Exceptions in the registration, message and notification
 * paths are caught and printed, not thrown.
 */
package com.dortabex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dortabex.helper.MHAHelper;
import com.dortabex.screen.MHAScreenMain;
import com.dortabex.values.MHACommonValues;

import java.util.Timer;
import java.util.TimerTask;

public class GCMIntentService extends GCMBaseIntentService implements MHACommonValues {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = GCMIntentService.class.getSimpleName();
	private MHASession mySession;

	public GCMIntentService() {
		// The sender id passed to the base class sets which sender this service registers with and
		// takes messages from.
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
		try {
			// An empty id is dropped here, so neither preferences nor the service ever see it.
			if (registrationId.length() > 0) {
				mySession = new MHASession(context);
				// The id is stored before the service starts, so it stays saved even if the
				// service skips the upload for lack of network.
				mySession.putGCMRegisterId(registrationId);
				Intent aIntent = new Intent(context, MHAService.class);
				// MHAService reads this extra and then decides whether the id still needs
				// uploading.
				aIntent.putExtra("Register", registrationId);
				startService(aIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		try {
			mySession = new MHASession(context);
			// The text comes from the payload's "message" extra; if it is absent, the notification
			// is posted with null content text.
			String msg = data.getStringExtra("message");
			generateNotification(context, msg);
			PowerManager pw = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as the message
			// arrives, so the new notification is visible.
			final PowerManager.WakeLock aWakeLock = pw.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
			aWakeLock.acquire();
			final Timer td = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					aWakeLock.release();
					// Ends the timer's thread once its one task has run.
					td.cancel();
				}
			};
			// The lock is released 5000 ms later on the timer's thread; without this task the
			// screen would stay on.
			td.schedule(tt, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void generateNotification(final Context context, String message) {
		try {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					setBadgeCount(context, "1");	
				}
			});
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			
			Intent intent = new Intent(context, MHAScreenMain.class);
			// SINGLE_TOP lets a running MHAScreenMain receive this intent instead of stacking a
			// new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("message", message);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so a
			// tap always carries the latest message.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			long aCurrentTime = MHAHelper.getCurrentTimeInMilliseconds();
			Notification notification;
			NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder aBuilder = new Notification.Builder(context);
			// From Android O a notification needs a channel; creating one whose id (TAG) already
			// exists leaves it unchanged, and the builder is rebuilt bound to that id.
			if (currentapiVersion >= android.os.Build.VERSION_CODES.O) {
				notificationmanager.createNotificationChannel(new NotificationChannel(TAG, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				aBuilder = new Notification.Builder(context, TAG);
			}
			notification = aBuilder
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(aCurrentTime)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pIntent)
                .getNotification();
			// Auto-cancel removes the notification when it is tapped; sound and vibration use the
			// device defaults.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// The same id is used for every message, so each new message replaces the previous
			// notification rather than adding another.
			notificationmanager.notify(R.string.app_name, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private static void setBadgeCount(Context aContext, String aNotificationCount) {
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}

}

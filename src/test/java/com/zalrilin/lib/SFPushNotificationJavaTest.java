/*
 * Tests local notices end to end. SFPushNotificationJava schedules alarms, and fire() replays an
 * alarm's broadcast to the receiver. The test then checks the posted notification or any newly
 * scheduled alarms. An HTTP alarm fetches a JSON list from LocalServer when it fires, and
 * schedules one alarm for each future item.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SFPushNotificationJavaTest {
	private AppActivity activity;
	/**
	 * Robolectric records the scheduled alarms here instead of delivering them, so each test fires
	 * them by hand.
	 */
	private ShadowAlarmManager alarms;
	private LocalServer server;

	@Before
	public void start() throws Exception {
		activity = Robolectric.setupActivity(AppActivity.class);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private void fire(ScheduledAlarm alarm) {
		// As on a device, the alarm's broadcast reaches the receiver with the application's context.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		// Idling the main looper lets the receiver run before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addedNoticeFiresAndShowsTitleAndText() throws Exception {
		long now = System.currentTimeMillis();
		// As the assertions show, the arguments are title, text, url ("" for none), delay in
		// seconds, notice id and repeat interval in ms (0 for a one-time notice).
		SFPushNotificationJava.addNoticfy("Energy full", "Come back and fight", "", 60, 7, 0);
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// A 60 s delay makes the trigger 60000 ms after now, allowing one second of slack.
		assertEquals(now + 60000, alarm.triggerAtTime, 1000);
		// An interval of 0 makes a one-time alarm.
		assertEquals(0, alarm.interval);

		fire(alarm);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(manager).getNotification(7);
		assertEquals("Energy full", shadowOf(notice).getContentTitle());
		assertEquals("Come back and fight", shadowOf(notice).getContentText());
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		// With no url, the notice opens the app's activity.
		assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void noticeWithUrlOpensTheUrl() throws Exception {
		SFPushNotificationJava.addNoticfy("News", "Patch notes", "https://news.example/patch", 1, 4, 0);
		fire(alarms.getNextScheduledAlarm());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent opens = shadowOf(shadowOf(manager).getNotification(4).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opens.getAction());
		// A non-empty url makes the notice open that address with ACTION_VIEW.
		assertEquals("https://news.example/patch", opens.getDataString());
	}

	@Test
	public void repeatingNoticeRepeatsUntilRemoved() {
		SFPushNotificationJava.addNoticfy("Daily", "Daily gift", "", 10, 8, 3600000);
		assertEquals(3600000, alarms.peekNextScheduledAlarm().interval);

		SFPushNotificationJava.removeNoticfy(8);
		// Removing by id cancels the repeating alarm, so none is left.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void httpAlarmSchedulesOnlyTheFutureItemsOfItsList() throws Exception {
		// Item times in the list are in seconds since the epoch, so they are compared with the
		// clock in seconds.
		long now = System.currentTimeMillis() / 1000;
		server.reply = "[{\"id\":5,\"time\":" + (now + 100) + ",\"message\":\"Boss is back\"},"
				+ "{\"id\":6,\"time\":" + (now - 100) + ",\"message\":\"Over\"}]";
		SFPushNotificationJava.startHttpAlarm(server.url(), 1, 9, 0);
		// Firing this alarm is what sends the GET to the server.
		fire(alarms.getNextScheduledAlarm());

		assertEquals("GET", server.method);
		// getNextScheduledAlarm removed the fetch alarm, so the only alarm left is item 5. Item 6
		// lies 100 s in the past and is not scheduled.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The item's time of now+100 s becomes the trigger in ms.
		assertEquals((now + 100) * 1000, alarm.triggerAtTime, 1000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(5, intent.getIntExtra("id", 0));
		assertEquals("Boss is back", intent.getStringExtra("text"));
		// The scheduled notice carries the activity's class name as packageName.
		assertEquals(AppActivity.class.getName(), intent.getStringExtra("packageName"));
	}
}

package com.zalrilin.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets and cancels the alarms that fire SFBroadcastReceiver. The alarm's JSON holds id,
 * triggerOffset (seconds from now), tag "once" or intervalAtMillis, and the notice's
 * packageName, ticker, title, text, url and httpUrl.
 */
public class SFAlarmManager {
	private static final String ACTION = "com.zalrilin.fytx2.game_receiver";
	private static final String[] EXTRAS = { "packageName", "ticker", "title", "text", "url", "httpUrl" };

	public static void alarmNotify(Context context, String json) throws JSONException {
		JSONObject alarm = new JSONObject(json);
		int id = alarm.getInt("id");
		Intent intent = newIntent(context);
		// onReceive and doNotify call equals on httpUrl and url, so a missing extra is ""
		for (String key : EXTRAS) {
			intent.putExtra(key, alarm.optString(key));
		}
		intent.putExtra("id", id);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = alarmManager(context);
		long triggerAt = System.currentTimeMillis() + alarm.getLong("triggerOffset") * 1000;
		if ("once".equals(alarm.optString("tag"))) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
		} else {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt,
					alarm.getLong("intervalAtMillis"), pendingIntent);
		}
	}

	public static void cancelNotify(Context context, int id) {
		alarmManager(context).cancel(PendingIntent.getBroadcast(context, id, newIntent(context), 0));
	}

	private static Intent newIntent(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setClass(context, SFBroadcastReceiver.class);
		return intent;
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}

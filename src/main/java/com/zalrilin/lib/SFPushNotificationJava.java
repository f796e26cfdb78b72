/*
 * Serializes notification requests as JSON and hands them to SFAlarmManager. The activity from
 * setActivity, which must be called first, serves as context and supplies the class name. An
 * interval of zero or less marks a one-shot alarm; a positive one is stored as intervalAtMillis.
 */
package com.zalrilin.lib;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SFPushNotificationJava {

	
	private static Activity s_instance;
	public static void setActivity(Activity activity) {
		s_instance = activity;
	}
	
	public static void startHttpAlarm(String aHttpUrl,
					int triggerOffset, int id ,int interval ) {
		Log.e("galaxy","startGetHttpPushAlarm");
		JSONObject alarm = new JSONObject();
		try {
				// httpUrl is the key SFBroadcastReceiver checks to choose between fetching a list
				// and posting directly.
				alarm.put("httpUrl", aHttpUrl);
				if (interval <= 0)
					alarm.put("tag", "once");
				else
					alarm.put("intervalAtMillis", interval);
				alarm.put("triggerOffset", triggerOffset);
				alarm.put("id", id);
				alarm.put("packageName", s_instance.getClass().getName());
				SFAlarmManager.alarmNotify(s_instance, alarm.toString());
					
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void removeNoticfy(int id) {
		// Ids are the same keys passed to addNoticfy and startHttpAlarm.
		SFAlarmManager.cancelNotify(s_instance, id);
	}
	
	public static void addNoticfy(String title,String ticker,String url,
			int triggerOffset, int id ,int interval) {		
		Log.e("galaxy","addNoticfy");
		JSONObject alarm = new JSONObject();
		try {
			    alarm.put("ticker", ticker);
			    alarm.put("title", title);			    
				// The ticker doubles as the body text.
				alarm.put("text", ticker);				
				alarm.put("url", url);
				if (interval <= 0)
					alarm.put("tag", "once");
				else
					alarm.put("intervalAtMillis", interval);
				alarm.put("triggerOffset", triggerOffset);
				alarm.put("id", id);
				alarm.put("packageName", s_instance.getClass().getName());
				SFAlarmManager.alarmNotify(s_instance, alarm.toString());
					
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

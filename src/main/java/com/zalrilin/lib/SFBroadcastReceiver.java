/*
 * Handles the game's alarm broadcast. When the extras carry no httpUrl, it posts the notification
 * they describe. Otherwise it fetches that URL and schedules one notification through
 * SFAlarmManager for each future entry in the returned JSON array.
 */
package com.zalrilin.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Expects a JSON array of objects holding time in epoch seconds, an id and an optional
	 * message. Entries at or before now are skipped; for the rest the offset is time minus now,
	 * e.g. time 1000 at now 940 gives 60.
	 */
	public void addNotify (Context context, String result) throws JSONException{
		Log.i("GetHttp", "refresh notify alarm");
		JSONArray alarms = new JSONArray(result);
		// Resolves the launcher activity's class name, which SFNotification later loads with
		// Class.forName to reopen the app.
		String pn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
		for (int i = 0; i < alarms.length(); ++i) {
			JSONObject alarm = (JSONObject) alarms.get(i);
			long time = alarm.getLong("time");
			long now = System.currentTimeMillis() / 1000;
			if (time <= now)
				continue;
			String msg = alarm.optString("message");
			int delay = (int)(time - now);
			int key = alarm.getInt("id");
			Log.i("GetHttp", "httpAddNotify key="+key+"  delay="+delay+"  packName="+pn);
			try {
				alarm.put("ticker", msg);
				alarm.put("text", msg);
				alarm.put("tag", "once");	
				alarm.put("triggerOffset", delay);
				alarm.put("packageName",pn);
				// Cancelling by id first means refetching the same list replaces a scheduled
				// notification rather than duplicating it.
				SFAlarmManager.cancelNotify(context, key);
				SFAlarmManager.alarmNotify(context, alarm.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zalrilin.fytx2.game_receiver")) {
			Log.v("MyService","Cocos2dxPushService onReceive");
			Bundle bundle = intent.getExtras();			
			String packageName = bundle.getString("packageName");
			String ticker = bundle.getString("ticker");
			String title = bundle.getString("title");
			String url = bundle.getString("url");
			String httpUrl = bundle.getString("httpUrl");
			String text = bundle.getString("text");
			int notid = bundle.getInt("id");
			Log.v("MyService","Cocos2dxPushService onReceive2  "+packageName);
			// An empty or literal "null" httpUrl means a plain notification with no fetch.
			if(httpUrl.equals("")||httpUrl.equals("null"))
			{
				Log.i("onReceive","SFNotification.doNotify");
				SFNotification.doNotify(context, packageName, ticker, title, text,  url, notid);
			}
			else
			{
				GetHttp http = new GetHttp(httpUrl);
		    	http.GetWeb();
		    	// Any response other than 200 leaves existing alarms untouched.
		    	if (http.getState() == HttpStatus.SC_OK) {
		    		try {
		    			addNotify(context,http.getResult());
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    	}
			}
		}
	}

}

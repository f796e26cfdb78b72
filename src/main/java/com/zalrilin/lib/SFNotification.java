/*
 * Builds an auto-cancelling notification with default sound, vibration and lights and posts it
 * under notid, so a later call with the same id replaces it. Tapping it either opens url in a
 * viewer or returns to the app activity whose class name is passed as packageName.
 */
package com.zalrilin.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

@SuppressWarnings("deprecation")
public class SFNotification {
	
	@SuppressWarnings("rawtypes")
	public static void doNotify (Context context,String packageName,String ticker,
			String title,String text,String url,int notid) {
		
		int icon = context.getApplicationInfo().icon;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(icon);        
		mBuilder.setTicker(ticker);
		mBuilder.setContentTitle(title);       
		mBuilder.setContentText(text);        
		mBuilder.setAutoCancel(true);
		Intent intent;
		Class cls;		
		try {
			Log.v("MyService",packageName);			
			// packageName must be a loadable class name. If loading fails, the exception is caught
			// and nothing is posted, even when a url would have been used.
			cls = Class.forName(packageName);			
			Log.v("MyService",cls.toString());			
			if (!url.equals("") && !url.equals("null") ) {					    
			    intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(url));
		    } else {
				intent = new Intent(context, cls);
				// CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);			    
		    }
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 
		    		PendingIntent.FLAG_ONE_SHOT);
		    mBuilder.setContentIntent(pendingIntent);
		    Notification notification = mBuilder.build();     
		    notification.defaults = Notification.DEFAULT_SOUND;
		    notification.defaults |= Notification.DEFAULT_VIBRATE;     
		    notification.defaults |= Notification.DEFAULT_LIGHTS;     
		    mNotificationManager.notify(notid,notification);
		    
		} catch (ClassNotFoundException e) {
			e.printStackTrace();			
		}					    
	}
}

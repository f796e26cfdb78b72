/*
 * Keeps one shared instance that restores a stored window brightness and, after an idle delay,
 * dims the window to zero. init must run first, because it sets the activity and the main-looper
 * handler that the other methods use. Each startSleepTask call restores the brightness and
 * restarts the delay.
 */
package com.zalrilin.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SFBrightnessManager {

	int gameBrightness;
	private static SFBrightnessManager instance;

	public static SFBrightnessManager getInstance() {
		if(instance == null) {
			instance = new SFBrightnessManager();
		}
		return instance;
	}
	
	private Activity context;
	
	public void init(Activity context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		gameBrightness = this.getLightness(context);
	}
	
	void setLight(int lightness) {
		this.gameBrightness = lightness;
		// Brightness is stored as 0–255 and passed on as a fraction, e.g. 128 becomes 128/255 ≈
		// 0.50.
		context.runOnUiThread(new BrightnessRunnable(context, ((float)(lightness)/255)));
	}

	int sleepTime = 5000;
	public void _setSleepTime(int t){
		sleepTime = t;
	}

	public static void setSleepTime(int t)
	{
		SFBrightnessManager.getInstance()._setSleepTime(t);
	}

	public void _startSleepTask(){
		setLight(gameBrightness);
		// Removing the pending task first means repeated calls push dimming back rather than
		// queuing several timers.
		handler.removeCallbacks ( sleepWindowTask );
		handler.postDelayed ( sleepWindowTask , sleepTime);
	}

	public static void startSleepTask()
	{
		SFBrightnessManager.getInstance()._startSleepTask();
	}

	void stopSleepTask() {
		handler.removeCallbacks(sleepWindowTask);
	}

	Runnable sleepWindowTask = new Runnable () {
		public void run ()
		{
			context.runOnUiThread( new BrightnessRunnable(context,  0) );
		}
	};
	
	Handler handler;
	
	
	
	int getLightness(Activity ctx) { 
		return (int) (ctx.getWindow().getAttributes().screenBrightness*255);
	}

	public static void setBrightness(int light) {
		SFBrightnessManager.getInstance().setLight(light);
	}
}

package com.zalrilin.lib;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the activity window's screen brightness, from 0 to 1. Run it on the UI thread.
 */
public class BrightnessRunnable implements Runnable {
	private Activity activity;
	private float brightness;

	public BrightnessRunnable(Activity activity, float brightness) {
		this.activity = activity;
		this.brightness = brightness;
	}

	@Override
	public void run() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}

/*
 * Checks that SFBrightnessManager sets the window brightness from a 0–255 level. It also checks
 * that, after startSleepTask, the brightness drops to zero once the sleep time has passed on the
 * main looper.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SFBrightnessManagerTest {
	@Test
	public void brightnessIsSetThenDimmedToZeroAfterTheSleepTime() {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		SFBrightnessManager.setBrightness(51);
		// 51 / 255 = 0.2, which becomes the window's screenBrightness fraction.
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

		SFBrightnessManager.setSleepTime(2000);
		SFBrightnessManager.startSleepTask();
		// At 1999 ms of the 2000 the delayed dimming has not run; one more millisecond runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}
}

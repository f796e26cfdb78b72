/*
 * Exercises Helper's static calls inside a Robolectric AppActivity, which is created before each
 * test so that Helper.init has already run. The calls covered are opening an update APK, blocking
 * HTTP requests, the external-storage JSON, the device-info string and text measuring. Results are
 * read from Robolectric shadows or from a LocalServer.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	private AppActivity activity;

	@Before
	public void start() {
		// setupActivity runs onCreate, which hands this activity to Helper.init.
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void updateOpensTheInstallerOnlyForAnExistingFile() throws Exception {
		// The temp file exists, so only the path with .missing appended points to no file.
		File apk = File.createTempFile("update", ".apk");
		Helper.updateAppVersion(apk.getPath() + ".missing");
		// No activity is started for a file that does not exist.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Helper.updateAppVersion(apk.getPath());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("file://" + apk.getPath(), intent.getDataString());
	}

	@Test
	public void httpSyncRequestSendsQueryOrFormBodyAndGivesEmptyWhenRefused() throws Exception {
		LocalServer server = new LocalServer();
		// The reply has two lines, which shows that the result joins them with their line breaks
		// removed: "line oneline two".
		server.reply = "line one\nline two\n";
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("name", "x y");

		assertEquals("line oneline two", Helper.HttpSyncRequest(server.url(), params, false));
		assertEquals("GET", server.method);
		assertEquals("name=x+y", server.query);

		assertEquals("line oneline two", Helper.HttpSyncRequest(server.url(), params, true));
		assertEquals("POST", server.method);
		assertEquals("name=x+y", server.body);
		// Unlike GetHttp's POST, this Content-Type carries no charset.
		assertEquals("application/x-www-form-urlencoded", server.contentType);

		server.stop();
		// A refused connection gives an empty string instead of throwing.
		assertEquals("", Helper.HttpSyncRequest(server.url(), params, false));
	}

	@Test
	public void sdCardPathTellsWhetherStorageIsMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String json = Helper.getSdCardPath();
		assertTrue(json, json.contains("\"hasSDCard\":\"true\""));
		// Mounted storage adds basePath, the absolute path of the external storage directory.
		assertTrue(json, json.contains("\"basePath\":\"" + Environment.getExternalStorageDirectory().getAbsolutePath() + "\""));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage gives only the flag, written as the string "false".
		assertEquals("{\"hasSDCard\":\"false\"}", Helper.getSdCardPath());
	}

	/**
	 * Makes a connected network of the given type and subtype the active one, then reads
	 * Helper.getDeviceInfo. The result has four fields: product|device id|network name|Android
	 * release.
	 */
	private String deviceInfoOn(int type, int subtype) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
		return Helper.getDeviceInfo();
	}

	@Test
	public void deviceInfoNamesTheNetwork() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900");
		String prefix = Build.PRODUCT + "|867530900|";
		// Wi-Fi is named WIFI whatever the subtype; mobile LTE is named LTE.
		assertEquals(prefix + "WIFI|" + Build.VERSION.RELEASE, deviceInfoOn(ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(prefix + "LTE|" + Build.VERSION.RELEASE,
				deviceInfoOn(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		// An unknown mobile subtype leaves the network field empty. So does having no active
		// network, checked below. The four fields remain either way.
		assertEquals(prefix + "|" + Build.VERSION.RELEASE,
				deviceInfoOn(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(prefix + "|" + Build.VERSION.RELEASE, Helper.getDeviceInfo());
	}

	@Test
	public void textSizeGrowsWithTheTextAndFallsBackForAMissingFont() {
		// getTextSize gives the width and then the height as strings. The single-value calls must
		// agree with them.
		ArrayList<String> size = Helper.getTextSize("Gold", "system", 24, 0);
		// The last argument differs across the calls (0, 0x12, 1), yet the sizes match, so the
		// test expects it not to change width or height.
		assertEquals(Integer.parseInt(size.get(0)), Helper.getTextSizeWidth("Gold", "system", 24, 0x12));
		assertEquals(Integer.parseInt(size.get(1)), Helper.getTextSizeHeight("Gold", "system", 24, 1));
		assertTrue(size.toString(), Integer.parseInt(size.get(1)) > 0);
		assertTrue(Helper.getTextSizeWidth("Gold coins", "system", 24, 0) > Integer.parseInt(size.get(0)));

		// Cocos2dxTypefaces.get throws for this path. The equal result shows that Helper falls
		// back to the same font that "system" gives.
		assertEquals(size, Helper.getTextSize("Gold", "/missing/font.ttf", 24, 0));
	}
}

/*
 * Drives the activity's wiring through SDKHelper and Helper. It reads what Lua received, in order,
 * from the bridge's log lines. It checks that login is refused before init and that each SDK
 * answer reaches the callback id given for it. It also checks that one-time callbacks are released
 * while the own-screen ones are not.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.zalrilin.lib.Helper;
import com.zalrilin.lib.SDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(AppActivity.class);
		// Clears the log so that lua() sees only this test's calls.
		ShadowLog.clear();
	}

	/** What Lua received: "call id value" and "release id", in order. */
	static List<String> lua() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startWiresTheHelpersSoLuaCanCopyToClipboard() {
		Helper.CopyToClipboard("gift code 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void sdkCallsReachLuaThroughTheChannelSdk() {
		SDKHelper.sdkLogin("{}", 11, 12, 13, 14);
		// A login before init reaches no Lua callback at all.
		assertTrue("login before init is refused", lua().isEmpty());

		SDKHelper.sdkInit("{}", 10);
		SDKHelper.sdkLogin("{}", 11, 12, 13, 14);
		List<String> calls = lua();
		assertEquals("call 10 {\"code\":0}", calls.get(0));
		// The init callback is released right after its single call.
		assertEquals("release 10", calls.get(1));
		// Login answers with the new user's id, a 36-character UUID.
		assertTrue(calls.get(2), calls.get(2).matches("call 11 \\{\"code\":0,\"userId\":\"[-0-9a-f]{36}\"\\}"));

		ShadowLog.clear();
		SDKHelper.sdkPayment("{\"amount\":6}", 20);
		SDKHelper.sdkSubmitRoleInfo("{\"role\":\"hero\"}");
		SDKHelper.doubleAccountSDKInit("{}", 30);
		SDKHelper.doubleAccountRecord("{\"account\":2}");
		SDKHelper.sdkExchangeAccount("{}", 40);
		activity.mSDK.exchangeAccountInOwnScreen();
		activity.mSDK.logoutInOwnScreen();
		calls = lua();
		// A payment always answers code 1, meaning unpaid.
		assertTrue(calls.get(0), calls.get(0).startsWith("call 20 {\"code\":1,"));
		// Indexes step by two because each one-time callback is followed by its release. Role info
		// and double-account records add no lines.
		assertEquals("call 30 {\"code\":0,", calls.get(2).substring(0, 18));
		assertTrue(calls.get(4), calls.get(4).startsWith("call 40 {\"code\":0,\"userId\""));
		// Own-screen callbacks use ids 14 (account switch) and 13 (logout) from sdkLogin, and are
		// not released, so their calls follow each other.
		assertTrue(calls.get(6), calls.get(6).startsWith("call 14 {\"code\":0,\"userId\""));
		assertTrue(calls.get(7), calls.get(7).startsWith("call 13 {\"code\":0,\"userId\""));
		assertEquals("[{\"role\":\"hero\"}]", activity.mSDK.getRoleInfos().toString());
		assertEquals("[{\"account\":2}]", activity.mSDK.getDoubleAccountRecords().toString());

		SDKHelper.sdkLogout("{}", 50);
		calls = lua();
		// Logout first releases id 12 from sdkLogin, then answers on id 50.
		assertEquals("[release 12, call 50 {\"code\":0}]", calls.subList(8, calls.size()).toString());
	}
}

/*
 * Creates the channel SDK with this activity as its listener, then registers the activity with the
 * helpers that Lua calls. Each sdk* method makes one ChannelSDK call at once and passes its JSON
 * answer to the matching SDKHelper callback. The onOwnScreen* methods forward answers that the SDK
 * produces from its own screens.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.channel.sdk.ChannelSDK;
import com.zalrilin.lib.Helper;
import com.zalrilin.lib.SDKHelper;
import com.zalrilin.lib.SFBrightnessManager;
import com.zalrilin.lib.SFPushNotificationJava;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands itself to the helpers that Lua calls, and passes the SDK calls
 * that SDKHelper makes to the channel's SDK, whose answers go back to Lua through SDKHelper.
 */
public class AppActivity extends Cocos2dxActivity implements ChannelSDK.Listener {
	/**
	 * This field is package-private and is read directly by AppActivityTest. It stays null until
	 * onCreate runs.
	 */
	ChannelSDK mSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first, because Cocos2dxActivity.onCreate stores the static context that
		// getContext returns.
		super.onCreate(savedInstanceState);
		mSDK = new ChannelSDK(this);
		Helper.init(this);
		SDKHelper.init(this);
		SFPushNotificationJava.setActivity(this);
		SFBrightnessManager.getInstance().init(this);
	}

	public void sdkInit() {
		String result = mSDK.init();
		// The init state is reported before the answer, so SDKHelper knows whether init worked
		// before Lua hears back. AppActivityTest shows that a login made before init sends nothing
		// to Lua.
		SDKHelper.handlerSdkInitResult(mSDK.isInitialized());
		SDKHelper.sdkInitCallback(result);
	}

	public void sdkLogin(String params) {
		SDKHelper.sdkLoginCallback(mSDK.login(params));
	}

	public void sdkPayment(String params) {
		SDKHelper.sdkPaymentCallback(mSDK.pay(params));
	}

	public void sdkSubmitRoleInfo(String params) {
		// No answer goes back to Lua here; ChannelSDK only keeps the info in a list.
		mSDK.submitRoleInfo(params);
	}

	public void sdkLogout(String params) {
		SDKHelper.sdkLogoutCallback(mSDK.logout(params));
	}

	public void doubleAccountSDKInit() {
		SDKHelper.doubleAccountSDKInitCallback(mSDK.doubleAccountInit());
	}

	public void doubleAccountRecord(String params) {
		mSDK.doubleAccountRecord(params);
	}

	public void sdkExchangeAccount(String params) {
		SDKHelper.sdkLuaExchangeAccountCallback(mSDK.exchangeAccount(params));
	}

	@Override
	public void onOwnScreenLogout(String result) {
		SDKHelper.sdkInnerLogoutCallback(result);
	}

	@Override
	public void onOwnScreenExchangeAccount(String result) {
		SDKHelper.sdkInnerExchangeAccountCallback(result);
	}
}

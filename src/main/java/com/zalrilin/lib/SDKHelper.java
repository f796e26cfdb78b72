/*
 * Bridges Lua scripts to SDK calls on the activity. Lua calls a static entry point with a
 * parameter string and a Lua function handle. The handle is kept in a static field, and the
 * request is posted to the activity's UI thread. The activity later reports back through the
 * matching *Callback method, which moves to the GL thread and calls the stored Lua function with
 * the result string. Init, login, payment and the Lua-started account exchange are one-shot: their
 * handle is released after one call. Logout, inner logout and inner exchange handles stay
 * registered until sdkLogin or sdkLogout replaces them.
 */
package com.zalrilin.lib;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class SDKHelper 
{
	/**
	 * Set by init and dereferenced by every other method, so init must run before any call arrives
	 * from Lua.
	 */
	public static AppActivity s_activity = null;

	/**
	 * Each callback id field holds a Lua function handle from Cocos2dxLuaJavaBridge; 0 means no
	 * function is registered.
	 */
	private static int s_init_callback_id = 0;

	private static int s_login_callback_id = 0;
	private static int s_payment_callback_id = 0;
	private static int s_logout_callback_id = 0;
	private static int s_inner_logout_callback_id = 0;
	private static int s_inner_account_exchange_callback_id = 0;
	private static int s_lua_account_exchange_callback_id = 0;
	private static int s_double_account_sdk_callback_id = 0;


	/**
	 * Set only through handlerSdkInitResult. Until it is true, sdkLogin returns early without
	 * storing handles or starting a login, and Lua never hears back.
	 */
	private static boolean s_sdk_init_result = false;


	public static int SUBMIT_TYPE_NONE = 0;
	public static int SUBMIT_TYPE_CREATE_ROLE = 1;
	public static int SUBMIT_TYPE_ENTER_GAME = 2;
	public static int SUBMIT_TYPE_ROLE_UPGRADE = 3;

	public static void init(AppActivity activity)
	{
		s_activity = activity;
	}

	/**
	 * Stores the init handle and asks the activity to start the SDK on the UI thread; the result
	 * returns through sdkInitCallback.
	 */
	public static void sdkInit(final String params,int luaCallbackId)
	{
		Log.d("Java", "===>>> params:" + params);
		s_init_callback_id = luaCallbackId;
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_activity.sdkInit();
			}
		});
	}

	public static void sdkInitCallback(String params)
	{
		// Hops to the GL thread, where the Cocos2d-x Lua state runs. The handle is released and
		// zeroed, so a second callback with no new sdkInit is dropped.
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(s_init_callback_id != 0)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_init_callback_id, params);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_init_callback_id);
					s_init_callback_id = 0;
				}
			}
		});

	}

	public static void handlerSdkInitResult(boolean b)
	{
		s_sdk_init_result = b;
	}

	public static void sdkLogin(final String params,int luaLoginCallbackId,int luaLogoutCallbackId,int luaInnerLogoutCallbackId,int luaInnerAccountExchangeCallbackId)
	{
		if ( s_sdk_init_result == false)
		{
			Log.d("Java", "===>>> sdkLogin: the sdk is not init success");
			return;
		}
		// Each handle stored earlier is released before being overwritten, so calling sdkLogin
		// again does not keep the old Lua functions alive.
		if ( s_login_callback_id != 0 ) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_login_callback_id);
		}
		s_login_callback_id = luaLoginCallbackId;

		if ( s_logout_callback_id != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_logout_callback_id);
		}
		s_logout_callback_id = luaLogoutCallbackId;

		if ( s_inner_logout_callback_id != 0)
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_inner_logout_callback_id);
		}
		s_inner_logout_callback_id = luaInnerLogoutCallbackId;

		if (s_inner_account_exchange_callback_id != 0)
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_inner_account_exchange_callback_id);
		}
    	s_inner_account_exchange_callback_id = luaInnerAccountExchangeCallbackId;

		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_activity.sdkLogin(params);
			}
		});
	}
	public static void sdkLoginCallback(final String params)
	{
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(s_login_callback_id != 0)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_login_callback_id, params);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_login_callback_id);
					s_login_callback_id = 0;
				}
			}
		});
	}
	
	public static void sdkPayment(final String params, int luaCallbackId)
	{
		// Replaces any pending payment handle; sdkPaymentCallback fires it once and then clears
		// it.
		s_payment_callback_id = luaCallbackId;
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_activity.sdkPayment(params);
			}
		});
	}
	public static void sdkPaymentCallback(String params)
	{
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(s_payment_callback_id != 0)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_payment_callback_id,params);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_payment_callback_id);
					s_payment_callback_id = 0;
				}
			}
		});
	}
	
	/**
	 * No Lua callback is registered for role submission.
	 */
	public static void sdkSubmitRoleInfo(final String params)
	{
        s_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
				s_activity.sdkSubmitRoleInfo(params);
            }
        });
	}

	public static void sdkLogout(final String params,int luaCallbackId) {
		// Shares s_logout_callback_id with sdkLogin, so whichever ran last decides which Lua
		// function receives logout events.
		if ( s_logout_callback_id != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_logout_callback_id);
		}
		s_logout_callback_id = luaCallbackId;
		s_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				s_activity.sdkLogout(params);
			}
		});
	}

	public static void sdkLogoutCallback(String params) {
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the one-shot callbacks, the handle is neither released nor cleared, so
				// every logout event reaches the same Lua function until it is replaced.
				if (s_logout_callback_id != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_logout_callback_id, params);
				}
			}
		});
	}
	
	public static void doubleAccountSDKInit(final String params, int luaCallbackId) {
		s_double_account_sdk_callback_id = luaCallbackId;
		// Unlike the other requests, this one is posted to the GL thread, not the UI thread.
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				s_activity.doubleAccountSDKInit();
			}
		});
	}
	
	public static void doubleAccountSDKInitCallback(String params) {
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(s_double_account_sdk_callback_id != 0)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_double_account_sdk_callback_id, params);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_double_account_sdk_callback_id);
					s_double_account_sdk_callback_id = 0;
				}
			}
		});
	}
	
	public static void doubleAccountRecord(final String params) {
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_activity.doubleAccountRecord(params);
			}
		});
	}

	/**
	 * Inner logout and inner account exchange events start in the SDK, not in a Lua request. They
	 * reuse the handles registered by sdkLogin any number of times.
	 */
	public static void sdkInnerLogoutCallback(String params) {
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (s_inner_logout_callback_id != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_inner_logout_callback_id, params);
				}
			}
		});
	}

	public static void sdkInnerExchangeAccountCallback(String params) {
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (s_inner_account_exchange_callback_id != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_inner_account_exchange_callback_id, params);
				}
			}
		});
	}


	public static void sdkExchangeAccount(final String params,int luaCallbackId) {

		// Separate from the inner exchange handle: it answers only this Lua-started exchange and
		// is cleared after one call.
		s_lua_account_exchange_callback_id = luaCallbackId;
		s_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				s_activity.sdkExchangeAccount(params);
			}
		});
	}

	public static void sdkLuaExchangeAccountCallback(String params) {
		s_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (s_lua_account_exchange_callback_id != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_lua_account_exchange_callback_id, params);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_lua_account_exchange_callback_id);
					s_lua_account_exchange_callback_id = 0;
				}
			}
		});
	}

}

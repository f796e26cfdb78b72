/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. There is no Lua VM here: each call is logged
 * under the tag "Cocos2dxLuaJavaBridge" with the function's id and the value, so a run can read
 * what Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release " + luaFunctionId);
		return 0;
	}
}

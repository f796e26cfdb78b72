/*
 * Stand-in for the channel's sign-in and payment SDK. Sign-in and payment are not rebuilt here:
 * init succeeds, login signs in a new user, logout and an account switch give their results,
 * the role info and double-account records are kept, and every payment answers unpaid.
 * Each answer is JSON with "code" (0 for success) and, where there is one, "userId".
 * A logout or an account switch made in the SDK's own screens reaches the Listener.
 */
package com.channel.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChannelSDK {
	private static final int SUCCESS = 0;
	private static final int UNPAID = 1;

	public interface Listener {
		void onOwnScreenLogout(String result);

		void onOwnScreenExchangeAccount(String result);
	}

	private final Listener mListener;
	private boolean mInitialized = false;
	private String mUserId = null;
	private final List<String> mRoleInfos = new ArrayList<String>();
	private final List<String> mDoubleAccountRecords = new ArrayList<String>();

	public ChannelSDK(Listener listener) {
		mListener = listener;
	}

	public String init() {
		mInitialized = true;
		return answer(SUCCESS);
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public String login(String params) {
		mUserId = UUID.randomUUID().toString();
		return answer(SUCCESS);
	}

	public String pay(String order) {
		return answer(UNPAID);
	}

	public void submitRoleInfo(String info) {
		mRoleInfos.add(info);
	}

	public List<String> getRoleInfos() {
		return mRoleInfos;
	}

	public String logout(String params) {
		String result = answer(SUCCESS);
		mUserId = null;
		return result;
	}

	public String exchangeAccount(String params) {
		logout(params);
		return login(params);
	}

	public String doubleAccountInit() {
		return answer(SUCCESS);
	}

	public void doubleAccountRecord(String record) {
		mDoubleAccountRecords.add(record);
	}

	public List<String> getDoubleAccountRecords() {
		return mDoubleAccountRecords;
	}

	/** The user signs out in the SDK's own screens. */
	public void logoutInOwnScreen() {
		mListener.onOwnScreenLogout(logout(null));
	}

	/** The user switches account in the SDK's own screens. */
	public void exchangeAccountInOwnScreen() {
		mListener.onOwnScreenExchangeAccount(exchangeAccount(null));
	}

	private String answer(int code) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("code", code);
			answer.put("userId", mUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return answer.toString();
	}
}

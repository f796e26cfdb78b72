/*
 * Static helpers that work through an AppActivity stored by init: copying text to the clipboard,
 * opening the package installer for a downloaded APK, a blocking HttpURLConnection request,
 * building a flat JSON object string, reporting SD card and device details, and measuring text
 * with a configured Paint. init must run before CopyToClipboard, updateAppVersion, getDeviceInfo
 * or measuring with a .ttf font, since those dereference s_instance. Results are returned as plain
 * strings, ints or string lists; getSdCardPath relies on hashMapToJson, and the three
 * text-measuring methods share newPaint.
 */
package com.zalrilin.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.FloatMath;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxTypefaces;
import org.cocos2dx.lua.AppActivity;

public class Helper {
	public static AppActivity s_instance;

	public static void init(AppActivity inst) {
		s_instance = inst;
	}

	// 复制到黏贴板
	public static void CopyToClipboard(final String txt) {
		// The copy is posted to the UI thread, so this method returns before the clipboard has
		// changed.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(txt);
			}
		});
	}

	// 更新游戏
	public static void updateAppVersion(String path) {
		Log.d("COCOS2D:", path);
		File file = new File(path);
		// A missing file returns silently without any signal to the caller.
		if (!file.exists()) {
			Log.d("COCOS2D:", "file not exists");
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		// Needed because the activity is started from the base context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		s_instance.getBaseContext().startActivity(intent);
		Log.d("COCOS2D:", "---------------------------------------------------ExitGame!");
	}

	// ///////////////////////////////////////////////////////////////////
	// HttpSyncRequest

	/**
	 * 
	 * 供lua层调用的http同步请求访问接口 基本流程是传入参数->网络请求->返回字符串->lua解析
	 * 
	 * @param url
	 *            请求的url
	 * @param paramJsonMap
	 *            传入的参数
	 * @param isPost
	 *            true为post请求，false为在地址末尾拼接参数
	 * @return 读取到的网络请求内容，出错时为已读取的部分（可能为空）
	 */
	public static String HttpSyncRequest(final String url, final Hashtable<String, String> paramJsonMap, final boolean isPost) {

		final StringBuilder recvMsg = new StringBuilder();
		HttpURLConnection urlConnection = null;
		InputStreamReader isReader = null;
		try {
			URL httpurl;
			try {
				String curUrl = url;
				if (!isPost) {
					// For GET, "?" is appended even when the map is empty, giving "url?".
					curUrl = url + "?" + convertToHttpReqParamStr(paramJsonMap);
				}

				httpurl = new URL(curUrl);
				// A null map throws inside convertToHttpReqParamStr here or in the POST branch;
				// the catch below logs it and an empty string is returned.
				Log.e("request url:", curUrl);

				urlConnection = (HttpURLConnection) httpurl.openConnection();

				// 只有Post请求时才以流的形式添加请求参数
				if (isPost) {
					urlConnection.setDoInput(true);// 允许输入
					urlConnection.setDoOutput(true);// 允许输出
					urlConnection.setRequestMethod("POST");// 设置请求方式
					urlConnection.setUseCaches(false);
					// 配置请求Content-Type
					urlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					urlConnection.setRequestProperty("Charset", "utf-8");// 设置编码
					// 开始连接请求
					urlConnection.connect();

					DataOutputStream out = new DataOutputStream(
							urlConnection.getOutputStream());
					// 添加参数
					StringBuilder postParams = convertToHttpReqParamStr(paramJsonMap);
					out.writeBytes(postParams.toString());
					out.flush();
					out.close(); // flush and close
				}

				// 读取返回数据
				isReader = new InputStreamReader(
						urlConnection.getInputStream());
				BufferedReader msgReader = new BufferedReader(isReader);
				String line = null;
				// readLine strips line breaks, so a body "a\nb" is returned as "ab".
				while ((line = msgReader.readLine()) != null) {
					recvMsg.append(line);
				}
				isReader.close();
				urlConnection.disconnect();
			} catch (Exception e) {
				// Any failure is only logged; the method then returns whatever was read so far,
				// possibly an empty string.
				Log.e("http error:", e.toString());
			}
		} finally {
			// 最后记得释放资源
			try {
				if (isReader != null) {
					// The reader and connection may already have been closed on the success path;
					// closing them again here covers the failure path, and any error from it is
					// ignored.
					isReader.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e2) {
			}
		}
		return recvMsg.toString();
	}

	/**
	 * 将传入的键值对参数列表转化为基于HTTP协议的get/post请求参数字符串
	 * 
	 * @param paramMap
	 *            传入的键值对参数
	 * @return 拼接好的参数字符串
	 */
	private static StringBuilder convertToHttpReqParamStr(
			Hashtable<String, String> paramMap)
			throws UnsupportedEncodingException {
		// Keys are appended as given while values are UTF-8 encoded; Hashtable enumeration order
		// is not insertion order. Hashtable rejects null values, so encode never receives null. An
		// empty map yields an empty builder.
		StringBuilder httpReqParamStr = new StringBuilder();
		Enumeration<String> keyEnumeration = paramMap.keys();

		int paramIndex = 0;
		while (keyEnumeration.hasMoreElements()) {
			String key = keyEnumeration.nextElement();

			if (paramIndex != 0) {
				httpReqParamStr.append("&");
			}

			String encodedValue = paramMap.get(key);
			httpReqParamStr.append(key).append("=")
					.append(URLEncoder.encode(encodedValue, "utf-8"));

			paramIndex++;

		}

		return httpReqParamStr;
	}

	// ///////////////////////////////////////////////////////////////////
	// convert hash map to json
	public static String hashMapToJson(HashMap<String, Object> hash) {
		// Every value is written as a quoted string from its toString, so a boolean false becomes
		// "false" in quotes and a null value becomes "".
		String json = "{";
		Iterator<Map.Entry<String, Object>> hashIter = hash.entrySet()
				.iterator();
		while (hashIter.hasNext()) {
			Map.Entry<String, Object> thisEntry = hashIter.next();
			String key = thisEntry.getKey();
			json += "\"" + key + "\":";
			String val = thisEntry.getValue() == null ? "" : thisEntry
					.getValue().toString();

			json += '"';
			json += val;
			json += '"';

			json += ",";
		}
		// drop the trailing comma, if any
		int lastCommaIndex = json.lastIndexOf(",");
		// Each entry ends with a comma, so the last comma found is always the trailing one:
		// {"a":"1", becomes {"a":"1"}. With no entries "{" has no comma and the result is "{}".
		String earlyPart = lastCommaIndex < 0 ? json : json.substring(0, lastCommaIndex);
		json = earlyPart + "}";
		return json;
	}

	// ///////////////////////////////////////////////////////////////////
	// others
	public static String getSdCardPath() {
		HashMap<String, Object> valueMap = new HashMap<String, Object>();
		// Produces {"hasSDCard":"false"} when storage is not mounted, otherwise hasSDCard "true"
		// plus basePath; key order follows HashMap iteration.
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!exist) {
			valueMap.put("hasSDCard", false);
		} else {
			String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			valueMap.put("hasSDCard", true);
			valueMap.put("basePath", basePath);
		}

		return hashMapToJson(valueMap);
	}

	/**
	 * Returns "PRODUCT|deviceId|networkType|release". On Wi-Fi the network field is "WIFI", and an
	 * unknown mobile subtype or no active network leaves that field empty.
	 */
	public static String getDeviceInfo() {
		StringBuffer strbuff = new StringBuffer();
		TelephonyManager telephonyManager = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager) s_instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		String networkType = null;
		if (networkInfo == null) {
			networkType = "";
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "WIFI";
		} else {
			// Several subtypes share a label: the three EVDO revisions all give "EVDO", and HSPAP
			// and HSUPA both give "HSPA+".
			Map<Integer, String> networkTypes = new HashMap<Integer, String>();
			networkTypes.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_EHRPD, "eHRPD");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPA+");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSPA+");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_IDEN, "iDen");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
			networkTypes.put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
			networkType = networkTypes.get(networkInfo.getSubtype());
			if (networkType == null) {
				networkType = "";
			}
		}
		strbuff.append(Build.PRODUCT);
		strbuff.append("|");
		// StringBuffer appends a null device id as the text "null".
		strbuff.append(telephonyManager.getDeviceId());
		strbuff.append("|");
		strbuff.append(networkType);
		strbuff.append("|");
		strbuff.append(Build.VERSION.RELEASE);
		String ret = strbuff.toString();
		Log.d("获取手机标识：", ret);
		return ret;
	}

	public static ArrayList<String> getTextSize(String str, String fontFilePath, int fontSize, int alignFlag)
	{
		ArrayList<String> ret = new ArrayList<String>();

		// Only the low four bits of alignFlag pick the alignment, so 0x12 gives 2, which newPaint
		// treats as right.
		Paint paint = newPaint(fontFilePath, fontSize, alignFlag & 0x0F);
		// Width is rounded up, so a measured 37.2 becomes 38.
		int textWidth = (int) FloatMath.ceil(paint.measureText(str, 0, str.length()));
		Log.e("MyJavaHelper", "textWidth: " + textWidth);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// bottom - top spans the font's full extent rather than its line spacing.
		int textHeight = fm.bottom - fm.top;
		Log.e("MyJavaHelper", "textHeight: " + textHeight);

		// Width is at index 0 and height at index 1, both as decimal strings.
		ret.add(String.valueOf(textWidth));
		ret.add(String.valueOf(textHeight));

		return ret;
	}

	public static int getTextSizeWidth(String str, String fontFilePath, int fontSize, int alignFlag)
	{
		Paint paint = newPaint(fontFilePath, fontSize, alignFlag & 0x0F);
		// Same width computation as getTextSize, without logging.
		return (int) FloatMath.ceil(paint.measureText(str, 0, str.length()));
	}
	
	public static int getTextSizeHeight(String str, String fontFilePath, int fontSize, int alignFlag)
	{
		Paint paint = newPaint(fontFilePath, fontSize, alignFlag & 0x0F);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Same height computation as getTextSize.
		return fm.bottom - fm.top;
	}
	
	private static Paint newPaint(String fontFilePath, int fontSize, int align)
	{
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		// Only paths ending in .ttf are loaded as font files through Cocos2dxTypefaces with
		// s_instance; other paths, and load failures, fall back to the named system typeface.
		if (fontFilePath.endsWith(".ttf")) {
            try {
                paint.setTypeface(Cocos2dxTypefaces.get(s_instance, fontFilePath));
            } catch (Exception e) {
                Log.e("Cocos2dxBitmap", "error to create ttf type face: " + fontFilePath);
                // The file may not find, use system font.
                paint.setTypeface(Typeface.create("DroidSansFallback.ttf", Typeface.NORMAL));
            }
        } else {
        	paint.setTypeface(Typeface.create("DroidSansFallback.ttf", Typeface.NORMAL));
        }
		
		// 1 selects centre and 2 selects right; every other value, including 0, selects left.
		switch (align) {
		case 1: // 中
			paint.setTextAlign(Paint.Align.CENTER);
			break;
		case 2: // 右
			paint.setTextAlign(Paint.Align.RIGHT);
			break;
		default: // 左
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		}
		
		return paint;
	}

}

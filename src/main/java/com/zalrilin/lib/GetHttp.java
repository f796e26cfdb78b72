/*
 * Performs one blocking HTTP GET or POST with Apache HttpClient and keeps the status code and
 * response text in fields for later reading. Callers construct it with a URL, an optional timeout
 * and parameter list, may add parameters with addParams and set a user agent, then call GetWeb or
 * PostWeb and read getState and getResult. GET puts the parameters in the query string,
 * URL-encoded through getQuery(true), while POST sends them as a UTF-8 form body. Each request
 * builds and shuts down its own client and overwrites result.
 */
package com.zalrilin.lib;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GetHttp {
	public final static byte GET=1;
	public final static byte POST=2;
	/**
	 * Last HTTP status code; stays 0 until a response arrives and keeps its previous value when a
	 * request throws before a status is read.
	 */
	private int state = 0;
	private String result = null;
	private String url = null;
	/**
	 * Milliseconds; any value below 1 is replaced by 90000 when a request is made.
	 */
	private int timeout = 0;
	private String userAgent = null;

	private List<NameValuePair> params = null;

	public GetHttp(String url) {
		this.url = url;
	}

	public GetHttp(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public GetHttp(String url, int timeout, List<NameValuePair> p) {
		this.url = url;
		this.timeout = timeout;
		this.params = p;
	}

	private void RequestWeb(byte postFlag) {
		int curTimeout = timeout;
		String encUrl = url;
		HttpPost httpPost = null;
		HttpGet httpGet = null;
		// For GET, "?query" is appended only when getQuery returns non-null, so params a=1 and
		// b="x y" give url?a=1&b=x+y.
		if (postFlag == POST) {
			httpPost = new HttpPost(url);
		} else {
			String query = getQuery(true);
			if (query != null) {
				encUrl += "?" + query;
			}
			Log.i("GetHttp", "Encode:" + encUrl);
			httpGet = new HttpGet(encUrl);
		}

		if (curTimeout < 1) {
			// With timeout 0 the connect timeout becomes 90000 ms and the read timeout 100000 ms.
			curTimeout = 1000 * 90;
		}
		HttpParams connectParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(
				connectParams, curTimeout);

		// read timeout is 10 seconds longer than the connect timeout
		HttpConnectionParams.setSoTimeout(connectParams,
				curTimeout + 1000 * 10);
		HttpProtocolParams.setUserAgent(connectParams, userAgent);

		HttpClient httpClient = new DefaultHttpClient(connectParams);
		try {
			HttpResponse httpResponse;
			if (postFlag == POST) {
				// A POST with no parameter list is sent with no body.
				if (params != null) {
					UrlEncodedFormEntity uFEntity = new UrlEncodedFormEntity(params,"UTF-8");
					httpPost.setEntity(uFEntity);
				}
				httpResponse = httpClient.execute(httpPost);
			} else {
				httpResponse = httpClient.execute(httpGet);
			}

			state = httpResponse.getStatusLine().getStatusCode();
			if (state == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				// Non-200 responses store the status line text instead of the body, so callers
				// must check getState to tell a body from an error line.
				result = httpResponse.getStatusLine().toString();
			}
			Log.e("sdk____++", result);
		} catch (ClientProtocolException e) {
			// Each exception type stores a fixed message in result; SocketTimeoutException must be
			// caught before IOException because it is a subclass and would otherwise never reach
			// its own handler.
			result = "客户端协议异常";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			result = "连接超时";
			e.printStackTrace();
		} catch (IOException e) {
			result = "目标服务器异常";
			e.printStackTrace();
		} catch (Exception e) {
			result = "其它异常";
			e.printStackTrace();
		}
		// Runs after success and after every caught exception, releasing the connections of this
		// per-call client.
		httpClient.getConnectionManager().shutdown();
		Log.i("GetHttp", "RequestReturn:" + state + "=" + result);
	}

	public void GetWeb() {
		RequestWeb(GET);
	}

	public void PostWeb() {
		RequestWeb(POST);
	}

	/**
	 * Null values are skipped, but the list is still created, so getQuery then returns null rather
	 * than an empty string.
	 */
	public void addParams(String key, String value) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		if (value!=null) {
			params.add(new BasicNameValuePair(key, value));
		}
	}

	public String getQuery() {
		return getQuery(false);
	}

	/**
	 * Returns null when there are no parameters or all values are null; otherwise name=value pairs
	 * joined by "&". Names are never encoded, and the one-argument URLEncoder.encode uses the
	 * platform default charset.
	 */
	public String getQuery(boolean isUrlEncode) {
		String ret = null;
		if (params != null) {
			for (NameValuePair nvp : params) {
				if (nvp.getValue() != null) {
					if (ret == null) {
						ret = "";
					} else {
						ret += "&";
					}
					ret += nvp.getName();
					ret += '=';
					ret += (isUrlEncode) ? URLEncoder.encode(nvp.getValue()) : nvp.getValue();
				}
			}
		}
		return ret;
	}

	public String getResult() {
		return result;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

}

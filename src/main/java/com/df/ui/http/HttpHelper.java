package com.df.ui.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The shared asynchronous client of the df screens that call the server directly. A header set
 * through authHelper or AuthHeaderHelper (the token: "authentication: base <token>") stays on the
 * client for the calls after it. The setting office.server replaces a url's scheme and host
 * (com.calretor.office.net.HttpHelper.server).
 */
public class HttpHelper {

	public static AsyncHttpClient authHelper = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		authHelper.get(com.calretor.office.net.HttpHelper.server(url), params, responseHandler);
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, null, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		authHelper.post(com.calretor.office.net.HttpHelper.server(url), params, responseHandler);
	}

	public static class AuthHeaderHelper {

		public static void addHeader(String name, String value) {
			authHelper.addHeader(name, value);
		}
	}
}

/*
 * Static helpers that send GET and POST requests through one shared AsyncHttpClient, so client
 * settings apply to every call. Each helper first passes the URL through server(), which can point
 * the request at another host given by the office.server system property. Responses go to the
 * caller's handler, as in SignRecordsActivity's list loading.
 */
package com.calretor.office.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;

public class HttpHelper {

	/**
	 * Public and static, so any class can reach and reconfigure this one client.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(server(url), params, responseHandler);
	}

	public static void getSimple(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(server(url), responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(server(url), params, responseHandler);
	}

	public static void postEntity(Context context, String url,
			HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, server(url), entity, contentType,
				responseHandler);

	}

	/** Puts the server of the setting office.server (e.g. http://127.0.0.1:8080) in place of the url's scheme and host. */
	public static String server(String url) {
		String server = System.getProperty("office.server");
		// With no property, an empty property or a null URL, the URL is returned unchanged.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}
}

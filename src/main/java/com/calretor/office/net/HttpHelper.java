package com.calretor.office.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.a;
import com.loopj.android.http.c;

import cz.msebera.android.httpclient.entity.f;

public class HttpHelper {

	public static a client = new a();

	public static void get(String url, RequestParams params,
			c responseHandler) {
		client.a(url, params, responseHandler);
	}

	public static void getSimple(String url, c responseHandler) {
		client.a(url, responseHandler);
	}

	public static void post(String url, RequestParams params,
			c responseHandler) {
		client.b(url, params, responseHandler);
	}

	public static void postEntity(Context paramContext, String paramString,
			f paramHttpEntity, String paramString2,
			c paramAsyncHttpResponseHandler) {
		client.a(paramContext, paramString, paramHttpEntity, paramString2,
				paramAsyncHttpResponseHandler);

	}
}

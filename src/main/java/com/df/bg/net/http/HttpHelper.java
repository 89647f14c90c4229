package com.df.bg.net.http;

import com.df.bg.net.HttpClientHelper;

/**
 * HttpClientHelper under the name its callers here use.
 */
public class HttpHelper extends HttpClientHelper {

	public static HttpHelper getInstance() {
		return new HttpHelper();
	}
}

package com.df.bg.api.impl;

import com.df.bg.net.HttpClientHelper;

/**
 * A user's direct supervisor, the default recipient of the user's reports (/bg/report/header): a
 * staff list of one (HeaderParser); an error when the user has none.
 */
public class HeaderApi {

	private static final HeaderApi instance = new HeaderApi();

	public static HeaderApi getInstance() {
		return instance;
	}

	public static String getHeader(String token, int userId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/report/header",
				HttpClientHelper.params("userId", userId));
	}
}

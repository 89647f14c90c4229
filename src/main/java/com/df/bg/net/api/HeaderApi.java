package com.df.bg.net.api;

import com.df.bg.net.HttpClientHelper;

/**
 * Staff look-ups of the chat service: getStaffJson answers a staff list (/bg/staff/list) holding the
 * one staff member, none for an unknown id. The supervisor look-up is com.df.bg.api.impl.HeaderApi's.
 */
public class HeaderApi extends com.df.bg.api.impl.HeaderApi {

	private static final HeaderApi instance = new HeaderApi();

	public static HeaderApi getInstance() {
		return instance;
	}

	public static String getStaffJson(String token, int staffId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/staff/list", HttpClientHelper.params("ids", staffId));
	}
}

package com.df.bg.net.service;

import com.df.bg.net.HttpClientHelper;

/**
 * The colleagues a user may pick (/bg/staff/list): all staff, those whose name (or its pinyin,
 * department, phone, QQ) holds keyword, or only the given ids (joined by commas). The other
 * arguments are the list options of the old API (kind, paging, flags); the server lists everybody
 * in one answer.
 */
public class StaffService {

	private static final StaffService instance = new StaffService();

	public static StaffService getInstance() {
		return instance;
	}

	public static String requestStaffList(int dataFlag, String token, int pageIndex, int lastId, String keyword,
			int type, int limit, String staffIds) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/staff/list",
				HttpClientHelper.params("keyword", keyword, "ids", staffIds));
	}
}

package com.df.bg.net.request;

import com.df.bg.net.HttpClientHelper;

/**
 * The group list (/bg/group/list): answers a JSON array of GroupInfo objects (see
 * HttpClientHelper).
 */
public class GroupRequest {

	private static final GroupRequest instance = new GroupRequest();

	public static GroupRequest getInstance() {
		return instance;
	}

	/**
	 * Up to size groups (dataFlag 1 my groups, 2 all groups) whose name or summary holds keyword,
	 * newest first, after the group lastGroupId (0: from the newest); lastRequestId is the caller's
	 * paging mark and goes along.
	 */
	public static String getGroupList(int dataFlag, String token, String keyword, int lastRequestId, int lastGroupId, int size) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/group/list", HttpClientHelper.params("dataFlag",
				dataFlag, "keyword", keyword, "start", lastRequestId, "lastId", lastGroupId, "size", size));
	}
}

package com.df.bg.net.api;

import com.df.bg.net.HttpClientHelper;
import com.df.ui.util.UserSession;

/**
 * The chat screens' group list (/bg/group/list, as com.df.bg.net.request.GroupRequest): a JSON array of
 * GroupInfo objects. The caller names the user by login name, which goes along; the session token
 * signs the request. A size of 0 takes the server's page size.
 */
public class GroupRequest extends com.df.bg.net.request.GroupRequest {

	private static final GroupRequest instance = new GroupRequest();

	public static GroupRequest getInstance() {
		return instance;
	}

	public static String fetchGroups(int dataFlag, String loginName, String keyword, int start, int lastGroupId, int size) {
		return HttpClientHelper.post(UserSession.getToken(), HttpClientHelper.HOST + "/bg/group/list", HttpClientHelper.params(
				"dataFlag", dataFlag, "loginName", loginName, "keyword", keyword, "start", start, "lastId", lastGroupId,
				"size", size > 0 ? Integer.valueOf(size) : null));
	}
}

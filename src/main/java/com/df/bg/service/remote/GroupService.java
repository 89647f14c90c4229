package com.df.bg.service.remote;

import com.df.bg.net.group.GroupRequest;

/**
 * The group list under the name the group screens use: getGroups(dataFlag, ...) is
 * GroupRequest.getGroupList.
 */
public class GroupService {

	private static final GroupService instance = new GroupService();

	public static GroupService getInstance() {
		return instance;
	}

	public String getGroups(int dataFlag, String token, String keyword, int start, int lastGroupId, int size) {
		return GroupRequest.getGroupList(dataFlag, token, keyword, start, lastGroupId, size);
	}
}

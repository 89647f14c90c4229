package com.df.bg.service;

import com.df.bg.net.HttpClientHelper;

/**
 * A group's members (/bg/group/members): a JSON array of GroupMemberInfo objects (ListParser's
 * keys), the owner with role 1. The server answers all members at once; pageIndex and start go
 * along.
 */
public class MemberService {

	private static final MemberService instance = new MemberService();

	public static MemberService getInstance() {
		return instance;
	}

	public String getGroupMembers(String token, int groupId, int pageIndex, int start) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/group/members",
				HttpClientHelper.params("groupId", groupId, "pageIndex", pageIndex, "start", start));
	}
}

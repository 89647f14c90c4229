package com.df.bg.net.group;

import com.df.bg.net.HttpClientHelper;
import com.df.bg.view.model.GroupInfo;

/**
 * The work group operations (/bg/group/...): each answers the raw text (see HttpClientHelper). A
 * list or get answers a JSON array of GroupInfo objects (get: none when the group is gone), a
 * change {"groupid": id}, a request to join {"joined": 1 joined / 0 waiting for the owner}.
 */
public class GroupRequest {

	private static final String GROUP = HttpClientHelper.HOST + "/bg/group/";
	private static final GroupRequest instance = new GroupRequest();

	public static GroupRequest getInstance() {
		return instance;
	}

	/**
	 * Up to size groups (dataFlag 1 my groups, 2 all groups) whose name or summary holds keyword,
	 * newest first, after the group lastGroupId (0: from the newest).
	 */
	public static String getGroupList(int dataFlag, String token, String keyword, int start, int lastGroupId, int size) {
		return HttpClientHelper.get(token, GROUP + "list", HttpClientHelper.params("dataFlag", dataFlag, "keyword", keyword,
				"start", start, "lastId", lastGroupId, "size", size));
	}

	public static String getGroup(String token, int groupId) {
		return HttpClientHelper.get(token, GROUP + "get", HttpClientHelper.params("id", groupId));
	}

	/**
	 * Creates (id 0) or edits a group from the form's GroupInfo: the name is in intro, the summary
	 * in creator, whether anyone may join ("true"/"false") in notice.
	 */
	public static String saveGroup(String token, GroupInfo group) {
		return HttpClientHelper.post(token, GROUP + (group.getId() > 0 ? "update" : "add"), HttpClientHelper.params(
				"id", group.getId(), "name", group.getIntro(), "summary", group.getCreator(), "allowJoin", group.getNotice()));
	}

	public static String quitGroup(String token, int groupId) {
		return HttpClientHelper.post(token, GROUP + "quit", HttpClientHelper.params("id", groupId));
	}

	public static String dissolveGroup(String token, int groupId) {
		return HttpClientHelper.post(token, GROUP + "dissolve", HttpClientHelper.params("id", groupId));
	}

	public static String applyJoin(String token, int groupId) {
		return HttpClientHelper.post(token, GROUP + "apply", HttpClientHelper.params("id", groupId));
	}

	/**
	 * The group's items of one kind (chat: messages sent to it, bbs: topics, qa: questions, doc:
	 * documents, image: pictures), newest first: a JSON array of {id, title, text, time, faceUrl}.
	 */
	public static String getSpace(String token, int groupId, String kind) {
		return HttpClientHelper.get(token, GROUP + "space", HttpClientHelper.params("groupId", groupId, "kind", kind));
	}

	/** Agrees to (true) or refuses a request to join. */
	public static String handleApply(String token, int applyId, boolean agree) {
		return HttpClientHelper.post(token, GROUP + "applyhandle", HttpClientHelper.params("id", applyId, "agree", agree ? 1 : 0));
	}
}

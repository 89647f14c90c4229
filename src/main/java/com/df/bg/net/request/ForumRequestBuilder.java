package com.df.bg.net.request;

import com.df.bg.net.HttpClientHelper;

import java.io.File;

/**
 * The forum boards and replies (/bg/bbs/...): each answers the raw text (see HttpClientHelper).
 */
public class ForumRequestBuilder {

	private static final String BBS = HttpClientHelper.HOST + "/bg/bbs/";
	private static final ForumRequestBuilder instance = new ForumRequestBuilder();

	public static ForumRequestBuilder getInstance() {
		return instance;
	}

	/** Up to size boards, newest first, after the board lastId (0: from the newest): a JSON array of ForumInfo objects. */
	public static String getForumList(String sessionKey, int pageStart, int lastId, int size) {
		return HttpClientHelper.get(sessionKey, BBS + "forums",
				HttpClientHelper.params("pageStart", pageStart, "lastId", lastId, "size", size));
	}

	/** Adds a board with its icon (a picture file) and managers (staff ids, comma-joined): {"forumid": id}. */
	public static String addForum(String token, String name, int orderNum, String intro, String staffIds, File icon) {
		return HttpClientHelper.upload(token, BBS + "forumadd", HttpClientHelper.params("name", name, "orderNum", orderNum,
				"intro", intro, "staffIds", staffIds), "icon", icon);
	}

	/** Replies to a topic (its id): {"replyid": id}. */
	public static String replyTopic(String token, int topicId, String content) {
		return HttpClientHelper.post(token, BBS + "reply", HttpClientHelper.params("id", topicId, "content", content));
	}
}

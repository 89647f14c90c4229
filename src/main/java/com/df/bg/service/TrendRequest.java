package com.df.bg.service;

import com.df.bg.net.HttpClientHelper;

import java.io.File;

/**
 * The feed messages (/bg/trend/...): each answers the raw text (see HttpClientHelper).
 */
public class TrendRequest {

	private static final String TREND = HttpClientHelper.HOST + "/bg/trend/";
	private static final TrendRequest instance = new TrendRequest();

	public static TrendRequest init() {
		return instance;
	}

	/**
	 * The messages of a list kind (0 recent, 1 sent to me, 2 of whom I follow, 3 mentioning me, 4 mine,
	 * 5 collected, 6 hidden) whose text holds keyword, newest first, newer than newerThan or older than
	 * olderThan ("yyyy-MM-dd HH:mm:ss"; empty for no bound): a JSON array of TrendInfo objects.
	 */
	public static String request(int dataFlag, String token, String keyword, String newerThan, String olderThan) {
		return HttpClientHelper.get(token, TREND + "list", HttpClientHelper.params("dataFlag", dataFlag, "keyword", keyword,
				"newerThan", newerThan, "olderThan", olderThan));
	}

	/** One message: a TrendInfo object. */
	public static String getTrend(String token, int id) {
		return HttpClientHelper.get(token, TREND + "get", HttpClientHelper.params("id", id));
	}

	/** The replies of a message, oldest first: a JSON array of ReplyInfo objects. */
	public static String getReplies(String token, int id) {
		return HttpClientHelper.get(token, TREND + "replies", HttpClientHelper.params("id", id));
	}

	public static String markRead(String token, int id) {
		return HttpClientHelper.post(token, TREND + "read", HttpClientHelper.params("id", id));
	}

	public static String collect(String token, int id, String tag) {
		return HttpClientHelper.post(token, TREND + "collect", HttpClientHelper.params("id", id, "tag", tag));
	}

	public static String uncollect(String token, int id) {
		return HttpClientHelper.post(token, TREND + "uncollect", HttpClientHelper.params("id", id));
	}

	public static String delete(String token, int id) {
		return HttpClientHelper.post(token, TREND + "delete", HttpClientHelper.params("id", id));
	}

	/** Likes a message: the message as it is now. */
	public static String like(String token, int id) {
		return HttpClientHelper.post(token, TREND + "like", HttpClientHelper.params("id", id));
	}

	/** Forwards a message to my followers: the message as it is now. */
	public static String forward(String token, int id) {
		return HttpClientHelper.post(token, TREND + "forward", HttpClientHelper.params("id", id));
	}

	/** Replies to a message (or to one of its replies), with a picture when one is given. */
	public static String reply(String token, int id, int toReplyId, String content, File image) {
		if (image == null) {
			return HttpClientHelper.post(token, TREND + "reply", HttpClientHelper.params("id", id, "toReplyId", toReplyId,
					"content", content));
		}
		return HttpClientHelper.upload(token, TREND + "reply", HttpClientHelper.params("id", id, "toReplyId", toReplyId,
				"content", content), "image", image);
	}
}

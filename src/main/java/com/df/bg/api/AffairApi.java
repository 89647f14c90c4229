package com.df.bg.api;

import com.df.bg.net.HttpClientHelper;

/**
 * The user's affairs (to-dos, /bg/affair/*): add one (content, priority 0 important / 1 normal,
 * status 1 to do / 2 done / 3 in progress, the finish time Base64-encoded, remark; answers
 * {"affairid"}), read one (a list of one, or empty when it no longer exists), update one (the
 * finish time Base64-encoded when the status is 2, the remark in endTime), delete one, and a page
 * of the affairs with a status (pageIndex from 1). Lists are read by AffairListParser.
 */
public class AffairApi {

	private static final AffairApi instance = new AffairApi();

	protected AffairApi() {
	}

	public static AffairApi getInstance() {
		return instance;
	}

	public static String addAffair(String token, String content, int priority, int status, String finishTime, String remark) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/affair/add", HttpClientHelper.params("content",
				content, "priority", priority, "status", status, "finishTime", finishTime, "remark", remark));
	}

	public static String getAffair(String token, int affairId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/affair/get",
				HttpClientHelper.params("id", affairId));
	}

	public static String updateAffair(String token, int affairId, String content, int priority, int status,
			String startTime, String endTime) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/affair/update", HttpClientHelper.params("id",
				affairId, "content", content, "priority", priority, "status", status, "finishTime", startTime, "remark", endTime));
	}

	public static String deleteAffair(String token, int affairId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/affair/delete",
				HttpClientHelper.params("id", affairId));
	}

	public static String getAffairs(String token, int status, int pageIndex) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/affair/list",
				HttpClientHelper.params("status", status, "pageIndex", pageIndex));
	}
}

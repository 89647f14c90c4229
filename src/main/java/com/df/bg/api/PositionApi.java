package com.df.bg.api;

import com.df.bg.net.HttpClientHelper;

/**
 * Colleagues' reported field positions ("外勤位置"), newest first, 20 at a time: page 0 the newest,
 * else those older than the position id given; keyword filters by staff name. Answers the raw text
 * (a JSON array of StaffPositionInfo, see HttpClientHelper).
 */
public class PositionApi {

	public static PositionApi getInstance() {
		return new PositionApi();
	}

	public static String queryPositions(String token, String keyword, int page) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/check/staffpositions",
				HttpClientHelper.params("keyword", keyword, "page", page));
	}
}

package com.df.bg.net;

/**
 * The announcement operations (/bg/announcement/...): each answers the raw text (see
 * HttpClientHelper). A list or get answers a JSON array of AnnouncementInfo objects (get: none
 * when it is gone; a get counts as one more reading), a change {"announcementid": id}.
 */
public class AnnouncementRequest {

	private static final String ANNOUNCEMENT = HttpClientHelper.HOST + "/bg/announcement/";
	private static final AnnouncementRequest instance = new AnnouncementRequest();

	public static AnnouncementRequest getInstance() {
		return instance;
	}

	/**
	 * Up to 20 announcements whose title or content holds keyword, latest change first: those
	 * changed after newer, or before older (times as lastUpdateTime gives them; "" for no bound).
	 */
	public static String getAnnouncementList(String token, String keyword, String newer, String older) {
		return HttpClientHelper.get(token, ANNOUNCEMENT + "list",
				HttpClientHelper.params("keyword", keyword, "newer", newer, "older", older));
	}

	public static String getAnnouncement(String token, int id) {
		return HttpClientHelper.get(token, ANNOUNCEMENT + "get", HttpClientHelper.params("id", id));
	}

	/** Publishes (id 0) or edits an announcement. */
	public static String saveAnnouncement(String token, int id, String title, String content) {
		return HttpClientHelper.post(token, ANNOUNCEMENT + (id > 0 ? "update" : "add"),
				HttpClientHelper.params("id", id, "title", title, "content", content));
	}
}

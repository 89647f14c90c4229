package com.df.bg.net;

/**
 * The bookmark operations (/bg/bookmark/...): each answers the raw text (see HttpClientHelper).
 * A list answers a JSON array of BookmarkInfo objects (BookmarkJsonParser's keys): my bookmarks
 * and those shared with me, newest first; a change {"bookmarkid": id}.
 */
public class BookmarkApi {

	private static final String BOOKMARK = HttpClientHelper.HOST + "/bg/bookmark/";
	private static final BookmarkApi instance = new BookmarkApi();

	public static BookmarkApi getInstance() {
		return instance;
	}

	/** All bookmarks whose name or address holds keyword. */
	public static String getBookmarkList(String userKey, String keyword) {
		return HttpClientHelper.get(userKey, BOOKMARK + "list", HttpClientHelper.params("keyword", keyword));
	}

	/** Up to 20 bookmarks of a class whose name or address holds keyword, after the bookmark lastId (0: from the newest). */
	public static String getClassBookmarkList(String userKey, int classId, String keyword, int lastId) {
		return HttpClientHelper.get(userKey, BOOKMARK + "list",
				HttpClientHelper.params("classId", classId, "keyword", keyword, "lastId", lastId));
	}

	/** Adds (id 0) or edits a bookmark; shareType 1 shares it with the staff of staffIds (joined by commas). */
	public static String saveBookmark(String userKey, int id, String title, String url, String remark, int classId,
			int shareType, String staffIds) {
		return HttpClientHelper.post(userKey, BOOKMARK + (id > 0 ? "update" : "add"), HttpClientHelper.params("id", id,
				"title", title, "url", url, "remark", remark, "classId", classId, "shareType", shareType, "staffIds", staffIds));
	}
}

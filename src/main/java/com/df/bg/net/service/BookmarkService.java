package com.df.bg.net.service;

import com.df.bg.net.HttpClientHelper;

/**
 * The bookmark classes (/bg/bookmark/classes, classadd, classupdate): the list answers a JSON
 * array of BookmarkClassInfo objects (id, name, count), a change {"classid": id}.
 */
public class BookmarkService {

	private static final String BOOKMARK = HttpClientHelper.HOST + "/bg/bookmark/";
	private static final BookmarkService instance = new BookmarkService();

	public static BookmarkService getInstance() {
		return instance;
	}

	public static String getBookmarkClassList(String userKey) {
		return HttpClientHelper.get(userKey, BOOKMARK + "classes", null);
	}

	/** Adds (id 0) or edits a class; count is its number in the class list. */
	public static String saveBookmarkClass(String userKey, int id, String name, int count) {
		return HttpClientHelper.post(userKey, BOOKMARK + (id > 0 ? "classupdate" : "classadd"),
				HttpClientHelper.params("id", id, "name", name, "count", count));
	}
}

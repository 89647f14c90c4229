package com.df.bg.util.json;

import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.BookmarkClassInfo;
import com.df.bg.view.model.BookmarkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Bookmarks and bookmark classes from JSON arrays whose keys are the models' fields (bookmarks:
 * id, title, url, tags, imageUrl, folderId, type, lastVisitTime, createTime, remark, note,
 * category; classes: id, name, count). An empty or unreadable text gives an empty list.
 */
public class BookmarkJsonParser {

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseBookmarks(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				BookmarkInfo bookmark = new BookmarkInfo();
				bookmark.setId(o.optInt("id"));
				bookmark.setTitle(o.optString("title"));
				bookmark.setUrl(o.optString("url"));
				bookmark.setTags(o.optString("tags"));
				bookmark.setImageUrl(o.optString("imageUrl"));
				bookmark.setFolderId(o.optInt("folderId"));
				bookmark.setType(o.optInt("type"));
				bookmark.setLastVisitTime(o.optString("lastVisitTime"));
				bookmark.setCreateTime(o.optString("createTime"));
				bookmark.setRemark(o.optString("remark"));
				bookmark.setNote(o.optString("note"));
				bookmark.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				list.add(bookmark);
			}
		}
		return list;
	}

	public static LinkedList parseBookmarkClasses(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				BookmarkClassInfo info = new BookmarkClassInfo();
				info.setId(o.optInt("id"));
				info.setName(o.optString("name"));
				info.setCount(o.optInt("count"));
				list.add(info);
			}
		}
		return list;
	}
}

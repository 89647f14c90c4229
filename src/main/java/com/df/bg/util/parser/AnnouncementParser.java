package com.df.bg.util.parser;

import com.df.bg.view.model.AnnouncementInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Announcements from a JSON array whose keys are AnnouncementInfo's fields (id, title, content,
 * publisher, publishTime, readCount, status, top, category (the publisher), lastUpdateTime). An
 * empty or unreadable text gives an empty list.
 */
public class AnnouncementParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AnnouncementInfo info = new AnnouncementInfo();
				info.setId(o.optInt("id"));
				info.setTitle(o.optString("title"));
				info.setContent(o.optString("content"));
				info.setPublisher(o.optString("publisher"));
				info.setPublishTime(o.optString("publishTime"));
				info.setReadCount(o.optInt("readCount"));
				info.setStatus(o.optInt("status"));
				info.setTop(o.optInt("top"));
				info.setLastUpdateTime(o.optString("lastUpdateTime"));
				info.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				list.add(info);
			}
		} catch (Exception e) {
			// no announcements
		}
		return list;
	}
}

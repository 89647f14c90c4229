package com.df.bg.util.parser;

import com.df.bg.view.model.ForumInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Forum boards: a JSON array of objects keyed as ForumInfo's fields (forumId, forumName, intro,
 * iconUrl, orderNum, topicCount, managers).
 */
public class ForumJsonParser {

	public static LinkedList parseForumList(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ForumInfo forum = new ForumInfo();
				forum.setForumId(o.optInt("forumId"));
				forum.setForumName(JsonValues.str(o, "forumName"));
				forum.setIntro(JsonValues.str(o, "intro"));
				forum.setIconUrl(JsonValues.str(o, "iconUrl"));
				forum.setOrderNum(o.optInt("orderNum"));
				forum.setTopicCount(o.optInt("topicCount"));
				forum.setManagers(JsonValues.str(o, "managers"));
				list.add(forum);
			}
		}
		return list;
	}
}

package com.df.bg.util.parser;

import com.df.bg.view.model.ImageItem;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TrendInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Feed messages: a JSON array of objects keyed as TrendInfo's fields; sender is a staff object
 * (StaffListParser's keys); images, accessories, receivers and quotedTrend hold JSON, kept as text.
 * Images: a JSON array of {url} objects. toJson writes a message back in the same keys (the local
 * cache keeps messages so).
 */
public class TrendParser {

	public static LinkedList parseTrends(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parse(o));
			}
		}
		return list;
	}

	/** One message from an object text; null when the text holds none. */
	public static TrendInfo parseTrend(String json) {
		JSONObject o = JsonValues.object(json == null ? "" : json);
		return o.length() == 0 ? null : parse(o);
	}

	public static LinkedList parseImages(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json == null ? "" : json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ImageItem image = new ImageItem();
				image.setUrl(JsonValues.str(o, "url"));
				list.add(image);
			}
		}
		return list;
	}

	static TrendInfo parse(JSONObject o) {
		TrendInfo t = new TrendInfo();
		t.setId(o.optInt("id"));
		StaffInfo sender = StaffListParser.parseStaff(o.optJSONObject("sender"));
		t.setSender(sender == null ? new StaffInfo() : sender);
		t.setType(o.optInt("type"));
		t.setTitle(JsonValues.str(o, "title"));
		t.setContent(JsonValues.str(o, "content"));
		t.setAtUsers(JsonValues.str(o, "atUsers"));
		t.setImages(JsonValues.json(o, "images"));
		t.setAccessories(JsonValues.json(o, "accessories"));
		t.setReceivers(JsonValues.json(o, "receivers"));
		t.setQuotedTrend(JsonValues.json(o, "quotedTrend"));
		t.setSource(JsonValues.str(o, "source"));
		t.setPostTime(JsonValues.str(o, "postTime"));
		t.setLastUpdateTime(JsonValues.str(o, "lastUpdateTime"));
		t.setReplyCount(o.optInt("replyCount"));
		t.setUseCount(o.optInt("useCount"));
		t.setForwardCount(o.optInt("forwardCount"));
		t.setCollected(o.optBoolean("collected"));
		t.setTargetUserId(o.optInt("targetUserId"));
		t.setTargetUserName(JsonValues.str(o, "targetUserName"));
		t.setGroupId(o.optInt("groupId"));
		t.setGroupName(JsonValues.str(o, "groupName"));
		t.setDepartmentId(o.optInt("departmentId"));
		t.setDepartmentName(JsonValues.str(o, "departmentName"));
		return t;
	}

	public static String toJson(TrendInfo t) {
		JSONObject o = new JSONObject();
		try {
			StaffInfo s = t.getSender();
			JSONObject sender = new JSONObject();
			if (s != null) {
				sender.put("id", s.getId()).put("name", s.getName()).put("faceUrl", s.getFaceUrl());
			}
			o.put("id", t.getId()).put("sender", sender).put("type", t.getType()).put("title", t.getTitle())
					.put("content", t.getContent()).put("atUsers", t.getAtUsers()).put("images", t.getImages())
					.put("accessories", t.getAccessories()).put("receivers", t.getReceivers())
					.put("quotedTrend", t.getQuotedTrend()).put("source", t.getSource()).put("postTime", t.getPostTime())
					.put("lastUpdateTime", t.getLastUpdateTime()).put("replyCount", t.getReplyCount())
					.put("useCount", t.getUseCount()).put("forwardCount", t.getForwardCount())
					.put("collected", t.isCollected()).put("targetUserId", t.getTargetUserId())
					.put("targetUserName", t.getTargetUserName()).put("groupId", t.getGroupId())
					.put("groupName", t.getGroupName()).put("departmentId", t.getDepartmentId())
					.put("departmentName", t.getDepartmentName());
		} catch (JSONException e) {
			// the fields hold no non-finite numbers
		}
		return o.toString();
	}
}

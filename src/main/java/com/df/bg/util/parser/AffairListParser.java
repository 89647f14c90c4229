package com.df.bg.util.parser;

import com.df.bg.view.model.AffairInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Affairs (to-dos) from a JSON array whose object keys are the AffairInfo fields: id, type (the
 * affair's id as the screens read it), title (the time it was written), content, status (1 to do,
 * 2 done, 3 in progress), count (the priority: 0 important, 1 normal), startTime (the time it was
 * finished) and endTime (the remark). An empty or unreadable text gives an empty list.
 */
public class AffairListParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				list.add(parseAffair(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// no affairs
		}
		return list;
	}

	public static AffairInfo parseAffair(JSONObject o) {
		AffairInfo affair = new AffairInfo();
		affair.setId(o.optInt("id"));
		affair.setType(o.optInt("type"));
		affair.setTitle(o.optString("title"));
		affair.setContent(o.optString("content"));
		affair.setStatus(o.optInt("status"));
		affair.setCount(o.optInt("count"));
		affair.setStartTime(o.optString("startTime"));
		affair.setEndTime(o.optString("endTime"));
		return affair;
	}

	/** The affair as an object with the keys parseAffair reads (for the local copy). */
	public static JSONObject toJson(AffairInfo affair) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", affair.getId());
			o.put("type", affair.getType());
			o.put("title", affair.getTitle());
			o.put("content", affair.getContent());
			o.put("status", affair.getStatus());
			o.put("count", affair.getCount());
			o.put("startTime", affair.getStartTime());
			o.put("endTime", affair.getEndTime());
		} catch (Exception e) {
			// plain keys and values
		}
		return o;
	}
}

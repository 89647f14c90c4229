package com.df.bg.util.parser;

import com.df.bg.view.model.GroupApply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Groups (ListParser's keys) and requests to join a group from a JSON array whose keys are
 * GroupApply's fields (id, category (the applicant), name, description, count, size, flag). An
 * empty or unreadable text gives an empty list.
 */
public class GroupParser {

	public static LinkedList parseGroupList(String json) {
		return ListParser.parseGroups(json);
	}

	public static LinkedList parseApplyList(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GroupApply apply = new GroupApply();
				apply.setId(o.optInt("id"));
				apply.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				apply.setName(o.optString("name"));
				apply.setDescription(o.optString("description"));
				apply.setCount(o.optInt("count"));
				apply.setSize(o.optInt("size"));
				apply.setFlag(o.optInt("flag"));
				list.add(apply);
			}
		} catch (Exception e) {
			// no requests
		}
		return list;
	}
}

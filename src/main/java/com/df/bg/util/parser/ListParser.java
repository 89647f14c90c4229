package com.df.bg.util.parser;

import com.df.bg.view.model.AccessoryInfo;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.view.model.GroupMemberInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Lists of the shared models from JSON arrays whose object keys are the models' fields
 * (attachments: id, name, url, size; groups: id, name, intro, creator, memberCount, logo, notice,
 * tags, type, level, category; members: id, name, status, role, level, score, category). A
 * staff object (category) has the keys StaffListParser reads. An empty or unreadable text gives
 * an empty list.
 */
public class ListParser {

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseAccessories(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				AccessoryInfo info = new AccessoryInfo();
				info.setId(o.optInt("id"));
				info.setName(o.optString("name"));
				info.setUrl(o.optString("url"));
				info.setSize(o.optString("size"));
				list.add(info);
			}
		}
		return list;
	}

	public static LinkedList parseAccessoryList(String json) {
		return parseAccessories(json);
	}

	public static LinkedList parseGroups(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				GroupInfo group = new GroupInfo();
				group.setId(o.optInt("id"));
				group.setName(o.optString("name"));
				group.setIntro(o.optString("intro"));
				group.setCreator(o.optString("creator"));
				group.setMemberCount(o.optInt("memberCount"));
				group.setLogo(o.optString("logo"));
				group.setNotice(o.optString("notice"));
				group.setTags(o.optString("tags"));
				group.setType(o.optInt("type"));
				group.setLevel(o.optInt("level"));
				group.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				list.add(group);
			}
		}
		return list;
	}

	public static LinkedList parseMembers(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				GroupMemberInfo member = new GroupMemberInfo();
				member.setId(o.optInt("id"));
				member.setName(o.optString("name"));
				member.setStatus(o.optInt("status"));
				member.setRole(o.optInt("role"));
				member.setLevel(o.optInt("level"));
				member.setScore(o.optInt("score"));
				member.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				list.add(member);
			}
		}
		return list;
	}

	/** Work items (WorkParser's keys). */
	public static LinkedList parseWorkList(String json) {
		return WorkParser.parseWorks(json);
	}

	public static LinkedList parseWorks(String json) {
		return WorkParser.parseWorks(json);
	}

	/** Workflow nodes (WorkParser's keys). */
	public static LinkedList parseNodeList(String json) {
		return WorkParser.parseNodes(json);
	}

	public static LinkedList parseNextNodes(String json) {
		return WorkParser.parseNodes(json);
	}

	/** Workflows (WorkParser's keys). */
	public static LinkedList parseWorkflows(String json) {
		return WorkParser.parseWorkflows(json);
	}

	/** A work item's approval records (WorkParser's keys). */
	public static LinkedList parseApprovals(String json) {
		return WorkParser.parseApprovals(json);
	}
}

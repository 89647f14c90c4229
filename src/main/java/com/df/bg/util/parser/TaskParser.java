package com.df.bg.util.parser;

import com.df.bg.view.model.TaskClassifyInfo;
import com.df.bg.view.model.TaskInfo;
import com.df.bg.view.model.TaskRecordInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Tasks, their comments and operation log, and task categories from JSON arrays whose object keys
 * are the models' fields (staff objects as StaffListParser reads them). An empty or unreadable
 * text gives an empty list.
 */
public class TaskParser {

	static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseTasks(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				TaskInfo task = new TaskInfo();
				task.setId(o.optInt("id"));
				task.setType(o.optInt("type"));
				task.setProgress(o.optInt("progress"));
				task.setUser(StaffListParser.parseStaff(o.optJSONObject("user")));
				task.setName(o.optString("name"));
				task.setEndDate(o.optString("endDate"));
				task.setTitle(o.optString("title"));
				task.setRemark(o.optString("remark"));
				task.setStartDate(o.optString("startDate"));
				task.setDescription(o.optString("description"));
				task.setCategory(o.optString("category"));
				task.setReason(o.optString("reason"));
				task.setNote(o.optString("note"));
				task.setUrl(o.optString("url"));
				task.setCreateTime(text(o, "createTime"));
				task.setDeptName(o.optString("deptName"));
				task.setUpdateTime(text(o, "updateTime"));
				list.add(task);
			}
		}
		return list;
	}

	/** Comments or operation log lines. */
	public static LinkedList parseRecords(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				TaskRecordInfo record = new TaskRecordInfo();
				record.setId(o.optInt("id"));
				record.setStaff(StaffListParser.parseStaff(o.optJSONObject("staff")));
				record.setContent(o.optString("content"));
				record.setCreateTime(o.optString("createTime"));
				list.add(record);
			}
		}
		return list;
	}

	public static LinkedList parseClassifies(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				TaskClassifyInfo classify = new TaskClassifyInfo();
				classify.setId(o.optInt("id"));
				classify.setName(o.optString("name"));
				classify.setProjectId(o.optInt("projectId"));
				list.add(classify);
			}
		}
		return list;
	}

	/** A value that may come as JSON (an array) or as its text: the text. */
	static String text(JSONObject o, String key) {
		Object value = o.opt(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}
}

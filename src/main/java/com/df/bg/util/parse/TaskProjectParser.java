package com.df.bg.util.parse;

import com.df.bg.view.model.TaskProjectInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Projects (TaskProjectInfo) from a JSON array of {id, name}; an empty or unreadable text gives an
 * empty list.
 */
public class TaskProjectParser {

	public static LinkedList parseProjectList(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				TaskProjectInfo project = new TaskProjectInfo();
				project.setId(o.optInt("id"));
				project.setName(o.optString("name"));
				list.add(project);
			}
		} catch (Exception e) {
			// no projects
		}
		return list;
	}
}

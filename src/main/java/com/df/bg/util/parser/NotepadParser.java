package com.df.bg.util.parser;

import com.df.bg.view.model.NotepadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Notes from a JSON array whose object keys are the NotepadInfo fields (category: the creator, as
 * StaffListParser reads staff). An empty or unreadable text gives an empty list.
 */
public class NotepadParser {

	public static LinkedList parseNotepads(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = TaskParser.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				NotepadInfo note = new NotepadInfo();
				note.setId(o.optInt("id"));
				note.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				note.setSort(o.optInt("sort"));
				note.setTitle(o.optString("title"));
				note.setContent(o.optString("content"));
				note.setStatus(o.optInt("status"));
				note.setCreateTime(o.optString("createTime"));
				note.setUpdateTime(o.optString("updateTime"));
				note.setColor(o.optInt("color"));
				note.setShareType(o.optInt("shareType"));
				note.setShareStaffIds(o.optString("shareStaffIds"));
				list.add(note);
			}
		}
		return list;
	}
}

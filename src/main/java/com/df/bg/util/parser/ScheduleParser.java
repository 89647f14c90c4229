package com.df.bg.util.parser;

import com.df.bg.view.model.ScheduleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Schedules from JSON arrays whose object keys are the ScheduleInfo fields (staff as
 * StaffListParser reads it, remind as an object or its text), the days of a month that hold
 * schedules (["yyyy-MM-dd", ...]) and the schedule types ([{id, name}]). An empty or unreadable
 * text gives an empty list.
 */
public class ScheduleParser {

	public static LinkedList parseSchedules(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = TaskParser.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ScheduleInfo schedule = new ScheduleInfo();
				schedule.setId(o.optInt("id"));
				schedule.setStaff(StaffListParser.parseStaff(o.optJSONObject("staff")));
				schedule.setTypeName(o.optString("typeName"));
				schedule.setTitle(o.optString("title"));
				schedule.setStatus(o.optInt("status"));
				schedule.setSummary(o.optString("summary"));
				schedule.setBeginTime(o.optString("beginTime"));
				schedule.setEndTime(o.optString("endTime"));
				schedule.setRemind(TaskParser.text(o, "remind"));
				schedule.setStartDate(o.optString("startDate"));
				schedule.setEndDate(o.optString("endDate"));
				schedule.setStartTime(TaskParser.text(o, "startTime"));
				list.add(schedule);
			}
		}
		return list;
	}

	public static ArrayList parseDates(String json) {
		ArrayList dates = new ArrayList();
		JSONArray array = TaskParser.array(json);
		for (int i = 0; i < array.length(); i++) {
			dates.add(array.optString(i));
		}
		return dates;
	}

	public static String[] parseTypes(String json) {
		JSONArray array = TaskParser.array(json);
		String[] types = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			types[i] = o == null ? "" : o.optString("name");
		}
		return types;
	}
}

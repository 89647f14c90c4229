package com.df.bg.util.parser;

import com.df.bg.view.model.ChecksInfo;
import com.df.bg.view.model.LeavesInfo;
import com.df.bg.view.model.OvertimesInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Attendance lists (com.df.ui.check) from JSON arrays whose object keys are the models' fields:
 * ChecksInfo, LeavesInfo and OvertimesInfo, each with its staff object (category / user) in the
 * keys StaffListParser reads; also a plain array of texts. toJson writes a leave or overtime back
 * in the same keys (the local caches keep that text). An empty or unreadable text gives an empty
 * list.
 */
public class CheckParser {

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseChecks(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ChecksInfo check = new ChecksInfo();
				check.setId(o.optInt("id"));
				check.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
				check.setTitle(o.optString("title"));
				check.setStartTime(o.optString("startTime"));
				check.setEndTime(o.optString("endTime"));
				check.setLocation(o.optString("location"));
				check.setNote(o.optString("note"));
				check.setStatus(o.optInt("status"));
				check.setRemark(o.optString("remark"));
				check.setCount(o.optInt("count"));
				check.setAddress(o.optString("address"));
				check.setFlag(o.optInt("flag"));
				list.add(check);
			}
		}
		return list;
	}

	public static LinkedList parseLeaves(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(parseLeave(array.optJSONObject(i)));
			}
		}
		return list;
	}

	public static LeavesInfo parseLeave(JSONObject o) {
		LeavesInfo leave = new LeavesInfo();
		leave.setId(o.optInt("id"));
		leave.setCategory(StaffListParser.parseStaff(o.optJSONObject("category")));
		leave.setTitle(o.optString("title"));
		leave.setReason(o.optString("reason"));
		leave.setRemark(o.optString("remark"));
		leave.setStartDate(o.optString("startDate"));
		leave.setEndDate(o.optString("endDate"));
		leave.setDays(o.optInt("days"));
		leave.setStatus(o.optString("status"));
		leave.setApprover(o.optString("approver"));
		leave.setExtra(o.optString("extra"));
		leave.setLocation(o.optString("location"));
		leave.setTeacher(o.optString("teacher"));
		leave.setCount(o.optInt("count"));
		leave.setNote(o.optString("note"));
		return leave;
	}

	public static JSONObject toJson(LeavesInfo leave) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", leave.getId());
			o.put("category", StaffListParser.toJson(leave.getCategory()));
			o.put("title", leave.getTitle());
			o.put("reason", leave.getReason());
			o.put("remark", leave.getRemark());
			o.put("startDate", leave.getStartDate());
			o.put("endDate", leave.getEndDate());
			o.put("days", leave.getDays());
			o.put("status", leave.getStatus());
			o.put("approver", leave.getApprover());
			o.put("extra", leave.getExtra());
			o.put("location", leave.getLocation());
			o.put("teacher", leave.getTeacher());
			o.put("count", leave.getCount());
			o.put("note", leave.getNote());
		} catch (Exception e) {
			// keys are plain
		}
		return o;
	}

	public static LinkedList parseOvertimes(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				list.add(parseOvertime(array.optJSONObject(i)));
			}
		}
		return list;
	}

	public static OvertimesInfo parseOvertime(JSONObject o) {
		OvertimesInfo overtime = new OvertimesInfo();
		overtime.setId(o.optInt("id"));
		overtime.setUser(StaffListParser.parseStaff(o.optJSONObject("user")));
		overtime.setHours(o.optInt("hours"));
		overtime.setDate(o.optString("date"));
		overtime.setStartTime(o.optString("startTime"));
		overtime.setEndTime(o.optString("endTime"));
		overtime.setReason(o.optString("reason"));
		overtime.setApprover(o.optString("approver"));
		overtime.setCreateTime(o.optString("createTime"));
		overtime.setRemark(o.optString("remark"));
		overtime.setUpdateTime(o.optString("updateTime"));
		overtime.setState(o.optInt("state"));
		overtime.setChkStaffId(o.optInt("chkStaffId"));
		overtime.setLeftDays(o.optString("leftDays"));
		overtime.setUsedDays(o.optString("usedDays"));
		return overtime;
	}

	public static JSONObject toJson(OvertimesInfo overtime) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", overtime.getId());
			o.put("user", StaffListParser.toJson(overtime.getUser()));
			o.put("hours", overtime.getHours());
			o.put("date", overtime.getDate());
			o.put("startTime", overtime.getStartTime());
			o.put("endTime", overtime.getEndTime());
			o.put("reason", overtime.getReason());
			o.put("approver", overtime.getApprover());
			o.put("createTime", overtime.getCreateTime());
			o.put("remark", overtime.getRemark());
			o.put("updateTime", overtime.getUpdateTime());
			o.put("state", overtime.getState());
			o.put("chkStaffId", overtime.getChkStaffId());
			o.put("leftDays", overtime.getLeftDays());
			o.put("usedDays", overtime.getUsedDays());
		} catch (Exception e) {
			// keys are plain
		}
		return o;
	}

	/** A JSON array of texts. */
	public static LinkedList parseTexts(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}

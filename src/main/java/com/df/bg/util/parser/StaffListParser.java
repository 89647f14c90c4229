package com.df.bg.util.parser;

import com.df.bg.view.model.StaffInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Staff lists: a JSON array of staff objects whose keys are the StaffInfo fields (id, name,
 * faceUrl, sex, ..., remark). An empty or unreadable text gives an empty list.
 */
public class StaffListParser {

	public static LinkedList parse(String json) {
		LinkedList staffs = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				staffs.add(parseStaff(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// no staff
		}
		return staffs;
	}

	public static LinkedList parseStaffList(String json) {
		return parse(json);
	}

	public static LinkedList parseStaffs(String json) {
		return parse(json);
	}

	/** One staff object; null for a missing object. */
	public static StaffInfo parseStaff(JSONObject json) {
		if (json == null) {
			return null;
		}
		StaffInfo staff = new StaffInfo();
		staff.setId(json.optInt("id"));
		staff.setName(json.optString("name"));
		staff.setFaceUrl(json.optString("faceUrl"));
		staff.setSex(json.optString("sex"));
		staff.setBirthday(json.optString("birthday"));
		staff.setNativePlace(json.optString("nativePlace"));
		staff.setCardId(json.optString("cardId"));
		staff.setSchool(json.optString("school"));
		staff.setDegree(json.optString("degree"));
		staff.setTel(json.optString("tel"));
		staff.setQq(json.optString("qq"));
		staff.setOfficeTel(json.optString("officeTel"));
		staff.setAddress(json.optString("address"));
		staff.setEmail(json.optString("email"));
		staff.setIntro(json.optString("intro"));
		staff.setRemark(json.optString("remark"));
		staff.setDeptName(json.optString("deptName"));
		staff.setTrendCount(json.optInt("trendCount"));
		staff.setScheduleCount(json.optInt("scheduleCount"));
		staff.setFocusCount(json.optInt("focusCount"));
		staff.setFollowerCount(json.optInt("followerCount"));
		staff.setTotalScore(json.optInt("totalScore"));
		staff.setUsedScore(json.optInt("usedScore"));
		return staff;
	}

	/** The staff object with the keys parseStaff reads; null for a missing staff. */
	public static JSONObject toJson(StaffInfo staff) {
		if (staff == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		try {
			o.put("id", staff.getId());
			o.put("name", staff.getName());
			o.put("faceUrl", staff.getFaceUrl());
			o.put("sex", staff.getSex());
			o.put("birthday", staff.getBirthday());
			o.put("nativePlace", staff.getNativePlace());
			o.put("cardId", staff.getCardId());
			o.put("school", staff.getSchool());
			o.put("degree", staff.getDegree());
			o.put("tel", staff.getTel());
			o.put("qq", staff.getQq());
			o.put("officeTel", staff.getOfficeTel());
			o.put("address", staff.getAddress());
			o.put("email", staff.getEmail());
			o.put("intro", staff.getIntro());
			o.put("remark", staff.getRemark());
			o.put("deptName", staff.getDeptName());
			o.put("trendCount", staff.getTrendCount());
			o.put("scheduleCount", staff.getScheduleCount());
			o.put("focusCount", staff.getFocusCount());
			o.put("followerCount", staff.getFollowerCount());
			o.put("totalScore", staff.getTotalScore());
			o.put("usedScore", staff.getUsedScore());
		} catch (Exception e) {
			// plain keys and values
		}
		return o;
	}
}

package com.df.bg.util.parser;

import com.df.bg.view.model.StaffPositionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Colleagues' field positions from a JSON array whose object keys are the StaffPositionInfo
 * fields. An empty or unreadable text gives an empty list.
 */
public class StaffPositionParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				StaffPositionInfo info = new StaffPositionInfo();
				info.setPositionId(o.optInt("positionId"));
				info.setStaffId(o.optInt("staffId"));
				info.setStaffName(o.optString("staffName"));
				info.setFaceUrl(o.optString("faceUrl"));
				info.setAddress(o.optString("address"));
				info.setCoordinate(o.optString("coordinate"));
				info.setPostTime(o.optString("postTime"));
				info.setRemark(o.optString("remark"));
				info.setPictureUrl(o.optString("pictureUrl"));
				list.add(info);
			}
		} catch (Exception e) {
			// no positions
		}
		return list;
	}
}

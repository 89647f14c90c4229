package com.df.bg.util.parse;

import com.df.bg.view.model.PositionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Positions to sign in at from a JSON array whose object keys are the PositionInfo fields (id,
 * name, address, coordinate, errorScope). An empty or unreadable text gives an empty list.
 */
public class PositionParser {

	public static LinkedList parsePositions(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PositionInfo info = new PositionInfo();
				info.setId(o.optInt("id"));
				info.setName(o.optString("name"));
				info.setAddress(o.optString("address"));
				info.setCoordinate(o.optString("coordinate"));
				info.setErrorScope(o.optInt("errorScope"));
				list.add(info);
			}
		} catch (Exception e) {
			// no positions
		}
		return list;
	}
}

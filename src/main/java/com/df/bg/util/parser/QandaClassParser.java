package com.df.bg.util.parser;

import com.df.bg.view.model.QandaClassInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Question classes: a JSON array of objects keyed as QandaClassInfo's fields (classId, className,
 * count).
 */
public class QandaClassParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				QandaClassInfo info = new QandaClassInfo();
				info.setClassId(o.optInt("classId"));
				info.setClassName(JsonValues.str(o, "className"));
				info.setCount(o.optInt("count"));
				list.add(info);
			}
		}
		return list;
	}
}

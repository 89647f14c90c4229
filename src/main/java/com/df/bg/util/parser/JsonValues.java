package com.df.bg.util.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading helpers of the forum, Q&A and feed parsers: an array or object from a text (empty when
 * the text holds none), a string member ("" for a missing or null one) and a member that holds
 * JSON (an array or object member kept as its text, for the model fields that carry embedded JSON).
 */
final class JsonValues {

	static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	static JSONObject object(String json) {
		try {
			return new JSONObject(json.trim());
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	static String str(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key);
	}

	/** An embedded JSON member as text: an array or object member, or a string holding JSON. */
	static String json(JSONObject o, String key) {
		Object value = o.opt(key);
		if (value instanceof JSONArray || value instanceof JSONObject) {
			return value.toString();
		}
		return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
	}
}

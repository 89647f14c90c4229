package com.df.bg.util.parser;

import com.df.bg.view.model.RemindSetting;

import org.json.JSONObject;

/**
 * A schedule's remind setting from its JSON text {remindType, aheadMinutes, phoneNumber, email};
 * an empty or unreadable text gives the setting "off".
 */
public class RemindSettingParser {

	public static RemindSetting parseRemindSetting(String json) {
		RemindSetting setting = new RemindSetting();
		try {
			JSONObject o = new JSONObject(json.trim());
			setting.setRemindType(o.optInt("remindType"));
			setting.setAheadMinutes(o.optInt("aheadMinutes"));
			setting.setPhoneNumber(o.optString("phoneNumber"));
			setting.setEmail(o.optString("email"));
		} catch (Exception e) {
			setting.setPhoneNumber("");
			setting.setEmail("");
		}
		return setting;
	}

	public static RemindSetting parse(String json) {
		return parseRemindSetting(json);
	}
}

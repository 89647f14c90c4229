package com.df.bg.util.parser;

import com.df.bg.view.model.CorpInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Business units from a JSON array whose keys are CorpInfo's fields (corpId, corpName, typeName,
 * linkman, tel, qq, pycode, linkmanCount). An empty or unreadable text gives an empty list.
 */
public class CorpInfoParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				CorpInfo corp = new CorpInfo();
				corp.setCorpId(o.optInt("corpId"));
				corp.setCorpName(o.optString("corpName"));
				corp.setTypeName(o.optString("typeName"));
				corp.setLinkman(o.optString("linkman"));
				corp.setTel(o.optString("tel"));
				corp.setQq(o.optString("qq"));
				corp.setPycode(o.optString("pycode"));
				corp.setLinkmanCount(o.optInt("linkmanCount"));
				list.add(corp);
			}
		} catch (Exception e) {
			// no units
		}
		return list;
	}
}

package com.df.bg.util.parser;

import com.df.bg.view.model.CheckDetailInfo;

import org.json.JSONObject;

/**
 * The punches of an attendance day from the remark of its ChecksInfo, a JSON text with the
 * CheckDetailInfo keys (inCheckType, inIp, inPosition, inAddress, inFacePic and the same with out).
 * An empty or unreadable remark gives empty texts.
 */
public class CheckRemarkParser {

	public static CheckDetailInfo parse(String remark) {
		JSONObject o;
		try {
			o = new JSONObject(remark.trim());
		} catch (Exception e) {
			o = new JSONObject();
		}
		CheckDetailInfo info = new CheckDetailInfo();
		info.setInCheckType(o.optString("inCheckType"));
		info.setInIp(o.optString("inIp"));
		info.setInPosition(o.optString("inPosition"));
		info.setInAddress(o.optString("inAddress"));
		info.setInFacePic(o.optString("inFacePic"));
		info.setOutCheckType(o.optString("outCheckType"));
		info.setOutIp(o.optString("outIp"));
		info.setOutPosition(o.optString("outPosition"));
		info.setOutAddress(o.optString("outAddress"));
		info.setOutFacePic(o.optString("outFacePic"));
		return info;
	}
}

package com.df.bg.util.parser;

import com.df.bg.view.model.ReportInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TemplateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Reports, report types and report templates from JSON arrays whose object keys are the models'
 * fields (reports and types: id, title, state, content, createTime, amount, code, department,
 * score, attachment, level, updateTime, remark, user {a staff object}; templates: name, title,
 * content). An empty or unreadable text gives an empty list.
 */
public class ReportParser {

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseReports(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parseReport(o));
			}
		}
		return list;
	}

	/** Report types: title is the type's name, state its id. */
	public static LinkedList parseTypes(String json) {
		return parseReports(json);
	}

	public static LinkedList parseReportTypes(String json) {
		return parseReports(json);
	}

	public static LinkedList parseTemplates(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				TemplateInfo template = new TemplateInfo();
				template.setName(o.optString("name"));
				template.setTitle(o.optString("title"));
				template.setContent(o.optString("content"));
				list.add(template);
			}
		}
		return list;
	}

	public static ReportInfo parseReport(JSONObject o) {
		ReportInfo report = new ReportInfo();
		report.setId(o.optInt("id"));
		report.setTitle(o.optString("title"));
		report.setState(o.optInt("state"));
		report.setContent(o.optString("content"));
		report.setCreateTime(o.optString("createTime"));
		report.setAmount(o.optInt("amount"));
		report.setCode(o.optString("code"));
		report.setDepartment(o.optString("department"));
		report.setScore(o.optDouble("score", 0));
		report.setAttachment(o.optString("attachment"));
		report.setLevel(o.optInt("level"));
		report.setUpdateTime(o.optString("updateTime"));
		report.setRemark(o.optString("remark"));
		StaffInfo user = StaffListParser.parseStaff(o.optJSONObject("user"));
		report.setUser(user == null ? new StaffInfo() : user);
		return report;
	}

	/** The report as an object with the keys parseReport reads (for the local copy). */
	public static JSONObject toJson(ReportInfo report) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", report.getId());
			o.put("title", report.getTitle());
			o.put("state", report.getState());
			o.put("content", report.getContent());
			o.put("createTime", report.getCreateTime());
			o.put("amount", report.getAmount());
			o.put("code", report.getCode());
			o.put("department", report.getDepartment());
			o.put("score", report.getScore());
			o.put("attachment", report.getAttachment());
			o.put("level", report.getLevel());
			o.put("updateTime", report.getUpdateTime());
			o.put("remark", report.getRemark());
			o.put("user", StaffListParser.toJson(report.getUser()));
		} catch (Exception e) {
			// the keys are plain, the values JSON-safe
		}
		return o;
	}
}

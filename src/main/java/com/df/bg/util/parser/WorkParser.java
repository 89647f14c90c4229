package com.df.bg.util.parser;

import com.df.bg.view.model.AnnouncementAdapter;
import com.df.bg.view.model.ApprovalRecord;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkListInfo;
import com.df.bg.view.model.WorkNextNodeList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The workflow answers, from JSON arrays whose object keys are the models' fields: work items
 * (WorkListInfo: id, workflowId, name, title, content, state, status, type, level, count,
 * sortIndex, code, startTime, endTime, createTime, department, attachment, owner, remark, user {a
 * staff object}), nodes (WorkNextNodeList: id, name, passType, approveMode, staffs), workflows
 * (id, name, version, form) and approval records (checkName, checkDate, checkState,
 * checkRemark). Staff lists and records held inside a model are JSON text. An empty or unreadable
 * text gives an empty list. ListParser gives these under the names the screens use.
 */
public class WorkParser {

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json.trim());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static LinkedList parseWorks(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parseWork(o));
			}
		}
		return list;
	}

	public static WorkListInfo parseWork(JSONObject o) {
		WorkListInfo work = new WorkListInfo();
		work.setId(o.optInt("id"));
		work.setWorkflowId(o.optInt("workflowId"));
		work.setName(o.optString("name"));
		work.setTitle(o.optString("title"));
		work.setContent(o.optString("content"));
		work.setState(o.optInt("state"));
		work.setStatus(o.optInt("status"));
		work.setType(o.optInt("type"));
		work.setLevel(o.optInt("level"));
		work.setCount(o.optInt("count"));
		work.setSortIndex(o.optInt("sortIndex"));
		work.setCode(o.optString("code"));
		work.setStartTime(o.optString("startTime"));
		work.setEndTime(o.optString("endTime"));
		work.setCreateTime(o.optString("createTime"));
		work.setDepartment(o.optString("department"));
		work.setAttachment(o.optString("attachment"));
		work.setOwner(o.optString("owner"));
		work.setRemark(o.optString("remark"));
		StaffInfo user = StaffListParser.parseStaff(o.optJSONObject("user"));
		work.setUser(user == null ? new StaffInfo() : user);
		return work;
	}

	/** The work item as an object with the keys parseWork reads (for the local copy). */
	public static JSONObject toJson(WorkListInfo work) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", work.getId());
			o.put("workflowId", work.getWorkflowId());
			o.put("name", work.getName());
			o.put("title", work.getTitle());
			o.put("content", work.getContent());
			o.put("state", work.getState());
			o.put("status", work.getStatus());
			o.put("type", work.getType());
			o.put("level", work.getLevel());
			o.put("count", work.getCount());
			o.put("sortIndex", work.getSortIndex());
			o.put("code", work.getCode());
			o.put("startTime", work.getStartTime());
			o.put("endTime", work.getEndTime());
			o.put("createTime", work.getCreateTime());
			o.put("department", work.getDepartment());
			o.put("attachment", work.getAttachment());
			o.put("owner", work.getOwner());
			o.put("remark", work.getRemark());
			o.put("user", StaffListParser.toJson(work.getUser()));
		} catch (Exception e) {
			// plain keys and values
		}
		return o;
	}

	public static LinkedList parseNodes(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				WorkNextNodeList node = new WorkNextNodeList();
				node.setId(o.optInt("id"));
				node.setName(o.optString("name"));
				node.setPassType(o.optInt("passType"));
				node.setApproveMode(o.optInt("approveMode"));
				node.setStaffs(o.optString("staffs"));
				list.add(node);
			}
		}
		return list;
	}

	public static LinkedList parseWorkflows(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				AnnouncementAdapter workflow = new AnnouncementAdapter();
				workflow.setId(o.optInt("id"));
				workflow.setName(o.optString("name"));
				workflow.setVersion(o.optInt("version"));
				workflow.setForm(o.optString("form"));
				list.add(workflow);
			}
		}
		return list;
	}

	public static LinkedList parseApprovals(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ApprovalRecord record = new ApprovalRecord();
				record.setCheckName(o.optString("checkName"));
				record.setCheckDate(o.optString("checkDate"));
				record.setCheckState(o.optInt("checkState"));
				record.setCheckRemark(o.isNull("checkRemark") ? null : o.optString("checkRemark"));
				list.add(record);
			}
		}
		return list;
	}
}

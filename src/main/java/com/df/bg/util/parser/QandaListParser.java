package com.df.bg.util.parser;

import com.df.bg.view.model.QandaAllInfo;
import com.df.bg.view.model.StaffInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Questions: a JSON array of objects keyed as QandaAllInfo's fields; user is a staff object
 * (StaffListParser's keys) and replyList the answers (ReplyListParser's array). toJson writes a
 * question back in the same keys (the local cache keeps questions so).
 */
public class QandaListParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parseQuestion(o));
			}
		}
		return list;
	}

	/** One question from an object answer; null when the text holds none. */
	public static QandaAllInfo parseOne(String json) {
		JSONObject o = JsonValues.object(json);
		return o.length() == 0 ? null : parseQuestion(o);
	}

	/** The answers of a question. */
	public static LinkedList parseReplies(QandaAllInfo info) {
		return ReplyListParser.parse(info.getReplyList() == null ? "" : info.getReplyList());
	}

	static QandaAllInfo parseQuestion(JSONObject o) {
		QandaAllInfo q = new QandaAllInfo();
		q.setQandaId(o.optInt("qandaId"));
		StaffInfo user = StaffListParser.parseStaff(o.optJSONObject("user"));
		q.setUser(user == null ? new StaffInfo() : user);
		q.setQuestion(JsonValues.str(o, "question"));
		q.setCreateTime(JsonValues.str(o, "createTime"));
		q.setAnswer(JsonValues.str(o, "answer"));
		q.setStatus(o.optInt("status"));
		q.setReplies(o.optInt("replies"));
		q.setViews(o.optInt("views"));
		q.setUpdateTime(JsonValues.str(o, "updateTime"));
		q.setTitle(JsonValues.str(o, "title"));
		q.setRank(o.optInt("rank"));
		q.setLastUpdateTime(JsonValues.str(o, "lastUpdateTime"));
		q.setClassId(o.optInt("classId"));
		q.setGroupId(o.optInt("groupId"));
		q.setCurStatus(o.optInt("curStatus"));
		q.setReplyList(JsonValues.json(o, "replyList"));
		return q;
	}

	public static String toJson(QandaAllInfo q) {
		JSONObject o = new JSONObject();
		try {
			StaffInfo u = q.getUser();
			JSONObject user = new JSONObject();
			if (u != null) {
				user.put("id", u.getId()).put("name", u.getName()).put("faceUrl", u.getFaceUrl());
			}
			o.put("qandaId", q.getQandaId()).put("user", user).put("question", q.getQuestion())
					.put("createTime", q.getCreateTime()).put("answer", q.getAnswer()).put("status", q.getStatus())
					.put("replies", q.getReplies()).put("views", q.getViews()).put("updateTime", q.getUpdateTime())
					.put("title", q.getTitle()).put("rank", q.getRank()).put("lastUpdateTime", q.getLastUpdateTime())
					.put("classId", q.getClassId()).put("groupId", q.getGroupId()).put("curStatus", q.getCurStatus())
					.put("replyList", q.getReplyList());
		} catch (JSONException e) {
			// the fields hold no non-finite numbers
		}
		return o.toString();
	}
}

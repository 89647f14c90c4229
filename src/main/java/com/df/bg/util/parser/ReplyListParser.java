package com.df.bg.util.parser;

import com.df.bg.view.model.ReplyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Replies (forum replies, answers to questions, replies to feed messages): a JSON array of objects
 * keyed as ReplyInfo's fields (replyId, topicId, content, staffId, staffName, faceUrl, postTime,
 * status, images).
 */
public class ReplyListParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				ReplyInfo reply = new ReplyInfo();
				reply.setReplyId(o.optInt("replyId"));
				reply.setTopicId(o.optInt("topicId"));
				reply.setContent(JsonValues.str(o, "content"));
				reply.setStaffId(o.optInt("staffId"));
				reply.setStaffName(JsonValues.str(o, "staffName"));
				reply.setFaceUrl(JsonValues.str(o, "faceUrl"));
				reply.setPostTime(JsonValues.str(o, "postTime"));
				reply.setStatus(JsonValues.str(o, "status"));
				reply.setImages(JsonValues.str(o, "images"));
				list.add(reply);
			}
		}
		return list;
	}
}

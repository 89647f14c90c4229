package com.df.bg.util.parser;

import com.df.bg.view.model.BBSTopicInfo;
import com.df.bg.view.model.StaffInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Forum topics: a JSON array of objects keyed as BBSTopicInfo's fields; author is a staff object
 * (StaffListParser's keys). The vote, PK and score members (tag, attachment, sourceName, pictureA,
 * pictureB, pictureC, link) hold JSON, kept as text for DataParser's topic parsers. toJson writes a
 * topic back in the same keys (the local cache keeps topics so).
 */
public class TopicListParser {

	public static LinkedList parse(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(parseTopic(o));
			}
		}
		return list;
	}

	/** One topic from an object answer; null when the text holds no topic. */
	public static BBSTopicInfo parseOne(String json) {
		JSONObject o = JsonValues.object(json);
		return o.length() == 0 ? null : parseTopic(o);
	}

	public static BBSTopicInfo parseTopic(JSONObject o) {
		BBSTopicInfo t = new BBSTopicInfo();
		t.setTopicId(o.optInt("topicId"));
		t.setForumId(o.optInt("forumId"));
		StaffInfo author = StaffListParser.parseStaff(o.optJSONObject("author"));
		t.setAuthor(author == null ? new StaffInfo() : author);
		t.setIsEssence(o.optInt("isEssence"));
		t.setTitle(JsonValues.str(o, "title"));
		t.setStatus(o.optInt("status"));
		t.setSummary(JsonValues.str(o, "summary"));
		t.setCreateTime(JsonValues.str(o, "createTime"));
		t.setUpdateTime(JsonValues.str(o, "updateTime"));
		t.setHits(o.optInt("hits"));
		t.setLastReplyTime(JsonValues.str(o, "lastReplyTime"));
		t.setLastReplier(JsonValues.str(o, "lastReplier"));
		t.setImageUrl(JsonValues.str(o, "imageUrl"));
		t.setIsLocked(o.optInt("isLocked"));
		t.setSort(o.optInt("sort"));
		t.setScore(o.optInt("score"));
		t.setTag(JsonValues.json(o, "tag"));
		t.setAttachment(JsonValues.json(o, "attachment"));
		t.setSourceName(JsonValues.json(o, "sourceName"));
		t.setPictureA(JsonValues.json(o, "pictureA"));
		t.setPictureB(JsonValues.json(o, "pictureB"));
		t.setPictureC(JsonValues.json(o, "pictureC"));
		t.setExtra(JsonValues.str(o, "extra"));
		t.setRating(o.optDouble("rating", 0));
		t.setLink(JsonValues.json(o, "link"));
		t.setReplyCount(o.optInt("replyCount"));
		t.setLikeCount(o.optInt("likeCount"));
		t.setFavoriteCount(o.optInt("favoriteCount"));
		t.setShareUrl(JsonValues.str(o, "shareUrl"));
		t.setLevel(o.optInt("level"));
		t.setArrayTime(JsonValues.str(o, "arrayTime"));
		return t;
	}

	public static String toJson(BBSTopicInfo t) {
		JSONObject o = new JSONObject();
		try {
			StaffInfo a = t.getAuthor();
			JSONObject author = new JSONObject();
			if (a != null) {
				author.put("id", a.getId()).put("name", a.getName()).put("faceUrl", a.getFaceUrl());
			}
			o.put("topicId", t.getTopicId()).put("forumId", t.getForumId()).put("author", author)
					.put("isEssence", t.getIsEssence()).put("title", t.getTitle()).put("status", t.getStatus())
					.put("summary", t.getSummary()).put("createTime", t.getCreateTime()).put("updateTime", t.getUpdateTime())
					.put("hits", t.getHits()).put("lastReplyTime", t.getLastReplyTime()).put("lastReplier", t.getLastReplier())
					.put("imageUrl", t.getImageUrl()).put("isLocked", t.getIsLocked()).put("sort", t.getSort())
					.put("score", t.getScore()).put("tag", t.getTag()).put("attachment", t.getAttachment())
					.put("sourceName", t.getSourceName()).put("pictureA", t.getPictureA()).put("pictureB", t.getPictureB())
					.put("pictureC", t.getPictureC()).put("extra", t.getExtra()).put("rating", t.getRating())
					.put("link", t.getLink()).put("replyCount", t.getReplyCount()).put("likeCount", t.getLikeCount())
					.put("favoriteCount", t.getFavoriteCount()).put("shareUrl", t.getShareUrl()).put("level", t.getLevel())
					.put("arrayTime", t.getArrayTime());
		} catch (JSONException e) {
			// only non-finite numbers fail, and the fields hold none
		}
		return o.toString();
	}
}

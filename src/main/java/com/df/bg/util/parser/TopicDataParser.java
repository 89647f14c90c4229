package com.df.bg.util.parser;

import com.df.bg.view.model.BBSTopicScoreInfo;
import com.df.bg.view.model.BBSTopicScoreResult;
import com.df.bg.view.model.TopicPkInfo;
import com.df.bg.view.model.TopicReplyInfo;
import com.df.bg.view.model.TopicVotingInfo;
import com.df.bg.view.model.VotingOption;
import com.df.bg.view.model.VotingReplyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The vote, PK and score data that a forum topic carries as embedded JSON (see TopicListParser),
 * each keyed as its model's fields: the vote (TopicVotingInfo) and its options (VotingOption) and
 * voters (VotingReplyInfo), the PK (TopicPkInfo) and its sides taken (TopicReplyInfo), the score
 * range and average (BBSTopicScoreInfo) and the scores given (BBSTopicScoreResult).
 */
public class TopicDataParser {

	public static TopicVotingInfo parseVotingInfo(String json) {
		JSONObject o = JsonValues.object(json == null ? "" : json);
		TopicVotingInfo info = new TopicVotingInfo();
		info.setEndTime(JsonValues.str(o, "endTime"));
		info.setSelType(o.optInt("selType"));
		info.setStatus(o.optInt("status"));
		info.setMinSelect(o.optInt("minSelect"));
		return info;
	}

	public static LinkedList parseVotingOptions(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json == null ? "" : json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				VotingOption option = new VotingOption();
				option.setId(o.optInt("id"));
				option.setTitle(JsonValues.str(o, "title"));
				option.setVoteCount(o.optInt("voteCount"));
				list.add(option);
			}
		}
		return list;
	}

	public static LinkedList parseVoters(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json == null ? "" : json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				VotingReplyInfo vote = new VotingReplyInfo();
				vote.setOptions(JsonValues.str(o, "options"));
				vote.setAnonymous(o.optInt("anonymous"));
				vote.setComment(JsonValues.str(o, "comment"));
				vote.setStaffName(JsonValues.str(o, "staffName"));
				vote.setPostTime(JsonValues.str(o, "postTime"));
				list.add(vote);
			}
		}
		return list;
	}

	public static TopicPkInfo parsePkInfo(String json) {
		JSONObject o = JsonValues.object(json == null ? "" : json);
		TopicPkInfo info = new TopicPkInfo();
		info.setEndTime(JsonValues.str(o, "endTime"));
		info.setStatus(o.optInt("status"));
		info.setBlueTitle(JsonValues.str(o, "blueTitle"));
		info.setRedTitle(JsonValues.str(o, "redTitle"));
		info.setBlueVotes(o.optInt("blueVotes"));
		info.setRedVotes(o.optInt("redVotes"));
		return info;
	}

	public static LinkedList parsePkReplies(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json == null ? "" : json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				TopicReplyInfo reply = new TopicReplyInfo();
				reply.setForumId(o.optInt("forumId"));
				reply.setSide(o.optInt("side"));
				reply.setContent(JsonValues.str(o, "content"));
				reply.setAnonymous(o.optInt("anonymous"));
				reply.setStaffName(JsonValues.str(o, "staffName"));
				reply.setPostTime(JsonValues.str(o, "postTime"));
				list.add(reply);
			}
		}
		return list;
	}

	public static BBSTopicScoreInfo parseScoreInfo(String json) {
		JSONObject o = JsonValues.object(json == null ? "" : json);
		BBSTopicScoreInfo info = new BBSTopicScoreInfo();
		info.setId(o.optInt("id"));
		info.setName(JsonValues.str(o, "name"));
		info.setAverageScore(o.optDouble("averageScore", 0));
		info.setWeight(o.optDouble("weight", 0));
		info.setScoreValue(o.optDouble("scoreValue", 0));
		info.setRank(o.optInt("rank"));
		info.setScore(o.optDouble("score", 0));
		info.setEndTime(JsonValues.str(o, "endTime"));
		info.setStatus(o.optInt("status"));
		return info;
	}

	public static LinkedList parseScoreList(String json) {
		LinkedList list = new LinkedList();
		JSONArray array = JsonValues.array(json == null ? "" : json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				BBSTopicScoreResult result = new BBSTopicScoreResult();
				result.setId(o.optInt("id"));
				result.setName(JsonValues.str(o, "name"));
				result.setScore(o.optDouble("score", 0));
				result.setComment(JsonValues.str(o, "comment"));
				result.setGrade(JsonValues.str(o, "grade"));
				result.setRank(o.optInt("rank"));
				list.add(result);
			}
		}
		return list;
	}
}

package com.df.bg.net;

import com.df.bg.view.model.BBSTopicScoreInfo;
import com.df.bg.view.model.TopicInfo;
import com.df.bg.view.model.TopicReplyInfo;
import com.df.bg.view.model.VotingReplyInfo;

/**
 * The forum topics (/bg/bbs/...): lists, one topic, posting, votes, PK sides, scores and the
 * managers' operations. Each answers the raw text (see HttpClientHelper); a topic's id is the one
 * BBSTopicInfo carries as forumId.
 */
public class ForumService {

	private static final String BBS = HttpClientHelper.HOST + "/bg/bbs/";
	private static final ForumService instance = new ForumService();

	public static ForumService getInstance() {
		return instance;
	}

	/**
	 * Up to size topics of a board, whose title or content holds keyword, ordered by arrayTime,
	 * newest first; cursor (Base64 of a time) asks for the older ones: a JSON array of BBSTopicInfo objects.
	 */
	public static String getTopicList(String token, int forumId, String keyword, String startTime, String cursor, int size) {
		return HttpClientHelper.get(token, BBS + "topics", HttpClientHelper.params("forumId", forumId, "keyword", keyword,
				"startTime", startTime, "cursor", cursor, "size", size));
	}

	/** Up to size replies of a topic, newest first, after the reply lastReplyId (0: from the newest). */
	public static String getReplyList(String token, int topicId, int offset, int lastReplyId, int size) {
		return HttpClientHelper.get(token, BBS + "replies", HttpClientHelper.params("id", topicId, "offset", offset,
				"lastId", lastReplyId, "size", size));
	}

	/** One topic (counted as read): a BBSTopicInfo object. */
	public static String getTopic(String token, int topicId) {
		return HttpClientHelper.get(token, BBS + "topic", HttpClientHelper.params("id", topicId));
	}

	/** Posts a topic to a board (or a group): {"topicid": id}. */
	public static String addTopic(String token, TopicInfo topic, int groupId, int reward, String tags) {
		return HttpClientHelper.post(token, BBS + "topicadd", HttpClientHelper.params("forumId", topic.getForumId(),
				"groupId", groupId, "title", topic.getTitle(), "content", topic.getContent(), "type", topic.getVotingType(),
				"endTime", topic.getEndTime(), "scoreMode", topic.getScoreMode(), "selType", topic.getVotingMust(),
				"minSelect", topic.getVotingMustCount(), "options", topic.getVotingOptions(), "redSide", topic.getRedSide(),
				"blueSide", topic.getBlueSide(), "scoreStart", topic.getScoreStart(), "scoreEnd", topic.getScoreEnd(),
				"staffIds", topic.getStaffIds(), "reward", reward, "tags", tags));
	}

	/** Whether I have voted, taken a side or scored in a topic: {"joined": 0 or 1}. */
	public static String getJoined(String token, int topicId) {
		return HttpClientHelper.get(token, BBS + "joined", HttpClientHelper.params("id", topicId));
	}

	/** Votes in a vote topic for the options (ids, pipe-joined). */
	public static String vote(String token, int topicId, VotingReplyInfo vote) {
		return HttpClientHelper.post(token, BBS + "vote", HttpClientHelper.params("id", topicId, "options", vote.getOptions(),
				"anonymous", vote.getAnonymous(), "comment", vote.getComment()));
	}

	/** Takes a side (0 blue, 1 red) in a PK topic. */
	public static String takeSide(String token, TopicReplyInfo reply) {
		return HttpClientHelper.post(token, BBS + "pk", HttpClientHelper.params("id", reply.getForumId(), "side",
				reply.getSide(), "content", reply.getContent(), "anonymous", reply.getAnonymous()));
	}

	/** Scores a score topic (rank carries the anonymity). */
	public static String score(String token, int topicId, BBSTopicScoreInfo score, String content) {
		return HttpClientHelper.post(token, BBS + "score", HttpClientHelper.params("id", topicId, "score",
				score.getScoreValue(), "content", content, "anonymous", score.getRank()));
	}

	public static String deleteTopic(String token, int topicId) {
		return HttpClientHelper.post(token, BBS + "delete", HttpClientHelper.params("id", topicId));
	}

	/** Pins (top 1) or unpins (top 0) a topic. */
	public static String setTop(String token, int topicId, int top) {
		return HttpClientHelper.post(token, BBS + "top", HttpClientHelper.params("id", topicId, "top", top));
	}

	/** Moves a topic to another board. */
	public static String moveTopic(String token, int topicId, int forumId) {
		return HttpClientHelper.post(token, BBS + "move", HttpClientHelper.params("id", topicId, "forumId", forumId));
	}

	/** Shares a topic with a colleague (toType 2), a group (3) or my followers (1, toId 0). */
	public static String shareTopic(String token, int topicId, int toType, int toId, String content) {
		return HttpClientHelper.post(token, BBS + "share", HttpClientHelper.params("id", topicId, "toType", toType,
				"toId", toId, "content", content));
	}

	/** My points: a staff object with totalScore and usedScore. */
	public static String getAccount(String token) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/points/account", null);
	}
}

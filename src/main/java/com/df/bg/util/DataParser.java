package com.df.bg.util;

import java.util.LinkedList;

/**
 * Parsers of the API answers, under the names their callers use (see parser.ListParser and
 * parser.StaffListParser for the JSON keys).
 */
public class DataParser {

	public static LinkedList parseGroups(String json) {
		return com.df.bg.util.parser.ListParser.parseGroups(json);
	}

	public static LinkedList parseTaskClassifies(String json) {
		return com.df.bg.util.parser.TaskParser.parseClassifies(json);
	}

	/** Affairs (parser.AffairListParser's keys). */
	public static LinkedList parseAffairList(String json) {
		return com.df.bg.util.parser.AffairListParser.parse(json);
	}

	public static class AffairListParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.AffairListParser.parse(json);
		}
	}

	public static class ListParser {

		public static LinkedList parseAccessories(String json) {
			return com.df.bg.util.parser.ListParser.parseAccessories(json);
		}
	}

	public static class StaffListParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.StaffListParser.parse(json);
		}

		public static LinkedList parseStaffList(String json) {
			return com.df.bg.util.parser.StaffListParser.parse(json);
		}
	}

	/** The vote options of a forum topic (parser.TopicDataParser). */
	public static class VotingOptionParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.TopicDataParser.parseVotingOptions(json);
		}
	}

	/** The voters of a vote topic (parser.TopicDataParser). */
	public static class VoterParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.TopicDataParser.parseVoters(json);
		}
	}

	/** The vote of a vote topic (parser.TopicDataParser). */
	public static class VotingInfoParser {

		public static com.df.bg.view.model.TopicVotingInfo parse(String json) {
			return com.df.bg.util.parser.TopicDataParser.parseVotingInfo(json);
		}
	}

	/** The sides taken in a PK topic (parser.TopicDataParser). */
	public static class PkReplyParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.TopicDataParser.parsePkReplies(json);
		}
	}

	/** The PK of a PK topic (parser.TopicDataParser). */
	public static class PkInfoParser {

		public static com.df.bg.view.model.TopicPkInfo parse(String json) {
			return com.df.bg.util.parser.TopicDataParser.parsePkInfo(json);
		}
	}

	/** The range and average, and the scores given, of a score topic (parser.TopicDataParser). */
	public static class ScoreParser {

		public static com.df.bg.view.model.BBSTopicScoreInfo parseInfo(String json) {
			return com.df.bg.util.parser.TopicDataParser.parseScoreInfo(json);
		}

		public static LinkedList parseList(String json) {
			return com.df.bg.util.parser.TopicDataParser.parseScoreList(json);
		}
	}

	/** The images of a feed message (parser.TrendParser). */
	public static class ImageParser {

		public static LinkedList parseImages(String json) {
			return com.df.bg.util.parser.TrendParser.parseImages(json);
		}
	}

	/** One feed message, e.g. the quoted one of a forward (parser.TrendParser). */
	public static class TrendParser {

		public static com.df.bg.view.model.TrendInfo parseTrend(String json) {
			return com.df.bg.util.parser.TrendParser.parseTrend(json);
		}
	}
}

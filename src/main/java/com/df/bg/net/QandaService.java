package com.df.bg.net;

/**
 * The questions and answers (/bg/qanda/...): each answers the raw text (see HttpClientHelper).
 */
public class QandaService {

	private static final String QANDA = HttpClientHelper.HOST + "/bg/qanda/";
	private static final QandaService instance = new QandaService();

	public static QandaService getInstance() {
		return instance;
	}

	/**
	 * The questions of a list kind (dataFlag: 0 open, 1 solved, 2 common, 3 all, 4 unanswered, 5 mine,
	 * 6 answered by me) and class (0: any), whose title or content holds keyword, newest first,
	 * changed after start or before end (either empty for no bound): a JSON array of QandaAllInfo objects.
	 */
	public static String fetchList(String token, int dataFlag, int classId, String keyword, String start, String end) {
		return HttpClientHelper.get(token, QANDA + "list", HttpClientHelper.params("dataFlag", dataFlag, "classId", classId,
				"keyword", keyword, "start", start, "end", end));
	}

	/** The question classes: a JSON array of QandaClassInfo objects. */
	public static String fetchClassList(String token) {
		return HttpClientHelper.get(token, QANDA + "classes", null);
	}

	/** One question with its answers (counted as viewed): a QandaAllInfo object. */
	public static String getDetail(String token, int qandaId) {
		return HttpClientHelper.get(token, QANDA + "get", HttpClientHelper.params("id", qandaId));
	}

	/** Asks a question in a class or a group, inviting staff (ids, comma-joined): {"qandaid": id}. */
	public static String addQuestion(String token, int classId, int groupId, String title, String content, int reward,
			String staffIds) {
		return HttpClientHelper.post(token, QANDA + "add", HttpClientHelper.params("classId", classId, "groupId", groupId,
				"title", title, "content", content, "reward", reward, "staffIds", staffIds));
	}

	public static String reply(String token, int qandaId, String content) {
		return HttpClientHelper.post(token, QANDA + "reply", HttpClientHelper.params("id", qandaId, "content", content));
	}

	public static String supplement(String token, int qandaId, String content) {
		return HttpClientHelper.post(token, QANDA + "supplement", HttpClientHelper.params("id", qandaId, "content", content));
	}

	/** Raises the reward of my question by points. */
	public static String addReward(String token, int qandaId, int points) {
		return HttpClientHelper.post(token, QANDA + "reward", HttpClientHelper.params("id", qandaId, "points", points));
	}

	public static String close(String token, int qandaId) {
		return HttpClientHelper.post(token, QANDA + "close", HttpClientHelper.params("id", qandaId));
	}

	public static String delete(String token, int qandaId) {
		return HttpClientHelper.post(token, QANDA + "delete", HttpClientHelper.params("id", qandaId));
	}

	/** Marks (common 1) or unmarks (0) a common question. */
	public static String setCommon(String token, int qandaId, int common) {
		return HttpClientHelper.post(token, QANDA + "common", HttpClientHelper.params("id", qandaId, "common", common));
	}

	/** My points: a staff object with totalScore and usedScore. */
	public static String getAccount(String token) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/points/account", null);
	}
}

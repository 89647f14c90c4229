package com.df.bg.net;

/**
 * The task operations (/bg/task/...): each answers the raw text (see HttpClientHelper); a list or
 * get answers a JSON array of tasks (get: none when the task is gone), a change {"taskid": id}.
 */
public class TaskApi {

	private static final String TASK = HttpClientHelper.HOST + "/bg/task/";

	/** listType 0 all, 1 assigned by me, 2 executed by me, 3 taken part in; history 1 finished ones. */
	public static String getTasks(String token, int listType, int history, int pageIndex) {
		return HttpClientHelper.post(token, TASK + "list",
				HttpClientHelper.params("listType", listType, "history", history, "PageIndex", pageIndex));
	}

	public static String getTask(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "get", HttpClientHelper.params("id", taskId));
	}

	/** staffIds: the executors, inviteIds: the participants (ids joined by commas). */
	public static String addTask(String token, String title, String content, int projectId, int classifyId,
			String endDate, String staffIds, String inviteIds) {
		return HttpClientHelper.post(token, TASK + "add", HttpClientHelper.params("title", title, "content", content,
				"projectId", projectId, "classifyId", classifyId, "endDate", endDate, "staffIds", staffIds,
				"inviteIds", inviteIds));
	}

	public static String acceptTask(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "accept", HttpClientHelper.params("id", taskId));
	}

	/** progress: the per cent done as typed (the server checks it). */
	public static String reportProgress(String token, int taskId, String progress, String tag) {
		return HttpClientHelper.post(token, TASK + "progress",
				HttpClientHelper.params("id", taskId, "progress", progress, "tag", tag));
	}

	/** The executor marks the task finished. */
	public static String finishTask(String token, int taskId, String remark) {
		return HttpClientHelper.post(token, TASK + "finish", HttpClientHelper.params("id", taskId, "remark", remark));
	}

	/** The poster confirms the finished task. */
	public static String confirmTask(String token, int taskId, String remark) {
		return HttpClientHelper.post(token, TASK + "confirm", HttpClientHelper.params("id", taskId, "remark", remark));
	}

	public static String delayTask(String token, int taskId, String endDate) {
		return HttpClientHelper.post(token, TASK + "delay", HttpClientHelper.params("id", taskId, "endDate", endDate));
	}

	public static String cancelTask(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "cancel", HttpClientHelper.params("id", taskId));
	}

	public static String deleteTask(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "delete", HttpClientHelper.params("id", taskId));
	}

	public static String replyTask(String token, int taskId, String content) {
		return HttpClientHelper.post(token, TASK + "reply", HttpClientHelper.params("id", taskId, "content", content));
	}

	/** The comments, oldest first. */
	public static String getReplies(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "replies", HttpClientHelper.params("id", taskId));
	}

	/** The operation log, oldest first. */
	public static String getLogs(String token, int taskId) {
		return HttpClientHelper.post(token, TASK + "logs", HttpClientHelper.params("id", taskId));
	}
}

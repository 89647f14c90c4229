package com.df.bg.net;

/**
 * The task categories of a project (/bg/task/classifies), newest first, a page at a time: lastId
 * > 0 asks for the ones older than it; flag is the offset the screen has reached.
 */
public class TaskClassifyRequest {

	private static final TaskClassifyRequest instance = new TaskClassifyRequest();

	public static TaskClassifyRequest getInstance() {
		return instance;
	}

	public static String getClassifyList(String token, int projectId, int flag, int lastId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/task/classifies",
				HttpClientHelper.params("projectId", projectId, "flag", flag, "lastId", lastId));
	}
}

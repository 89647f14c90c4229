package com.df.bg.net;

/**
 * The projects the user takes part in (/bg/task/projects), newest first, a page at a time:
 * startId > 0 asks for the projects newer than it, lastId > 0 for the ones older than it.
 */
public class TaskProjectRequest {

	private static final TaskProjectRequest instance = new TaskProjectRequest();

	public static TaskProjectRequest getInstance() {
		return instance;
	}

	public static String getProjects(String token, int startId, int lastId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/task/projects",
				HttpClientHelper.params("startId", startId, "lastId", lastId));
	}
}

package com.df.bg.net.api;

/**
 * com.df.bg.api.workflow.NodeApi under the name its callers here use.
 */
public class NodeApi extends com.df.bg.api.workflow.NodeApi {

	private static final NodeApi instance = new NodeApi();

	public static NodeApi init() {
		return instance;
	}

	public static String fetchWorkInfo(String token, int workId) {
		return getWorkInfo(token, workId);
	}
}

package com.df.bg.api.workflow;

import com.df.bg.net.HttpClientHelper;

/**
 * Reading workflows (/bg/work/*): one work item (a list of one, or empty when it no longer
 * exists), the work types (a bare array of {"typeid","typename"}), the workflows of a type, and
 * the nodes a new or handed-in-again work item of a workflow goes to first.
 */
public class NodeApi {

	private static final NodeApi instance = new NodeApi();

	protected NodeApi() {
	}

	public static NodeApi getInstance() {
		return instance;
	}

	public static String getWorkInfo(String token, int workId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/get", HttpClientHelper.params("id", workId));
	}

	public static String getWorkTypes(String token) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/types", null);
	}

	public static String getWorkflows(String token, int typeId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/workflows",
				HttpClientHelper.params("typeId", typeId));
	}

	public static String getNextNodes(String token, int workflowId, int workflowVersion) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/startnodes",
				HttpClientHelper.params("workflowId", workflowId, "version", workflowVersion));
	}
}

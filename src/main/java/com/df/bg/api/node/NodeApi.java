package com.df.bg.api.node;

import com.df.bg.net.HttpClientHelper;

/**
 * The nodes a work item can go on to from its current node (/bg/work/nextnodes), for the approval
 * screen; flowType is the work item's workflow version.
 */
public class NodeApi {

	private static final NodeApi instance = new NodeApi();

	public static NodeApi getInstance() {
		return instance;
	}

	public static String getNextNodes(String token, int nodeId, int flowType) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/work/nextnodes",
				HttpClientHelper.params("nodeId", nodeId, "flowType", flowType));
	}
}

package com.df.bg.net;

/**
 * The requests to join a group that wait for its owner (/bg/group/applies): a JSON array of
 * GroupApply objects (GroupParser's keys).
 */
public class RequestService {

	private static final RequestService instance = new RequestService();

	public static RequestService getInstance() {
		return instance;
	}

	public String getGroupApplies(String token, int groupId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/group/applies", HttpClientHelper.params("groupId", groupId));
	}
}

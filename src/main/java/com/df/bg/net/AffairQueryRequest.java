package com.df.bg.net;

import com.df.bg.api.AffairApi;

/**
 * Reads one affair (AffairApi.getAffair): prepare() gives the request, send(token, id) asks.
 */
public class AffairQueryRequest {

	private static final AffairQueryRequest instance = new AffairQueryRequest();

	public static AffairQueryRequest prepare() {
		return instance;
	}

	public static String send(String token, int affairId) {
		return AffairApi.getAffair(token, affairId);
	}
}

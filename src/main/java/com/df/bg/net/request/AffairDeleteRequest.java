package com.df.bg.net.request;

import com.df.bg.api.AffairApi;

/**
 * Deletes one affair (AffairApi.deleteAffair): prepare() gives the request, send(token, id) asks.
 */
public class AffairDeleteRequest {

	private static final AffairDeleteRequest instance = new AffairDeleteRequest();

	public static AffairDeleteRequest prepare() {
		return instance;
	}

	public static String send(String token, int affairId) {
		return AffairApi.deleteAffair(token, affairId);
	}
}

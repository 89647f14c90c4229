package com.df.bg.request.manager;

import com.df.bg.request.AffairRequest;

/**
 * Hands out the AffairRequest the affair screens use.
 */
public class AffairRequestManager {

	private static final AffairRequest request = new AffairRequest();

	public static AffairRequest getInstance() {
		return request;
	}
}

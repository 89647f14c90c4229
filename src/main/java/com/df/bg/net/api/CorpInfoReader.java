package com.df.bg.net.api;

import com.df.bg.net.RequestBuilder;

/**
 * The business unit reads under the name the unit list uses (RequestBuilder).
 */
public class CorpInfoReader extends RequestBuilder {

	private static final CorpInfoReader instance = new CorpInfoReader();

	public static CorpInfoReader getInstance() {
		return instance;
	}
}

package com.df.bg.net.api;

import com.df.bg.net.QandaService;

/**
 * The factory the question list names before it asks QandaService.
 */
public class QandaClient {

	public static QandaService getInstance() {
		return QandaService.getInstance();
	}
}

package com.df.bg.net.base;

import com.df.bg.net.AnnouncementRequest;

/**
 * The announcement operations under the name the announcement list uses (AnnouncementRequest).
 */
public class NetManager extends AnnouncementRequest {

	private static final NetManager instance = new NetManager();

	public static NetManager getInstance() {
		return instance;
	}
}

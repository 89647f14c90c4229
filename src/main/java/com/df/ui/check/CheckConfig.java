package com.df.ui.check;

import com.df.bg.net.HttpClientHelper;

/**
 * Where the attendance screens find their server (the df.bg API host; the setting office.server
 * replaces it).
 */
public class CheckConfig {

	public static String getServerUrl() {
		return HttpClientHelper.HOST;
	}
}

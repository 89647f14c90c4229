package com.df.bg.net;

/**
 * The business unit and back-office reads (/bg/corp/..., /bg/backmanager/...): each answers the
 * raw text (see HttpClientHelper).
 */
public class RequestBuilder {

	private static final RequestBuilder instance = new RequestBuilder();

	public static RequestBuilder getInstance() {
		return instance;
	}

	/**
	 * Up to 20 business units, newest first, after the unit lastId (0: from the newest), whose name,
	 * contact person, type or phone holds filter: a JSON array of CorpInfo objects.
	 */
	public static String getCorpList(String sessionKey, int pageIndex, int lastId, int filterType, String filter) {
		return HttpClientHelper.get(sessionKey, HttpClientHelper.HOST + "/bg/corp/list", HttpClientHelper.params(
				"pageIndex", pageIndex, "lastId", lastId, "filterType", filterType, "filter", filter));
	}

	/** A unit's contact persons: a JSON array of staff objects (StaffListParser's keys). */
	public static String getLinkmen(String sessionKey, int corpId) {
		return HttpClientHelper.get(sessionKey, HttpClientHelper.HOST + "/bg/corp/linkmen",
				HttpClientHelper.params("corpid", corpId));
	}

	/** Which back-office pages the user may open: {"positionChecked": bool, "bookmarkChecked": bool}. */
	public static String getBackManagerRights(String sessionKey) {
		return HttpClientHelper.get(sessionKey, HttpClientHelper.HOST + "/bg/backmanager/rights", null);
	}
}

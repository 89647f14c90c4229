package com.df.bg.service.document;

import com.df.bg.net.HttpClientHelper;
import com.df.ui.util.UserSession;

/**
 * The documents of one folder (/bg/doc/folderdocs), asked for under the signed-in session:
 * answers a JSON array of DocInfo objects (see HttpClientHelper).
 */
public class DocService {

	private static final DocService instance = new DocService();

	public static DocService init() {
		return instance;
	}

	public static DocService getInstance() {
		return instance;
	}

	/**
	 * Up to size documents of folderId visible to staffId whose name holds keyword, newest first,
	 * older than the time in cursorBase64 (Base64 of "yyyy-MM-dd HH:mm:ss"; empty: from the
	 * newest); filterDate (a day "yyyy-MM-dd", or empty) keeps the documents of that day.
	 */
	public static String getDocList(int staffId, String keyword, String filterDate, String cursorBase64, int size,
			int folderId) {
		return HttpClientHelper.post(UserSession.getToken(), HttpClientHelper.HOST + "/bg/doc/folderdocs",
				HttpClientHelper.params("staffId", staffId, "keyword", keyword, "filterDate", filterDate, "cursor",
						cursorBase64, "size", size, "folderId", folderId));
	}
}

package com.df.bg.net;

import com.df.ui.util.UserSession;

/**
 * The positions a user can sign in at, from the server at serverUrl (CheckConfig) with the
 * signed-in user's session: positionType 0 attendance positions (岗位), 1 field-work positions;
 * keyword filters by name. Answers the raw text (a JSON array of PositionInfo, see
 * HttpClientHelper).
 */
public class PositionRequest {

	public static PositionRequest getInstance() {
		return new PositionRequest();
	}

	public static String getPositions(String serverUrl, String keyword, int positionType) {
		return HttpClientHelper.get(UserSession.getToken(), serverUrl + "/bg/check/positions",
				HttpClientHelper.params("keyword", keyword, "positionType", positionType));
	}
}

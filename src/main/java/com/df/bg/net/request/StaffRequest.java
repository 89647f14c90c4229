package com.df.bg.net.request;

import com.df.bg.net.HttpClientHelper;

/**
 * The colleague operations (/bg/staff/...): each answers the raw text (see HttpClientHelper). A
 * list answers a JSON array of staff objects (StaffListParser's keys; trends [{id, content,
 * createTime}]), the profile update the saved staff object.
 */
public class StaffRequest {

	private static final String STAFF = HttpClientHelper.HOST + "/bg/staff/";
	private static final StaffRequest instance = new StaffRequest();

	public static StaffRequest getInstance() {
		return instance;
	}

	/**
	 * All colleagues whose name, its pinyin, department, mobile or QQ holds queryKey, or only the
	 * ids in staffIds (joined by commas; "" for all). The other arguments are the list options of
	 * the old API (kind, mode, flags, limit); the server lists everybody in one answer.
	 */
	public static String getStaffList(int dataFlag, String token, int queryMode, int queryFlag, String queryKey,
			int queryType, int queryLimit, String staffIds) {
		return HttpClientHelper.get(token, STAFF + "list", HttpClientHelper.params("keyword", queryKey, "ids", staffIds));
	}

	/** Saves the signed-in user's own profile. */
	public static String updateStaff(String token, String loginName, String name, String sex, String birthday,
			String nativePlace, String cardId, String school, String degree, String tel, String qq, String officeTel,
			String address, String email, String intro, String remark) {
		return HttpClientHelper.post(token, STAFF + "update", HttpClientHelper.params("loginName", loginName, "name", name,
				"sex", sex, "birthday", birthday, "nativePlace", nativePlace, "cardId", cardId, "school", school,
				"degree", degree, "tel", tel, "qq", qq, "officeTel", officeTel, "address", address, "email", email,
				"intro", intro, "remark", remark));
	}

	/** A colleague's posts (他的动态), newest first. */
	public static String getTrends(String token, int staffId) {
		return HttpClientHelper.get(token, STAFF + "trends", HttpClientHelper.params("id", staffId));
	}

	/** A colleague's schedules (他的日程): ScheduleParser's keys. */
	public static String getSchedules(String token, int staffId) {
		return HttpClientHelper.get(token, STAFF + "schedules", HttpClientHelper.params("id", staffId));
	}

	/** The colleagues a colleague follows (他关注的). */
	public static String getFocus(String token, int staffId) {
		return HttpClientHelper.get(token, STAFF + "focus", HttpClientHelper.params("id", staffId));
	}

	/** The colleagues who follow a colleague (关注他的). */
	public static String getFollowers(String token, int staffId) {
		return HttpClientHelper.get(token, STAFF + "followers", HttpClientHelper.params("id", staffId));
	}
}

package com.df.bg.net;

import com.df.bg.view.model.ScheduleInfo;

/**
 * The schedule operations (/bg/schedule/...): each answers the raw text (see HttpClientHelper).
 * kind 0 asks for my schedules, 1 for those of the colleagues I follow (关注日程), 2 for all the
 * colleagues' (共享日程). A list, day or get
 * answers a JSON array of schedules (get: none when it is gone), month the days that hold
 * schedules (["yyyy-MM-dd"]), types [{id, name}], a change {"scheduleid": id}.
 */
public class ScheduleApi {

	private static final String SCHEDULE = HttpClientHelper.HOST + "/bg/schedule/";

	public static String getTypes(String token) {
		return HttpClientHelper.post(token, SCHEDULE + "types", null);
	}

	public static String getMonth(String token, int kind, int year, int month) {
		return HttpClientHelper.post(token, SCHEDULE + "month",
				HttpClientHelper.params("kind", kind, "year", year, "month", month));
	}

	/** The schedules of a day (yyyy-MM-dd). */
	public static String getDay(String token, int kind, String date) {
		return HttpClientHelper.post(token, SCHEDULE + "day", HttpClientHelper.params("kind", kind, "date", date));
	}

	public static String getSchedules(String token, int kind, int pageIndex) {
		return HttpClientHelper.post(token, SCHEDULE + "list", HttpClientHelper.params("kind", kind, "PageIndex", pageIndex));
	}

	public static String getSchedule(String token, int scheduleId) {
		return HttpClientHelper.post(token, SCHEDULE + "get", HttpClientHelper.params("id", scheduleId));
	}

	/**
	 * Adds (scheduleId 0) or updates a schedule from the form's ScheduleInfo (startDate, endDate,
	 * endTime = summary) and its type and reminder.
	 */
	public static String saveSchedule(String token, int scheduleId, ScheduleInfo form, String typeName, int remindType,
			int aheadMinId, int aheadMinutes, String phone, String email) {
		return HttpClientHelper.post(token, SCHEDULE + (scheduleId > 0 ? "update" : "add"), HttpClientHelper.params(
				"id", scheduleId, "beginTime", form.getStartDate(), "endTime", form.getEndDate(), "summary", form.getEndTime(),
				"typeName", typeName, "remindType", remindType, "aheadMinId", aheadMinId, "aheadMinutes", aheadMinutes,
				"phoneNumber", phone, "email", email));
	}

	public static String cancelSchedule(String token, int scheduleId) {
		return HttpClientHelper.post(token, SCHEDULE + "cancel", HttpClientHelper.params("id", scheduleId));
	}

	public static String deleteSchedule(String token, int scheduleId) {
		return HttpClientHelper.post(token, SCHEDULE + "delete", HttpClientHelper.params("id", scheduleId));
	}
}

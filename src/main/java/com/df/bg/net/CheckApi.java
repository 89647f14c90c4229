package com.df.bg.net;

import java.io.File;
import java.util.Map;

/**
 * The attendance operations (/bg/check/...): sign-in, leave and overtime requests. Each answers
 * the raw text (see HttpClientHelper): a list or a get a JSON array (a get: none when the request
 * is gone), a change {"leaveid": id} / {"overtimeid": id} / {"signid": id}, an error the server's
 * IsError answer. Lists: dataFlag 1 mine, 2 those I approve, 3 all; pageIndex from 1.
 */
public class CheckApi {

	private static final String CHECK = HttpClientHelper.HOST + "/bg/check/";

	public static CheckApi getInstance() {
		return new CheckApi();
	}

	/** Today's shift, sign window, default position and corrected location of the position. */
	public static String getSignStatus(String token) {
		return HttpClientHelper.get(token, CHECK + "signstatus", null);
	}

	/** type "sigin" signs in (or out) at positionId, "adr" reports a field position; photo may be null. */
	public static String signIn(String token, String type, int positionId, String coordinate, String address, File photo) {
		Map<String, Object> params = HttpClientHelper.params("type", type, "positionId", positionId,
				"coordinate", coordinate, "address", address);
		if (photo != null) {
			return HttpClientHelper.upload(token, CHECK + "signin", params, "facepic", photo);
		}
		return HttpClientHelper.post(token, CHECK + "signin", params);
	}

	/** Attendance days: dataFlag 1 mine, 2 everybody's. */
	public static String getSigns(String token, int dataFlag, int pageIndex) {
		return HttpClientHelper.get(token, CHECK + "signs", HttpClientHelper.params("dataFlag", dataFlag, "PageIndex", pageIndex));
	}

	/** The names (cities) of the attendance positions that can be corrected. */
	public static String getCities(String token) {
		return HttpClientHelper.get(token, CHECK + "cities", null);
	}

	/** Sets the attendance position of the city to where the phone is now. */
	public static String correctPosition(String token, String city, String coordinate, String address) {
		return HttpClientHelper.post(token, CHECK + "position/correct",
				HttpClientHelper.params("city", city, "coordinate", coordinate, "address", address));
	}

	public static String getLeaves(String token, int dataFlag, int pageIndex) {
		return HttpClientHelper.get(token, CHECK + "leaves", HttpClientHelper.params("dataFlag", dataFlag, "PageIndex", pageIndex));
	}

	public static String getLeave(String token, int leaveId) {
		return HttpClientHelper.get(token, CHECK + "leave", HttpClientHelper.params("id", leaveId));
	}

	/**
	 * year: the annual leave year (年休假 only); details: for 调休 the overtime ids and days taken of
	 * each, "id,days" joined by ';'.
	 */
	public static String addLeave(String token, String reqDate, String type, String year, String days, String startDate,
			String endDate, String remark, int approverId, String details) {
		return HttpClientHelper.post(token, CHECK + "leave/add", HttpClientHelper.params("reqDate", reqDate, "type", type,
				"year", year, "days", days, "startDate", startDate, "endDate", endDate, "remark", remark,
				"approverId", approverId, "details", details));
	}

	public static String updateLeave(String token, int leaveId, String reqDate, String type, String year, String days,
			String startDate, String endDate, String remark, int approverId, String details) {
		return HttpClientHelper.post(token, CHECK + "leave/update", HttpClientHelper.params("id", leaveId, "reqDate", reqDate,
				"type", type, "year", year, "days", days, "startDate", startDate, "endDate", endDate, "remark", remark,
				"approverId", approverId, "details", details));
	}

	/** op: approve, reject (a pending request), revoke (an approved one), cancel, delete. */
	public static String operateLeave(String token, String op, int leaveId, String remark) {
		return HttpClientHelper.post(token, CHECK + "leave/" + op, HttpClientHelper.params("id", leaveId, "remark", remark));
	}

	/** Annual leave left to me in the year, not counting the leave being edited (0: none). */
	public static String getAnnualLeave(String token, String year, int leaveId) {
		return HttpClientHelper.get(token, CHECK + "annualleave", HttpClientHelper.params("year", year, "leaveId", leaveId));
	}

	/** My approved overtimes that still give time off in lieu, counted without the leave being edited. */
	public static String getLieuOvertimes(String token, int leaveId) {
		return HttpClientHelper.get(token, CHECK + "lieuslots", HttpClientHelper.params("leaveId", leaveId));
	}

	public static String getOvertimes(String token, int dataFlag, int pageIndex) {
		return HttpClientHelper.get(token, CHECK + "overtimes", HttpClientHelper.params("dataFlag", dataFlag, "PageIndex", pageIndex));
	}

	public static String getOvertime(String token, int overtimeId) {
		return HttpClientHelper.get(token, CHECK + "overtime", HttpClientHelper.params("id", overtimeId));
	}

	public static String addOvertime(String token, String reqDate, String startDate, String endDate, String days,
			String content, int approverId) {
		return HttpClientHelper.post(token, CHECK + "overtime/add", HttpClientHelper.params("reqDate", reqDate,
				"startDate", startDate, "endDate", endDate, "days", days, "content", content, "approverId", approverId));
	}

	public static String updateOvertime(String token, int overtimeId, String reqDate, String startDate, String endDate,
			String days, String content, int approverId) {
		return HttpClientHelper.post(token, CHECK + "overtime/update", HttpClientHelper.params("id", overtimeId,
				"reqDate", reqDate, "startDate", startDate, "endDate", endDate, "days", days, "content", content,
				"approverId", approverId));
	}

	/** op: approve, reject, revoke, cancel, delete (as for leave). */
	public static String operateOvertime(String token, String op, int overtimeId, String remark) {
		return HttpClientHelper.post(token, CHECK + "overtime/" + op, HttpClientHelper.params("id", overtimeId, "remark", remark));
	}
}

package com.df.bg.api;

import com.df.bg.net.HttpClientHelper;

/**
 * Writing reports (/bg/report/*): hand one in (title, type, body html, recipient; answers
 * {"reportid"}), edit it, review it (score and remark, by its recipient), cancel it and delete it
 * (by its writer). Each answers the report's id as {"reportid":n}.
 */
public class ReportOperationApi {

	private static final ReportOperationApi instance = new ReportOperationApi();

	protected ReportOperationApi() {
	}

	public static ReportOperationApi getInstance() {
		return instance;
	}

	public static String addReport(String token, String title, int typeId, String html, int toId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/report/add",
				HttpClientHelper.params("title", title, "typeId", typeId, "html", html, "toId", toId));
	}

	public static String updateReport(String token, int reportId, String title, int typeId, String html, int headId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/report/update",
				HttpClientHelper.params("id", reportId, "title", title, "typeId", typeId, "html", html, "toId", headId));
	}

	public static String approveReport(String token, int reportId, double score, String remark) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/report/approve",
				HttpClientHelper.params("id", reportId, "score", score, "remark", remark));
	}

	public static String requestCancel(String token, int reportId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/report/cancel",
				HttpClientHelper.params("id", reportId));
	}

	public static String requestDelete(String token, int reportId) {
		return HttpClientHelper.post(token, HttpClientHelper.HOST + "/bg/report/delete",
				HttpClientHelper.params("id", reportId));
	}
}

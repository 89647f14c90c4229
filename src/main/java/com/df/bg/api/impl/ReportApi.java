package com.df.bg.api.impl;

import com.df.bg.net.HttpClientHelper;

/**
 * Reading reports (/bg/report/*): the report types, the templates of a type, one report (a list of
 * one, or empty when it no longer exists) and a page of a report list (listType 1 my reports, 2
 * the reports waiting for my review, 3 all reports I wrote or received; pageIndex from 1). The
 * answers are read by ReportParser.
 */
public class ReportApi {

	private static final ReportApi instance = new ReportApi();

	protected ReportApi() {
	}

	public static ReportApi getInstance() {
		return instance;
	}

	public static String getReportTypes(String token) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/report/types", null);
	}

	public static String getTemplates(String token, int typeId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/report/templates",
				HttpClientHelper.params("typeId", typeId));
	}

	public static String getReport(String token, int reportId) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/report/get",
				HttpClientHelper.params("id", reportId));
	}

	public static String fetchReportDetail(String token, int reportId) {
		return getReport(token, reportId);
	}

	public static String getReports(String token, int listType, int pageIndex) {
		return HttpClientHelper.get(token, HttpClientHelper.HOST + "/bg/report/list",
				HttpClientHelper.params("listType", listType, "pageIndex", pageIndex));
	}
}

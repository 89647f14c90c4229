package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.view.model.ReportInfo;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The reports kept locally (table ReportInfo of DatabaseManager): one row per report, user and list
 * (DataIflag: 1 my reports, 2 waiting for my review, 3 all), holding the report as ReportParser's
 * JSON, in the order the lists were saved.
 */
public class ReportDao {

	private static final ReportDao instance = new ReportDao();

	public static ReportDao getInstance() {
		return instance;
	}

	private static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS ReportInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, reportid INTEGER, "
				+ "json TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	private static LinkedList query(Context context, String where, String[] args) {
		LinkedList reports = new LinkedList();
		Cursor cursor = db(context).query("ReportInfo", new String[] { "json" }, where, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					reports.add(ReportParser.parseReport(new JSONObject(cursor.getString(0))));
				} catch (Exception e) {
					// a row that is no report is left out
				}
			}
		} finally {
			cursor.close();
		}
		return reports;
	}

	/** The stored report; null when none is kept. */
	public static ReportInfo getReport(Context context, int reportId) {
		LinkedList reports = query(context, "reportid = ?", new String[] { String.valueOf(reportId) });
		return reports.isEmpty() ? null : (ReportInfo) reports.getFirst();
	}

	/** The reports of a list, in the order they were saved. */
	public static LinkedList getReports(Context context, int userId, int listType) {
		return query(context, "userid = ? and DataIflag = ?", new String[] { String.valueOf(userId), String.valueOf(listType) });
	}

	/** Replaces the stored copy of the report in the list, or adds it at the list's end. */
	public static void saveReport(Context context, ReportInfo report, int userId, int listType) {
		if (updateReport(context, report, userId, listType) == 0) {
			ContentValues values = new ContentValues();
			values.put("reportid", report.getId());
			values.put("json", ReportParser.toJson(report).toString());
			values.put("DataIflag", listType);
			values.put("userid", userId);
			db(context).insert("ReportInfo", null, values);
		}
	}

	/** Replaces the stored copy of the report in the list, when the list holds it; the rows changed. */
	public static int updateReport(Context context, ReportInfo report, int userId, int listType) {
		ContentValues values = new ContentValues();
		values.put("json", ReportParser.toJson(report).toString());
		return db(context).update("ReportInfo", values, "reportid = ? and userid = ? and DataIflag = ?", new String[] {
				String.valueOf(report.getId()), String.valueOf(userId), String.valueOf(listType) });
	}

	/** Drops the report from every list of the user. */
	public static void deleteReport(Context context, int reportId, int userId) {
		db(context).delete("ReportInfo", "reportid = ? and userid = ?",
				new String[] { String.valueOf(reportId), String.valueOf(userId) });
	}

	public static void removeReport(Context context, int reportId, int userId) {
		deleteReport(context, reportId, userId);
	}

	/** Empties a list. */
	public static void clearReports(Context context, int userId, int listType) {
		db(context).delete("ReportInfo", "userid = ? and DataIflag = ?",
				new String[] { String.valueOf(userId), String.valueOf(listType) });
	}
}

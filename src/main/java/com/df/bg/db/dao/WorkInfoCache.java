package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.WorkParser;
import com.df.bg.view.model.WorkListInfo;
import com.df.ui.util.UserSession;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * The work items kept locally for the signed-in user (table WorkListInfo of DatabaseManager): one
 * row per work item and list (DataIflag: 1 mine, 2 waiting for my approval, 3 all I take part
 * in; 0 for an item kept outside the lists), holding it as WorkParser's JSON.
 */
public class WorkInfoCache {

	private static final WorkInfoCache instance = new WorkInfoCache();

	public static WorkInfoCache getInstance() {
		return instance;
	}

	public static WorkInfoCache init() {
		return instance;
	}

	private static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS WorkListInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, workid INTEGER, "
				+ "json TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	private static String user() {
		return String.valueOf(UserSession.getUserId());
	}

	private static LinkedList find(Context context, String where, String[] args) {
		LinkedList works = new LinkedList();
		Cursor cursor = db(context).query("WorkListInfo", new String[] { "json" }, where, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					works.add(WorkParser.parseWork(new JSONObject(cursor.getString(0))));
				} catch (Exception e) {
					// a row that is no work item is left out
				}
			}
		} finally {
			cursor.close();
		}
		return works;
	}

	/** The stored work item; null when none is kept. */
	public static WorkListInfo getWorkInfo(Context context, int workId) {
		LinkedList works = find(context, "workid = ? and userid = ?", new String[] { String.valueOf(workId), user() });
		return works.isEmpty() ? null : (WorkListInfo) works.getFirst();
	}

	public static WorkListInfo getWork(Context context, int workId) {
		return getWorkInfo(context, workId);
	}

	/** The stored work items of a list, in the order they were saved. */
	public static LinkedList getWorks(Context context, int listType) {
		return find(context, "DataIflag = ? and userid = ?", new String[] { String.valueOf(listType), user() });
	}

	/** Replaces every stored copy of the work item, or keeps it outside the lists. */
	public static void saveWorkInfo(Context context, WorkListInfo work) {
		ContentValues values = new ContentValues();
		values.put("json", WorkParser.toJson(work).toString());
		if (db(context).update("WorkListInfo", values, "workid = ? and userid = ?",
				new String[] { String.valueOf(work.getId()), user() }) == 0) {
			values.put("workid", work.getId());
			values.put("DataIflag", 0);
			values.put("userid", user());
			db(context).insert("WorkListInfo", null, values);
		}
	}

	public static void save(Context context, WorkListInfo work) {
		saveWorkInfo(context, work);
	}

	/** Empties a list. */
	public static void clearWorks(Context context, int listType) {
		db(context).delete("WorkListInfo", "DataIflag = ? and userid = ?", new String[] { String.valueOf(listType), user() });
	}

	/** Adds the work items at the list's end. */
	public static void saveWorks(Context context, List works, int listType) {
		SQLiteDatabase db = db(context);
		for (Object o : works) {
			WorkListInfo work = (WorkListInfo) o;
			ContentValues values = new ContentValues();
			values.put("workid", work.getId());
			values.put("json", WorkParser.toJson(work).toString());
			values.put("DataIflag", listType);
			values.put("userid", user());
			db.insert("WorkListInfo", null, values);
		}
	}

	/** Drops every stored copy of the work item. */
	public static void deleteWorkInfo(Context context, int workId) {
		db(context).delete("WorkListInfo", "workid = ? and userid = ?", new String[] { String.valueOf(workId), user() });
	}

	public static void remove(Context context, int workId) {
		deleteWorkInfo(context, workId);
	}

	public static void delete(Context context, int workId) {
		deleteWorkInfo(context, workId);
	}
}

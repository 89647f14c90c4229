package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.TaskClassifyInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The task categories kept locally per user and project (table TaskClassifyInfo of
 * DatabaseManager: classifyid, classifyname, projectid, userid). Queries take the condition the
 * screen builds and read 20 rows from an offset.
 */
public class TaskClassifyHelper {

	private static final TaskClassifyHelper instance = new TaskClassifyHelper();

	public static TaskClassifyHelper getInstance() {
		return instance;
	}

	protected static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TaskClassifyInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "classifyid INTEGER, classifyname TEXT, projectid INTEGER, userid INTEGER)");
		return db;
	}

	public static LinkedList queryClassifies(Context context, String where, String orderColumn, String order, int offset) {
		LinkedList classifies = new LinkedList();
		Cursor c = db(context).rawQuery("SELECT classifyid, classifyname, projectid FROM TaskClassifyInfo WHERE " + where
				+ " ORDER BY " + orderColumn + " " + order + " LIMIT 20 OFFSET " + offset, null);
		try {
			while (c.moveToNext()) {
				TaskClassifyInfo classify = new TaskClassifyInfo();
				classify.setId(c.getInt(0));
				classify.setName(c.getString(1));
				classify.setProjectId(c.getInt(2));
				classifies.add(classify);
			}
		} finally {
			c.close();
		}
		return classifies;
	}

	public static void deleteClassifies(Context context, int userId) {
		db(context).delete("TaskClassifyInfo", "userid = ?", new String[] { String.valueOf(userId) });
	}

	/** Stores a project's categories for the user; one already stored gets its new name. */
	public static void saveClassifies(Context context, List classifies, int projectId, int userId) {
		SQLiteDatabase db = db(context);
		for (Object o : classifies) {
			TaskClassifyInfo classify = (TaskClassifyInfo) o;
			ContentValues values = new ContentValues();
			values.put("classifyid", classify.getId());
			values.put("classifyname", classify.getName());
			values.put("projectid", projectId);
			values.put("userid", userId);
			if (db.update("TaskClassifyInfo", values, "classifyid = ? and userid = ?",
					new String[] { String.valueOf(classify.getId()), String.valueOf(userId) }) == 0) {
				db.insert("TaskClassifyInfo", null, values);
			}
		}
	}
}

package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.TaskProjectInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The projects kept locally per user (table TaskProjectInfo of DatabaseManager: projectid,
 * projectname, userid). Queries take the condition the screen builds and read 20 rows from an
 * offset.
 */
public class TaskProjectDao {

	private static final TaskProjectDao instance = new TaskProjectDao();

	public static TaskProjectDao getInstance() {
		return instance;
	}

	static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TaskProjectInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "projectid INTEGER, projectname TEXT, userid INTEGER)");
		return db;
	}

	public LinkedList queryProjects(Context context, String where, String orderColumn, String order, int offset) {
		LinkedList projects = new LinkedList();
		Cursor c = db(context).rawQuery("SELECT projectid, projectname FROM TaskProjectInfo WHERE " + where + " ORDER BY "
				+ orderColumn + " " + order + " LIMIT 20 OFFSET " + offset, null);
		try {
			while (c.moveToNext()) {
				TaskProjectInfo project = new TaskProjectInfo();
				project.setId(c.getInt(0));
				project.setName(c.getString(1));
				projects.add(project);
			}
		} finally {
			c.close();
		}
		return projects;
	}

	/** Stores the user's projects; a project already stored gets its new name. */
	public static void saveProjects(Context context, List projects, int userId) {
		SQLiteDatabase db = db(context);
		for (Object o : projects) {
			TaskProjectInfo project = (TaskProjectInfo) o;
			ContentValues values = new ContentValues();
			values.put("projectid", project.getId());
			values.put("projectname", project.getName());
			values.put("userid", userId);
			if (db.update("TaskProjectInfo", values, "projectid = ? and userid = ?",
					new String[] { String.valueOf(project.getId()), String.valueOf(userId) }) == 0) {
				db.insert("TaskProjectInfo", null, values);
			}
		}
	}
}

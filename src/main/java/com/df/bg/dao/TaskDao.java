package com.df.bg.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * The tasks kept locally for the signed-in user (table TaskInfo of DatabaseManager), per task list
 * (DataIflag: the list the task was shown in), so the detail screen can show a task before the
 * server answers and the lists can show the last page offline.
 */
public class TaskDao {

	private static final String[] COLUMNS = { "name", "enddate", "title", "remark", "startdate", "description",
			"category", "reason", "note", "url", "createtime", "deptname", "updatetime" };

	private final Context context;

	public TaskDao(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TaskInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskid INTEGER, "
				+ "type INTEGER, progress INTEGER, staffid INTEGER, staffname TEXT, faceurl TEXT, name TEXT, enddate TEXT, "
				+ "title TEXT, remark TEXT, startdate TEXT, description TEXT, category TEXT, reason TEXT, note TEXT, "
				+ "url TEXT, createtime TEXT, deptname TEXT, updatetime TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	private static String user() {
		return String.valueOf(UserSession.getUserId());
	}

	/** The stored task; null when it is not stored. */
	public TaskInfo getTaskById(int taskId) {
		LinkedList tasks = query("taskid = ? and userid = ?", new String[] { String.valueOf(taskId), user() });
		return tasks.isEmpty() ? null : (TaskInfo) tasks.getFirst();
	}

	/** The tasks last stored for a list, in the order they came. */
	public LinkedList getTasks(int dataFlag) {
		return query("DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
	}

	/** Stores a list's tasks; replace drops the list's earlier rows first (a first page). */
	public void saveTasks(List tasks, int dataFlag, boolean replace) {
		SQLiteDatabase db = db();
		if (replace) {
			db.delete("TaskInfo", "DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
		}
		for (Object o : tasks) {
			ContentValues values = values((TaskInfo) o);
			values.put("DataIflag", dataFlag);
			values.put("userid", UserSession.getUserId());
			db.insert("TaskInfo", null, values);
		}
	}

	/** Puts the task's new state into every stored copy, or stores it when none is. */
	public void updateTask(TaskInfo task) {
		String[] args = { String.valueOf(task.getId()), user() };
		if (db().update("TaskInfo", values(task), "taskid = ? and userid = ?", args) == 0) {
			ContentValues values = values(task);
			values.put("DataIflag", -1);
			values.put("userid", UserSession.getUserId());
			db().insert("TaskInfo", null, values);
		}
	}

	public void deleteTask(int taskId) {
		db().delete("TaskInfo", "taskid = ? and userid = ?", new String[] { String.valueOf(taskId), user() });
	}

	private static ContentValues values(TaskInfo task) {
		ContentValues values = new ContentValues();
		values.put("taskid", task.getId());
		values.put("type", task.getType());
		values.put("progress", task.getProgress());
		StaffInfo user = task.getUser();
		if (user != null) {
			values.put("staffid", user.getId());
			values.put("staffname", user.getName());
			values.put("faceurl", user.getFaceUrl());
		}
		String[] texts = { task.getName(), task.getEndDate(), task.getTitle(), task.getRemark(), task.getStartDate(),
				task.getDescription(), task.getCategory(), task.getReason(), task.getNote(), task.getUrl(),
				task.getCreateTime(), task.getDeptName(), task.getUpdateTime() };
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], texts[i]);
		}
		return values;
	}

	private LinkedList query(String where, String[] args) {
		LinkedList tasks = new LinkedList();
		Cursor c = db().query("TaskInfo", null, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				TaskInfo task = new TaskInfo();
				task.setId(c.getInt(c.getColumnIndex("taskid")));
				task.setType(c.getInt(c.getColumnIndex("type")));
				task.setProgress(c.getInt(c.getColumnIndex("progress")));
				StaffInfo user = new StaffInfo();
				user.setId(c.getInt(c.getColumnIndex("staffid")));
				user.setName(c.getString(c.getColumnIndex("staffname")));
				user.setFaceUrl(c.getString(c.getColumnIndex("faceurl")));
				task.setUser(user);
				task.setName(c.getString(c.getColumnIndex("name")));
				task.setEndDate(c.getString(c.getColumnIndex("enddate")));
				task.setTitle(c.getString(c.getColumnIndex("title")));
				task.setRemark(c.getString(c.getColumnIndex("remark")));
				task.setStartDate(c.getString(c.getColumnIndex("startdate")));
				task.setDescription(c.getString(c.getColumnIndex("description")));
				task.setCategory(c.getString(c.getColumnIndex("category")));
				task.setReason(c.getString(c.getColumnIndex("reason")));
				task.setNote(c.getString(c.getColumnIndex("note")));
				task.setUrl(c.getString(c.getColumnIndex("url")));
				task.setCreateTime(c.getString(c.getColumnIndex("createtime")));
				task.setDeptName(c.getString(c.getColumnIndex("deptname")));
				task.setUpdateTime(c.getString(c.getColumnIndex("updatetime")));
				tasks.add(task);
			}
		} finally {
			c.close();
		}
		return tasks;
	}
}

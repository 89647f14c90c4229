package com.df.bg.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.view.model.LeavesInfo;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The leave requests the lists loaded, kept per user and list (DataIflag: 1 mine, 2 to approve,
 * 3 all) in table LeaveInfo, each as its JSON text (CheckParser's keys), so the lists and the
 * detail screen show them offline.
 */
public class LeaveDao {

	private final SQLiteDatabase db;

	public LeaveDao(Context context) {
		db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS LeaveInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, leaveid INTEGER, "
				+ "DataIflag INTEGER, userid INTEGER, data TEXT)");
	}

	/** The stored leave with this server id, null when none is stored. */
	public LeavesInfo findById(int leaveId) {
		Cursor c = db.rawQuery("SELECT data FROM LeaveInfo WHERE leaveid = ? ORDER BY _id DESC LIMIT 1",
				new String[] { String.valueOf(leaveId) });
		try {
			return c.moveToFirst() ? read(c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	/** The stored leaves of a list in the order they were saved. */
	public LinkedList list(int dataFlag, int userId) {
		LinkedList leaves = new LinkedList();
		Cursor c = db.rawQuery("SELECT data FROM LeaveInfo WHERE DataIflag = ? AND userid = ? ORDER BY _id",
				new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
		try {
			while (c.moveToNext()) {
				LeavesInfo leave = read(c.getString(0));
				if (leave != null) {
					leaves.add(leave);
				}
			}
		} finally {
			c.close();
		}
		return leaves;
	}

	public void save(LeavesInfo leave, int dataFlag, int userId) {
		ContentValues values = new ContentValues();
		values.put("leaveid", leave.getId());
		values.put("DataIflag", dataFlag);
		values.put("userid", userId);
		values.put("data", CheckParser.toJson(leave).toString());
		db.insert("LeaveInfo", null, values);
	}

	/** Replaces every stored copy of the leave (all lists) with this one. */
	public void update(LeavesInfo leave) {
		ContentValues values = new ContentValues();
		values.put("data", CheckParser.toJson(leave).toString());
		db.update("LeaveInfo", values, "leaveid = ?", new String[] { String.valueOf(leave.getId()) });
	}

	public void clear(int dataFlag, int userId) {
		db.delete("LeaveInfo", "DataIflag = ? AND userid = ?", new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
	}

	public void delete(int leaveId) {
		db.delete("LeaveInfo", "leaveid = ?", new String[] { String.valueOf(leaveId) });
	}

	private static LeavesInfo read(String data) {
		try {
			return CheckParser.parseLeave(new JSONObject(data));
		} catch (Exception e) {
			return null;
		}
	}
}

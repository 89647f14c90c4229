package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.view.model.OvertimesInfo;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The overtime requests the lists loaded, kept per user and list (DataIflag: 1 mine, 2 to approve,
 * 3 all) in table OvertimeInfo, each as its JSON text (CheckParser's keys), so the lists and the
 * detail screen show them offline.
 */
public class OvertimeDataReader {

	private final SQLiteDatabase db;

	public OvertimeDataReader(Context context) {
		db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS OvertimeInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, overtimeid INTEGER, "
				+ "DataIflag INTEGER, userid INTEGER, data TEXT)");
	}

	/** The stored overtime with this server id, null when none is stored. */
	public OvertimesInfo selectOneByServerId(int overtimeId) {
		Cursor c = db.rawQuery("SELECT data FROM OvertimeInfo WHERE overtimeid = ? ORDER BY _id DESC LIMIT 1",
				new String[] { String.valueOf(overtimeId) });
		try {
			return c.moveToFirst() ? read(c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	/** The stored overtimes of a list in the order they were saved. */
	public LinkedList list(int dataFlag, int userId) {
		LinkedList overtimes = new LinkedList();
		Cursor c = db.rawQuery("SELECT data FROM OvertimeInfo WHERE DataIflag = ? AND userid = ? ORDER BY _id",
				new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
		try {
			while (c.moveToNext()) {
				OvertimesInfo overtime = read(c.getString(0));
				if (overtime != null) {
					overtimes.add(overtime);
				}
			}
		} finally {
			c.close();
		}
		return overtimes;
	}

	public void save(OvertimesInfo overtime, int dataFlag, int userId) {
		ContentValues values = new ContentValues();
		values.put("overtimeid", overtime.getId());
		values.put("DataIflag", dataFlag);
		values.put("userid", userId);
		values.put("data", CheckParser.toJson(overtime).toString());
		db.insert("OvertimeInfo", null, values);
	}

	/** Replaces every stored copy of the overtime (all lists) with this one. */
	public void update(OvertimesInfo overtime) {
		ContentValues values = new ContentValues();
		values.put("data", CheckParser.toJson(overtime).toString());
		db.update("OvertimeInfo", values, "overtimeid = ?", new String[] { String.valueOf(overtime.getId()) });
	}

	public void clear(int dataFlag, int userId) {
		db.delete("OvertimeInfo", "DataIflag = ? AND userid = ?", new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
	}

	public void delete(int overtimeId) {
		db.delete("OvertimeInfo", "overtimeid = ?", new String[] { String.valueOf(overtimeId) });
	}

	private static OvertimesInfo read(String data) {
		try {
			return CheckParser.parseOvertime(new JSONObject(data));
		} catch (Exception e) {
			return null;
		}
	}
}

package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.ScheduleInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The schedules kept locally for the signed-in user (table ScheduleInfo of DatabaseManager), per
 * list (DataIflag: the kind of ScheduleApi), so the calendar and the detail screen work offline.
 */
public class ScheduleDao {

	private static final ScheduleDao instance = new ScheduleDao(null);

	private final Context context;

	public ScheduleDao(Context context) {
		this.context = context;
	}

	public static ScheduleDao getInstance() {
		return instance;
	}

	private static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS ScheduleInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, scheduleid INTEGER, "
				+ "staffid INTEGER, staffname TEXT, faceurl TEXT, typename TEXT, status INTEGER, summary TEXT, "
				+ "begintime TEXT, endtime TEXT, remind TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	private static String user() {
		return String.valueOf(UserSession.getUserId());
	}

	/** The stored schedule; null when it is not stored. */
	public ScheduleInfo findById(int scheduleId) {
		LinkedList list = query(context, "scheduleid = ? and userid = ?", new String[] { String.valueOf(scheduleId), user() });
		return list.isEmpty() ? null : (ScheduleInfo) list.getFirst();
	}

	/** The stored schedules that run over the day (month 1-based). */
	public static LinkedList getSchedulesOfDay(Context context, int year, int month, int day) {
		String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
		return query(context, "substr(begintime, 1, 10) <= ? and substr(endtime, 1, 10) >= ? and userid = ?",
				new String[] { date, date, user() });
	}

	public static LinkedList getSchedules(Context context, int dataFlag) {
		return query(context, "DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
	}

	/** Stores schedules; one already stored gets its new state. */
	public static void saveSchedules(Context context, List schedules, int dataFlag) {
		SQLiteDatabase db = db(context);
		for (Object o : schedules) {
			ScheduleInfo schedule = (ScheduleInfo) o;
			ContentValues values = values(schedule);
			db.update("ScheduleInfo", values, "scheduleid = ? and userid = ?",
					new String[] { String.valueOf(schedule.getId()), user() });
			if (DatabaseUtils.queryNumEntries(db, "ScheduleInfo", "scheduleid = ? and DataIflag = ? and userid = ?",
					new String[] { String.valueOf(schedule.getId()), String.valueOf(dataFlag), user() }) == 0) {
				values.put("DataIflag", dataFlag);
				values.put("userid", UserSession.getUserId());
				db.insert("ScheduleInfo", null, values);
			}
		}
	}

	/** Drops the stored schedules of a list (before a fresh first page is stored). */
	public static void clearSchedules(Context context, int dataFlag) {
		db(context).delete("ScheduleInfo", "DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
	}

	public static void deleteSchedule(Context context, int scheduleId) {
		db(context).delete("ScheduleInfo", "scheduleid = ? and userid = ?", new String[] { String.valueOf(scheduleId), user() });
	}

	private static ContentValues values(ScheduleInfo schedule) {
		ContentValues values = new ContentValues();
		values.put("scheduleid", schedule.getId());
		StaffInfo staff = schedule.getStaff();
		if (staff != null) {
			values.put("staffid", staff.getId());
			values.put("staffname", staff.getName());
			values.put("faceurl", staff.getFaceUrl());
		}
		values.put("typename", schedule.getTypeName());
		values.put("status", schedule.getStatus());
		values.put("summary", schedule.getSummary());
		values.put("begintime", schedule.getBeginTime());
		values.put("endtime", schedule.getEndTime());
		values.put("remind", schedule.getRemind());
		return values;
	}

	private static LinkedList query(Context context, String where, String[] args) {
		LinkedList list = new LinkedList();
		Cursor c = db(context).query("ScheduleInfo", null, where, args, null, null, "begintime");
		try {
			while (c.moveToNext()) {
				ScheduleInfo schedule = new ScheduleInfo();
				schedule.setId(c.getInt(c.getColumnIndex("scheduleid")));
				StaffInfo staff = new StaffInfo();
				staff.setId(c.getInt(c.getColumnIndex("staffid")));
				staff.setName(c.getString(c.getColumnIndex("staffname")));
				staff.setFaceUrl(c.getString(c.getColumnIndex("faceurl")));
				schedule.setStaff(staff);
				schedule.setTypeName(c.getString(c.getColumnIndex("typename")));
				schedule.setStatus(c.getInt(c.getColumnIndex("status")));
				schedule.setSummary(c.getString(c.getColumnIndex("summary")));
				schedule.setBeginTime(c.getString(c.getColumnIndex("begintime")));
				schedule.setEndTime(c.getString(c.getColumnIndex("endtime")));
				schedule.setRemind(c.getString(c.getColumnIndex("remind")));
				list.add(schedule);
			}
		} finally {
			c.close();
		}
		return list;
	}
}

package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.StaffPositionInfo;

import java.util.LinkedList;

/**
 * Writes colleagues' field positions for a user: the reports in table StaffPosition, the staff
 * they name in table StaffPositionStaff (read back joined by StaffPositionDao).
 */
public class StaffPositionStore {

	private final SQLiteDatabase db;

	public StaffPositionStore(Context context) {
		db = open(context);
	}

	/** The database with both tables made. */
	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS StaffPosition (_id INTEGER PRIMARY KEY AUTOINCREMENT, positionid INTEGER, "
				+ "staffid INTEGER, address TEXT, coordinate TEXT, posttime TEXT, remark TEXT, pictureurl TEXT, userid INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS StaffPositionStaff (_id INTEGER PRIMARY KEY AUTOINCREMENT, staffid INTEGER, "
				+ "staffname TEXT, faceurl TEXT, userid INTEGER)");
		return db;
	}

	public void clear(int userId) {
		String[] args = { String.valueOf(userId) };
		db.delete("StaffPosition", "userid = ?", args);
		db.delete("StaffPositionStaff", "userid = ?", args);
	}

	/** Adds the positions not stored yet (by position id) and their staff. */
	public void save(LinkedList positions, int userId) {
		for (Object item : positions) {
			StaffPositionInfo p = (StaffPositionInfo) item;
			String[] key = { String.valueOf(p.getPositionId()), String.valueOf(userId) };
			db.delete("StaffPosition", "positionid = ? AND userid = ?", key);
			ContentValues values = new ContentValues();
			values.put("positionid", p.getPositionId());
			values.put("staffid", p.getStaffId());
			values.put("address", p.getAddress());
			values.put("coordinate", p.getCoordinate());
			values.put("posttime", p.getPostTime());
			values.put("remark", p.getRemark());
			values.put("pictureurl", p.getPictureUrl());
			values.put("userid", userId);
			db.insert("StaffPosition", null, values);
			String[] staffKey = { String.valueOf(p.getStaffId()), String.valueOf(userId) };
			db.delete("StaffPositionStaff", "staffid = ? AND userid = ?", staffKey);
			values = new ContentValues();
			values.put("staffid", p.getStaffId());
			values.put("staffname", p.getStaffName());
			values.put("faceurl", p.getFaceUrl());
			values.put("userid", userId);
			db.insert("StaffPositionStaff", null, values);
		}
	}
}

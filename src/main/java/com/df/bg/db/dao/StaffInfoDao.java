package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calretor.office.util.PinyinHelper;
import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The staff lists kept locally (table StaffInfo of DatabaseManager) per user and list kind
 * (DataIflag): staffid, staffname, faceurl, sex, tel, qq, officetel, email, deptname, intro and
 * pycode (the name in pinyin, for search and the letter index). Queries take the condition the
 * screens build over these columns (the table as "a") and come sorted by pycode.
 */
public class StaffInfoDao {

	private static final StaffInfoDao instance = new StaffInfoDao();

	public static StaffInfoDao getInstance() {
		return instance;
	}

	static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS StaffInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, staffid INTEGER, "
				+ "staffname TEXT, faceurl TEXT, sex TEXT, tel TEXT, qq TEXT, officetel TEXT, email TEXT, deptname TEXT, "
				+ "intro TEXT, pycode TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	public static void saveStaffList(Context context, List staffs, int dataFlag, int userId) {
		SQLiteDatabase db = db(context);
		for (Object o : staffs) {
			StaffInfo staff = (StaffInfo) o;
			ContentValues values = new ContentValues();
			values.put("staffid", staff.getId());
			values.put("staffname", staff.getName());
			values.put("faceurl", staff.getFaceUrl());
			values.put("sex", staff.getSex());
			values.put("tel", staff.getTel());
			values.put("qq", staff.getQq());
			values.put("officetel", staff.getOfficeTel());
			values.put("email", staff.getEmail());
			values.put("intro", staff.getIntro());
			values.put("pycode", pinyin(staff.getName()));
			values.put("DataIflag", dataFlag);
			values.put("userid", userId);
			db.insert("StaffInfo", null, values);
		}
	}

	public static LinkedList queryStaffList(Context context, String where) {
		LinkedList staffs = new LinkedList();
		Cursor c = db(context).rawQuery("SELECT * FROM StaffInfo a WHERE " + where + " ORDER BY a.pycode", null);
		try {
			while (c.moveToNext()) {
				StaffInfo staff = new StaffInfo();
				staff.setId(c.getInt(c.getColumnIndex("staffid")));
				staff.setName(c.getString(c.getColumnIndex("staffname")));
				staff.setFaceUrl(c.getString(c.getColumnIndex("faceurl")));
				staff.setSex(c.getString(c.getColumnIndex("sex")));
				staff.setTel(c.getString(c.getColumnIndex("tel")));
				staff.setQq(c.getString(c.getColumnIndex("qq")));
				staff.setOfficeTel(c.getString(c.getColumnIndex("officetel")));
				staff.setEmail(c.getString(c.getColumnIndex("email")));
				staff.setIntro(c.getString(c.getColumnIndex("intro")));
				staffs.add(staff);
			}
		} finally {
			c.close();
		}
		return staffs;
	}

	/** The name in pinyin, lower case (张三 gives "zhangsan"). */
	public static String pinyin(String name) {
		StringBuilder code = new StringBuilder();
		if (name != null) {
			for (PinyinHelper.PinyinResult r : PinyinHelper.getInstance().toPinyin(name)) {
				code.append(r.pinyin);
			}
		}
		return code.toString().toLowerCase();
	}
}

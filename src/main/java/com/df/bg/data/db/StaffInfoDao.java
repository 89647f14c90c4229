package com.df.bg.data.db;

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
 * The colleague lists kept locally (see DatabaseManager). A staff member's name and picture are
 * kept once in StaffSimpleInfo (staffid, staffname, faceurl), which the other local lists (group
 * members, announcements, bookmarks) join on staffid; the details of a list row are kept in
 * StaffInfo per user and list kind (DataIflag). pycode is the pinyin of the name ("张三" gives
 * "zhangsan"): the lists sort and search on it and take their index letter from it.
 */
public class StaffInfoDao {

	private static final StaffInfoDao instance = new StaffInfoDao();

	public static StaffInfoDao getInstance() {
		return instance;
	}

	/** Makes the staff tables when they are missing. */
	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS StaffSimpleInfo (staffid INTEGER PRIMARY KEY, staffname TEXT, faceurl TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS StaffInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, staffid INTEGER, "
				+ "deptname TEXT, tel TEXT, qq TEXT, pycode TEXT, sex TEXT, birthday TEXT, nativeplace TEXT, cardid TEXT, "
				+ "school TEXT, degree TEXT, officetel TEXT, address TEXT, email TEXT, intro TEXT, remark TEXT, "
				+ "trendcount INTEGER, schedulecount INTEGER, focuscount INTEGER, followercount INTEGER, "
				+ "DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	/** Keeps (or renews) a staff member's name and picture. */
	public static void saveSimple(SQLiteDatabase db, StaffInfo staff) {
		if (staff == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("staffid", staff.getId());
		values.put("staffname", staff.getName());
		values.put("faceurl", staff.getFaceUrl());
		db.insertWithOnConflict("StaffSimpleInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The pinyin of a name, lower case; other characters are kept as they are. */
	public static String pinyin(String name) {
		StringBuilder pinyin = new StringBuilder();
		if (name != null) {
			for (PinyinHelper.PinyinResult result : PinyinHelper.getInstance().toPinyin(name)) {
				pinyin.append(result.pinyin);
			}
		}
		return pinyin.toString().toLowerCase();
	}

	public static void saveStaffs(Context context, List staffs, int dataFlag, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : staffs) {
			StaffInfo staff = (StaffInfo) o;
			saveSimple(db, staff);
			ContentValues values = new ContentValues();
			values.put("staffid", staff.getId());
			values.put("deptname", staff.getDeptName());
			values.put("tel", staff.getTel());
			values.put("qq", staff.getQq());
			values.put("pycode", pinyin(staff.getName()));
			values.put("sex", staff.getSex());
			values.put("birthday", staff.getBirthday());
			values.put("nativeplace", staff.getNativePlace());
			values.put("cardid", staff.getCardId());
			values.put("school", staff.getSchool());
			values.put("degree", staff.getDegree());
			values.put("officetel", staff.getOfficeTel());
			values.put("address", staff.getAddress());
			values.put("email", staff.getEmail());
			values.put("intro", staff.getIntro());
			values.put("remark", staff.getRemark());
			values.put("trendcount", staff.getTrendCount());
			values.put("schedulecount", staff.getScheduleCount());
			values.put("focuscount", staff.getFocusCount());
			values.put("followercount", staff.getFollowerCount());
			values.put("DataIflag", dataFlag);
			values.put("userid", userId);
			db.insert("StaffInfo", null, values);
		}
	}

	/** The rows matching where (over StaffInfo a joined with StaffSimpleInfo b, with the values of its ?s), by pycode. */
	public static LinkedList queryStaffs(Context context, String where, String... args) {
		LinkedList staffs = new LinkedList();
		Cursor cursor = open(context).rawQuery("SELECT a.*, b.staffname, b.faceurl FROM StaffInfo a LEFT JOIN StaffSimpleInfo b "
				+ "ON a.staffid = b.staffid WHERE " + where + " ORDER BY a.pycode ASC", args);
		try {
			while (cursor.moveToNext()) {
				StaffInfo staff = new StaffInfo();
				staff.setId(cursor.getInt(cursor.getColumnIndex("staffid")));
				staff.setName(cursor.getString(cursor.getColumnIndex("staffname")));
				staff.setFaceUrl(cursor.getString(cursor.getColumnIndex("faceurl")));
				staff.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));
				staff.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				staff.setQq(cursor.getString(cursor.getColumnIndex("qq")));
				staff.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				staff.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				staff.setNativePlace(cursor.getString(cursor.getColumnIndex("nativeplace")));
				staff.setCardId(cursor.getString(cursor.getColumnIndex("cardid")));
				staff.setSchool(cursor.getString(cursor.getColumnIndex("school")));
				staff.setDegree(cursor.getString(cursor.getColumnIndex("degree")));
				staff.setOfficeTel(cursor.getString(cursor.getColumnIndex("officetel")));
				staff.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				staff.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				staff.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
				staff.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				staff.setTrendCount(cursor.getInt(cursor.getColumnIndex("trendcount")));
				staff.setScheduleCount(cursor.getInt(cursor.getColumnIndex("schedulecount")));
				staff.setFocusCount(cursor.getInt(cursor.getColumnIndex("focuscount")));
				staff.setFollowerCount(cursor.getInt(cursor.getColumnIndex("followercount")));
				staffs.add(staff);
			}
		} finally {
			cursor.close();
		}
		return staffs;
	}
}

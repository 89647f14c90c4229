package com.df.bg.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.QandaListParser;
import com.df.bg.view.model.QandaAllInfo;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The questions kept locally per user and list kind (DataIflag). A question is stored whole as its
 * JSON (QandaListParser.toJson) in table QandaInfo (read as "a"), with the columns the lists filter
 * and order by: qandaid, classid, groupid, classname, title, curstatus, lastupdatetime, staffid,
 * DataIflag, userid; its asker's name and face are in table QandaUser (read as "b": staffid,
 * staffname, faceurl).
 */
public class QandaDao {

	private static final QandaDao instance = new QandaDao(null);
	private final Context context;

	public QandaDao(Context context) {
		this.context = context;
	}

	public static QandaDao getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS QandaInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, qandaid INTEGER, "
				+ "classid INTEGER, groupid INTEGER, classname TEXT, title TEXT, curstatus INTEGER, lastupdatetime TEXT, "
				+ "staffid INTEGER, json TEXT, DataIflag INTEGER, userid INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QandaUser (staffid INTEGER PRIMARY KEY, staffname TEXT, faceurl TEXT)");
		return db;
	}

	/** Up to 20 questions matching selection (over a and b), ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList queryList(Context context, String selection, String orderBy, String direction, int offset) {
		LinkedList list = new LinkedList();
		Cursor cursor = open(context).rawQuery("SELECT a.json FROM QandaInfo a LEFT JOIN QandaUser b ON a.staffid = b.staffid"
				+ " WHERE " + selection + " ORDER BY " + orderBy + " " + direction + " LIMIT 20 OFFSET " + offset, null);
		try {
			while (cursor.moveToNext()) {
				QandaAllInfo info = QandaListParser.parseOne(cursor.getString(0));
				if (info != null) {
					list.add(info);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Stores questions of a list kind for the user; a question already in that list is replaced. */
	public static void saveList(Context context, List list, int dataFlag, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : list) {
			QandaAllInfo info = (QandaAllInfo) o;
			db.delete("QandaInfo", "qandaid = ? and DataIflag = ? and userid = ?", new String[] {
					String.valueOf(info.getQandaId()), String.valueOf(dataFlag), String.valueOf(userId) });
			ContentValues values = values(info);
			values.put("DataIflag", dataFlag);
			values.put("userid", userId);
			db.insert("QandaInfo", null, values);
			StaffInfo user = info.getUser();
			if (user != null) {
				ContentValues staff = new ContentValues();
				staff.put("staffid", user.getId());
				staff.put("staffname", user.getName());
				staff.put("faceurl", user.getFaceUrl());
				db.replace("QandaUser", null, staff);
			}
		}
	}

	private static ContentValues values(QandaAllInfo info) {
		ContentValues values = new ContentValues();
		values.put("qandaid", info.getQandaId());
		values.put("classid", info.getClassId());
		values.put("groupid", info.getGroupId());
		values.put("classname", info.getQuestion());
		values.put("title", info.getCreateTime());
		values.put("curstatus", info.getCurStatus());
		values.put("lastupdatetime", info.getLastUpdateTime());
		values.put("staffid", info.getUser() == null ? 0 : info.getUser().getId());
		values.put("json", QandaListParser.toJson(info));
		return values;
	}

	/** Drops the stored questions of a class in one list kind. */
	public void deleteByClass(int dataFlag, int classId) {
		open(context).delete("QandaInfo", "DataIflag = ? and classid = ?",
				new String[] { String.valueOf(dataFlag), String.valueOf(classId) });
	}

	/** Drops a question from every list (deleted on the server). */
	public void delete(int qandaId) {
		open(context).delete("QandaInfo", "qandaid = ?", new String[] { String.valueOf(qandaId) });
	}

	/** Replaces the stored copies of a question with a newer one. */
	public void update(QandaAllInfo info) {
		open(context).update("QandaInfo", values(info), "qandaid = ?", new String[] { String.valueOf(info.getQandaId()) });
	}

	/** A stored copy of the question; null when none is stored. */
	public QandaAllInfo queryById(int qandaId) {
		Cursor cursor = open(context).query("QandaInfo", new String[] { "json" }, "qandaid = ?",
				new String[] { String.valueOf(qandaId) }, null, null, "_id desc", "1");
		try {
			return cursor.moveToFirst() ? QandaListParser.parseOne(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}
}

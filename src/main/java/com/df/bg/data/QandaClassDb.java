package com.df.bg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.QandaClassInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The question classes kept locally (table QandaClass: classid, classname, count, userid).
 */
public class QandaClassDb {

	private static final QandaClassDb instance = new QandaClassDb(null);
	private final Context context;

	public QandaClassDb(Context context) {
		this.context = context;
	}

	public static QandaClassDb getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS QandaClass (_id INTEGER PRIMARY KEY AUTOINCREMENT, classid INTEGER, "
				+ "classname TEXT, count INTEGER, userid INTEGER)");
		return db;
	}

	public void deleteAll() {
		open(context).delete("QandaClass", null, null);
	}

	public void insertAll(List classes, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : classes) {
			QandaClassInfo info = (QandaClassInfo) o;
			ContentValues values = new ContentValues();
			values.put("classid", info.getClassId());
			values.put("classname", info.getClassName());
			values.put("count", info.getCount());
			values.put("userid", userId);
			db.insert("QandaClass", null, values);
		}
	}

	/** The classes matching where, ordered by orderBy (asc/desc). */
	public static LinkedList getClassList(Context context, String where, String orderBy, String direction) {
		LinkedList list = new LinkedList();
		Cursor cursor = open(context).query("QandaClass", null, where, null, null, null, orderBy + " " + direction);
		try {
			while (cursor.moveToNext()) {
				QandaClassInfo info = new QandaClassInfo();
				info.setClassId(cursor.getInt(cursor.getColumnIndex("classid")));
				info.setClassName(cursor.getString(cursor.getColumnIndex("classname")));
				info.setCount(cursor.getInt(cursor.getColumnIndex("count")));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

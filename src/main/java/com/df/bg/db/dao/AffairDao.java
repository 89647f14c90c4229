package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.AffairListParser;
import com.df.bg.view.model.AffairInfo;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The affairs kept locally (table AffairInfo of DatabaseManager): one row per affair and user,
 * with its status, holding the affair as AffairListParser's JSON. The affair's id is its type
 * (AffairInfo.getType), as the screens read it.
 */
public class AffairDao {

	private static final AffairDao instance = new AffairDao();

	public static AffairDao open() {
		return instance;
	}

	private static SQLiteDatabase db(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS AffairInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, affairid INTEGER, "
				+ "status INTEGER, json TEXT, userid INTEGER)");
		return db;
	}

	private static LinkedList find(Context context, String where, String[] args) {
		LinkedList affairs = new LinkedList();
		Cursor cursor = db(context).query("AffairInfo", new String[] { "json" }, where, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					affairs.add(AffairListParser.parseAffair(new JSONObject(cursor.getString(0))));
				} catch (Exception e) {
					// a row that is no affair is left out
				}
			}
		} finally {
			cursor.close();
		}
		return affairs;
	}

	/** The stored affair; null when none is kept. */
	public static AffairInfo query(Context context, int affairId) {
		LinkedList affairs = find(context, "affairid = ?", new String[] { String.valueOf(affairId) });
		return affairs.isEmpty() ? null : (AffairInfo) affairs.getFirst();
	}

	/** The user's stored affairs with the status, in the order they were saved. */
	public static LinkedList list(Context context, int userId, int status) {
		return find(context, "userid = ? and status = ?", new String[] { String.valueOf(userId), String.valueOf(status) });
	}

	/** Replaces the stored copy of the affair (its status too), or adds it. */
	public static void save(Context context, AffairInfo affair, int userId) {
		ContentValues values = new ContentValues();
		values.put("status", affair.getStatus());
		values.put("json", AffairListParser.toJson(affair).toString());
		String[] key = new String[] { String.valueOf(affair.getType()), String.valueOf(userId) };
		if (db(context).update("AffairInfo", values, "affairid = ? and userid = ?", key) == 0) {
			values.put("affairid", affair.getType());
			values.put("userid", userId);
			db(context).insert("AffairInfo", null, values);
		}
	}

	public static void remove(Context context, int affairId, int userId) {
		db(context).delete("AffairInfo", "affairid = ? and userid = ?",
				new String[] { String.valueOf(affairId), String.valueOf(userId) });
	}

	/** Drops the user's stored affairs with the status. */
	public static void clear(Context context, int userId, int status) {
		db(context).delete("AffairInfo", "userid = ? and status = ?",
				new String[] { String.valueOf(userId), String.valueOf(status) });
	}
}

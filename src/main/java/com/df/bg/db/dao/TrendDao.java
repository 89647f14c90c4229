package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.TrendParser;
import com.df.bg.view.model.TrendInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The feed messages kept locally per user and list kind (table TrendsInfo). A message is stored
 * whole as its JSON (TrendParser.toJson), with the columns the lists filter and order by: infoid,
 * lastupdatetime, staffname, title, content, DataIflag, userid.
 */
public class TrendDao {

	private static final TrendDao instance = new TrendDao(null);
	private final Context context;

	public TrendDao(Context context) {
		this.context = context;
	}

	public static TrendDao init() {
		return instance;
	}

	public static TrendDao getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TrendsInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, infoid INTEGER, "
				+ "lastupdatetime TEXT, staffname TEXT, title TEXT, content TEXT, json TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	/** Stores messages of a list kind for the user; a message already in that list is replaced. */
	public static void insert(Context context, List trends, int userId, int dataFlag) {
		SQLiteDatabase db = open(context);
		for (Object o : trends) {
			TrendInfo trend = (TrendInfo) o;
			db.delete("TrendsInfo", "infoid = ? and DataIflag = ? and userid = ?", new String[] {
					String.valueOf(trend.getId()), String.valueOf(dataFlag), String.valueOf(userId) });
			ContentValues values = values(trend);
			values.put("DataIflag", dataFlag);
			values.put("userid", userId);
			db.insert("TrendsInfo", null, values);
		}
	}

	private static ContentValues values(TrendInfo trend) {
		ContentValues values = new ContentValues();
		values.put("infoid", trend.getId());
		values.put("lastupdatetime", trend.getLastUpdateTime());
		values.put("staffname", trend.getSender() == null ? "" : trend.getSender().getName());
		values.put("title", trend.getTitle());
		values.put("content", trend.getContent());
		values.put("json", TrendParser.toJson(trend));
		return values;
	}

	/** Up to 20 messages matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList trends = new LinkedList();
		Cursor cursor = open(context).query("TrendsInfo", new String[] { "json" }, where, null, null, null,
				orderBy + " " + direction, offset + ",20");
		try {
			while (cursor.moveToNext()) {
				TrendInfo trend = TrendParser.parseTrend(cursor.getString(0));
				if (trend != null) {
					trends.add(trend);
				}
			}
		} finally {
			cursor.close();
		}
		return trends;
	}

	/** The user's stored copy of a message in a list kind; null when none is stored. */
	public TrendInfo getMsg(int infoId, int userId, int dataFlag) {
		Cursor cursor = open(context).query("TrendsInfo", new String[] { "json" }, "infoid = ? and userid = ? and DataIflag = ?",
				new String[] { String.valueOf(infoId), String.valueOf(userId), String.valueOf(dataFlag) }, null, null,
				"_id desc", "1");
		try {
			return cursor.moveToFirst() ? TrendParser.parseTrend(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/** Replaces the stored copies of a message with a newer one. */
	public void update(TrendInfo trend) {
		open(context).update("TrendsInfo", values(trend), "infoid = ?", new String[] { String.valueOf(trend.getId()) });
	}

	/** Drops a message from every list (deleted on the server). */
	public void delete(int infoId) {
		open(context).delete("TrendsInfo", "infoid = ?", new String[] { String.valueOf(infoId) });
	}
}

package com.df.bg.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.df.bg.db.base.DatabaseManager;

/**
 * Counts and clears the rows of a local table (see DatabaseManager): the rows of one user, or of
 * one user and list kind (DataIflag), before a fresh page from the server is stored. A table that
 * no screen has made yet holds no rows.
 */
public class DataCounter {

	private static final DataCounter instance = new DataCounter();

	public static DataCounter getInstance() {
		return instance;
	}

	public static DataCounter init() {
		return instance;
	}

	/** Rows of table that match where (a condition the caller builds; null for all rows). */
	public static int getCount(Context context, String table, String where) {
		try {
			Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(
					"SELECT COUNT(*) FROM " + table + (where == null || where.length() == 0 ? "" : " WHERE " + where), null);
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
			return 0;
		}
	}

	/** Removes the user's rows of one list kind. */
	public static void increment(Context context, String table, int dataFlag, int userId) {
		delete(context, table, "DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
	}

	/** Removes all the user's rows. */
	public static void deleteByUser(Context context, String table, int userId) {
		delete(context, table, "userid = ?", new String[] { String.valueOf(userId) });
	}

	public static void reset(Context context, String table, int userId) {
		deleteByUser(context, table, userId);
	}

	public static void update(Context context, String table, int userId) {
		deleteByUser(context, table, userId);
	}

	private static void delete(Context context, String table, String where, String[] args) {
		try {
			DatabaseManager.getDatabase(context).delete(table, where, args);
		} catch (SQLiteException e) {
			// the table is not made yet: nothing to remove
		}
	}
}

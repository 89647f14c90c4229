package com.df.bg.db.dao;

import android.content.Context;

/**
 * DataCounter under the names the group member list uses: clears all of a user's rows of a table
 * and counts rows (of a table or a join) matching a condition.
 */
public class TableDao extends DataCounter {

	private static final TableDao instance = new TableDao();

	public static TableDao getInstance() {
		return instance;
	}

	public void clearByUser(Context context, String table, int userId) {
		deleteByUser(context, table, userId);
	}

	public int count(Context context, String table, String where) {
		return getCount(context, table, where);
	}
}

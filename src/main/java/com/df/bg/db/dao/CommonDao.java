package com.df.bg.db.dao;

import android.content.Context;

/**
 * Row counts of the local tables (DataCounter) under the name the group picker uses.
 */
public class CommonDao extends DataCounter {

	private static final CommonDao instance = new CommonDao();

	public static CommonDao getInstance() {
		return instance;
	}

	public static int count(Context context, String table, String where) {
		return getCount(context, table, where);
	}
}

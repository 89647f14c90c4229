package com.df.bg.db.dao;

import android.content.Context;

/**
 * DataCounter under the name its callers here use, counting through the instance.
 */
public class RecordCountDao extends DataCounter {

	private static final RecordCountDao instance = new RecordCountDao();

	public static RecordCountDao getInstance() {
		return instance;
	}

	public int count(Context context, String table, String where) {
		return getCount(context, table, where);
	}
}

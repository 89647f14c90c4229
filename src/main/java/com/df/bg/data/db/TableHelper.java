package com.df.bg.data.db;

import android.content.Context;

import com.df.bg.db.dao.DataCounter;

/**
 * DataCounter under the names the colleague list uses: clears a user's rows of one list kind and
 * counts rows (of a table or a join) matching a condition.
 */
public class TableHelper extends DataCounter {

	private static final TableHelper instance = new TableHelper();

	public static TableHelper getInstance() {
		return instance;
	}

	public static void clear(Context context, String table, int dataFlag, int userId) {
		increment(context, table, dataFlag, userId);
	}

	public static int count(Context context, String table, String where) {
		return getCount(context, table, where);
	}
}

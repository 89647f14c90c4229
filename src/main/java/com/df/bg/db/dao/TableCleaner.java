package com.df.bg.db.dao;

import android.content.Context;

/**
 * DataCounter under the name its callers here use.
 */
public class TableCleaner extends DataCounter {

	/** Removes the user's rows of one list kind (DataIflag) from table. */
	public static void clearTable(Context context, String table, int dataFlag, int userId) {
		increment(context, table, dataFlag, userId);
	}
}

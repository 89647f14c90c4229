package com.df.bg.db;

import android.content.Context;

import com.df.bg.db.dao.DataCounter;

/**
 * Clears a user's rows of one list kind from a local table (DataCounter), with the context the
 * screen gave when it made the instance.
 */
public class DataTableDao extends DataCounter {

	private static Context context;

	public DataTableDao(Context context) {
		DataTableDao.context = context.getApplicationContext();
	}

	public static void clearData(String table, int dataFlag, int userId) {
		increment(context, table, dataFlag, userId);
	}
}

package com.df.bg.db.query;

import android.content.Context;

import com.df.bg.db.dao.DataCounter;

/**
 * Row counts of the local tables (DataCounter) under the name the picture upload screen uses.
 */
public class CountQuery extends DataCounter {

	/** Rows of table (it may carry an alias: "AlbumInfo a") that match where. */
	public static int count(Context context, String table, String where) {
		return getCount(context, table, where);
	}
}

package com.df.bg.db.dao;

import android.content.Context;

import com.df.bg.db.AnnouncementDb;

import java.util.LinkedList;

/**
 * Reads the announcements kept by AnnouncementDb, under the names the announcement list uses.
 */
public class AnnouncementDao {

	private static final AnnouncementDao instance = new AnnouncementDao();

	public static AnnouncementDao getInstance() {
		return instance;
	}

	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		return AnnouncementDb.query(context, where, orderBy, direction, offset);
	}
}

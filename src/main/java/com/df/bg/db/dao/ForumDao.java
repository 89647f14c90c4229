package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.ForumInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The forum boards kept locally per user (table ForumInfo: forumid, forumname, intro, iconurl,
 * ordernum, topiccount, managers, userid). Queries take the condition the screens build.
 */
public class ForumDao {

	private static final ForumDao instance = new ForumDao(null);
	private final Context context;

	public ForumDao(Context context) {
		this.context = context;
	}

	public static ForumDao getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS ForumInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, forumid INTEGER, "
				+ "forumname TEXT, intro TEXT, iconurl TEXT, ordernum INTEGER, topiccount INTEGER, managers TEXT, userid INTEGER)");
		return db;
	}

	/** Stores the boards for the user; a board already stored for the user is replaced. */
	public void saveList(List forums, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : forums) {
			ForumInfo forum = (ForumInfo) o;
			db.delete("ForumInfo", "forumid = ? and userid = ?",
					new String[] { String.valueOf(forum.getForumId()), String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("forumid", forum.getForumId());
			values.put("forumname", forum.getForumName());
			values.put("intro", forum.getIntro());
			values.put("iconurl", forum.getIconUrl());
			values.put("ordernum", forum.getOrderNum());
			values.put("topiccount", forum.getTopicCount());
			values.put("managers", forum.getManagers());
			values.put("userid", userId);
			db.insert("ForumInfo", null, values);
		}
	}

	/** Up to limit boards matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int limit, int offset) {
		LinkedList forums = new LinkedList();
		Cursor cursor = open(context).query("ForumInfo", null, where, null, null, null, orderBy + " " + direction,
				offset + "," + limit);
		try {
			while (cursor.moveToNext()) {
				ForumInfo forum = new ForumInfo();
				forum.setForumId(cursor.getInt(cursor.getColumnIndex("forumid")));
				forum.setForumName(cursor.getString(cursor.getColumnIndex("forumname")));
				forum.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
				forum.setIconUrl(cursor.getString(cursor.getColumnIndex("iconurl")));
				forum.setOrderNum(cursor.getInt(cursor.getColumnIndex("ordernum")));
				forum.setTopicCount(cursor.getInt(cursor.getColumnIndex("topiccount")));
				forum.setManagers(cursor.getString(cursor.getColumnIndex("managers")));
				forums.add(forum);
			}
		} finally {
			cursor.close();
		}
		return forums;
	}
}

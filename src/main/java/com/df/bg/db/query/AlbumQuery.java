package com.df.bg.db.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.AlbumInfo;

import java.util.LinkedList;

/**
 * The albums kept locally (table AlbumInfo of DatabaseManager, one copy per signed-in user in
 * column userid). Queries take the condition the screens build over the columns albumid,
 * albumname, staffid and userid; the table goes by the alias "a".
 */
public class AlbumQuery {

	private static final AlbumQuery instance = new AlbumQuery();

	public static AlbumQuery getInstance() {
		return instance;
	}

	/** The album table, made on first use. */
	public static SQLiteDatabase database(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS AlbumInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, albumid INTEGER, "
				+ "albumname TEXT, intro TEXT, sharetype INTEGER, staffid INTEGER, staffname TEXT, coverurl TEXT, "
				+ "piccount INTEGER, createtime TEXT, managers TEXT, userid INTEGER)");
		return db;
	}

	/** Up to limit albums matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int limit, int offset) {
		LinkedList albums = new LinkedList();
		Cursor cursor = database(context).rawQuery("SELECT * FROM AlbumInfo a WHERE " + where + " ORDER BY a." + orderBy + " "
				+ direction + " LIMIT " + limit + " OFFSET " + offset, null);
		try {
			while (cursor.moveToNext()) {
				AlbumInfo album = new AlbumInfo();
				album.setAlbumId(cursor.getInt(cursor.getColumnIndex("albumid")));
				album.setAlbumName(cursor.getString(cursor.getColumnIndex("albumname")));
				album.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
				album.setShareType(cursor.getInt(cursor.getColumnIndex("sharetype")));
				album.setStaffId(cursor.getInt(cursor.getColumnIndex("staffid")));
				album.setStaffName(cursor.getString(cursor.getColumnIndex("staffname")));
				album.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverurl")));
				album.setPicCount(cursor.getInt(cursor.getColumnIndex("piccount")));
				album.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				album.setManagers(cursor.getString(cursor.getColumnIndex("managers")));
				albums.add(album);
			}
		} finally {
			cursor.close();
		}
		return albums;
	}
}

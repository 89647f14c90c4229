package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.view.model.BookmarkInfo;

import java.util.List;

/**
 * The bookmarks kept locally per user and list kind (table BookmarkInfo: bookmarkid, bookmarkname,
 * bookmarkurl, bookmarkclassid, classname, remark, sharetype, sharestaffs (the shared staff as a
 * staff list's JSON), poststaffid, createtime, dataIflag, userid); the owner's name and picture go
 * to StaffSimpleInfo. A bookmark saved again in the same list replaces the stored row.
 */
public class BookmarkDao {

	private final Context context;

	public BookmarkDao(Context context) {
		this.context = context;
	}

	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = StaffInfoDao.open(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS BookmarkInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookmarkid INTEGER, "
				+ "bookmarkname TEXT, bookmarkurl TEXT, bookmarkclassid INTEGER, classname TEXT, remark TEXT, "
				+ "sharetype INTEGER, sharestaffs TEXT, poststaffid INTEGER, createtime TEXT, dataIflag INTEGER, userid INTEGER)");
		return db;
	}

	public void saveBookmarks(List bookmarks, int dataFlag, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : bookmarks) {
			BookmarkInfo bookmark = (BookmarkInfo) o;
			StaffInfoDao.saveSimple(db, bookmark.getCategory());
			db.delete("BookmarkInfo", "bookmarkid = ? and dataIflag = ? and userid = ?", new String[] {
					String.valueOf(bookmark.getId()), String.valueOf(dataFlag), String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("bookmarkid", bookmark.getId());
			values.put("bookmarkname", bookmark.getTitle());
			values.put("bookmarkurl", bookmark.getUrl());
			values.put("bookmarkclassid", bookmark.getFolderId());
			values.put("classname", bookmark.getImageUrl());
			values.put("remark", bookmark.getTags());
			values.put("sharetype", bookmark.getType());
			values.put("sharestaffs", bookmark.getLastVisitTime());
			values.put("poststaffid", bookmark.getCategory() == null ? 0 : bookmark.getCategory().getId());
			values.put("createtime", bookmark.getCreateTime());
			values.put("dataIflag", dataFlag);
			values.put("userid", userId);
			db.insert("BookmarkInfo", null, values);
		}
	}
}

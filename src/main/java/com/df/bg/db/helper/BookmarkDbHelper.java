package com.df.bg.db.helper;

import android.content.Context;
import android.database.Cursor;

import com.df.bg.db.BookmarkDao;
import com.df.bg.view.model.BookmarkInfo;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;

/**
 * Reads the bookmarks kept by BookmarkDao: up to 20 matching a condition (over BookmarkInfo a
 * joined with StaffSimpleInfo b on the owner), from row offset on.
 */
public class BookmarkDbHelper {

	private static final BookmarkDbHelper instance = new BookmarkDbHelper();

	public static BookmarkDbHelper getInstance() {
		return instance;
	}

	public static LinkedList queryBookmarkList(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList list = new LinkedList();
		Cursor cursor = BookmarkDao.open(context).rawQuery("SELECT a.*, b.staffname, b.faceurl FROM BookmarkInfo a LEFT JOIN "
				+ "StaffSimpleInfo b ON a.poststaffid = b.staffid WHERE " + where + " ORDER BY " + orderBy + " " + direction
				+ " LIMIT " + offset + ",20", null);
		try {
			while (cursor.moveToNext()) {
				BookmarkInfo bookmark = new BookmarkInfo();
				bookmark.setId(cursor.getInt(cursor.getColumnIndex("bookmarkid")));
				bookmark.setTitle(cursor.getString(cursor.getColumnIndex("bookmarkname")));
				bookmark.setUrl(cursor.getString(cursor.getColumnIndex("bookmarkurl")));
				bookmark.setFolderId(cursor.getInt(cursor.getColumnIndex("bookmarkclassid")));
				bookmark.setImageUrl(cursor.getString(cursor.getColumnIndex("classname")));
				bookmark.setTags(cursor.getString(cursor.getColumnIndex("remark")));
				bookmark.setType(cursor.getInt(cursor.getColumnIndex("sharetype")));
				bookmark.setLastVisitTime(cursor.getString(cursor.getColumnIndex("sharestaffs")));
				bookmark.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				StaffInfo staff = new StaffInfo();
				staff.setId(cursor.getInt(cursor.getColumnIndex("poststaffid")));
				staff.setName(cursor.getString(cursor.getColumnIndex("staffname")));
				staff.setFaceUrl(cursor.getString(cursor.getColumnIndex("faceurl")));
				bookmark.setCategory(staff);
				list.add(bookmark);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

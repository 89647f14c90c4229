package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The announcements kept locally per user (table AnnouncementInfo: announcementid, title,
 * content, poststaffid, publisher, posttime, clickcount, curstatus, top, lastupdatetime, userid);
 * the publisher's name and picture go to StaffSimpleInfo. An announcement saved again replaces
 * the stored row.
 */
public class AnnouncementDb {

	private final Context context;

	public AnnouncementDb(Context context) {
		this.context = context;
	}

	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = StaffInfoDao.open(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS AnnouncementInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "announcementid INTEGER, title TEXT, content TEXT, poststaffid INTEGER, publisher TEXT, posttime TEXT, "
				+ "clickcount INTEGER, curstatus INTEGER, top INTEGER, lastupdatetime TEXT, userid INTEGER)");
		return db;
	}

	public void saveAll(List announcements, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : announcements) {
			AnnouncementInfo info = (AnnouncementInfo) o;
			StaffInfoDao.saveSimple(db, info.getPostStaff());
			db.delete("AnnouncementInfo", "announcementid = ? and userid = ?",
					new String[] { String.valueOf(info.getId()), String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("announcementid", info.getId());
			values.put("title", info.getTitle());
			values.put("content", info.getContent());
			values.put("poststaffid", info.getPostStaff() == null ? 0 : info.getPostStaff().getId());
			values.put("publisher", info.getPublisher());
			values.put("posttime", info.getPostTime());
			values.put("clickcount", info.getClickCount());
			values.put("curstatus", info.getCurStatus());
			values.put("top", info.getTop());
			values.put("lastupdatetime", info.getLastUpdateTime());
			values.put("userid", userId);
			db.insert("AnnouncementInfo", null, values);
		}
	}

	/** The signed-in user's stored copy of an announcement; null when none is stored. */
	public AnnouncementInfo getById(int id) {
		LinkedList list = query(context, "a.announcementid = " + id + " and a.userid = "
				+ com.df.ui.util.UserSession.getUserId(), "a._id", "desc", 0);
		return list.isEmpty() ? null : (AnnouncementInfo) list.getFirst();
	}

	/** Up to 20 announcements matching where (over AnnouncementInfo a joined with StaffSimpleInfo b), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList list = new LinkedList();
		Cursor cursor = open(context).rawQuery("SELECT a.*, b.staffname, b.faceurl FROM AnnouncementInfo a LEFT JOIN "
				+ "StaffSimpleInfo b ON a.poststaffid = b.staffid WHERE " + where + " ORDER BY " + orderBy + " " + direction
				+ " LIMIT " + offset + ",20", null);
		try {
			while (cursor.moveToNext()) {
				AnnouncementInfo info = new AnnouncementInfo();
				info.setId(cursor.getInt(cursor.getColumnIndex("announcementid")));
				info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				info.setContent(cursor.getString(cursor.getColumnIndex("content")));
				info.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				info.setPublishTime(cursor.getString(cursor.getColumnIndex("posttime")));
				info.setReadCount(cursor.getInt(cursor.getColumnIndex("clickcount")));
				info.setStatus(cursor.getInt(cursor.getColumnIndex("curstatus")));
				info.setTop(cursor.getInt(cursor.getColumnIndex("top")));
				info.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastupdatetime")));
				StaffInfo staff = new StaffInfo();
				staff.setId(cursor.getInt(cursor.getColumnIndex("poststaffid")));
				staff.setName(cursor.getString(cursor.getColumnIndex("staffname")));
				staff.setFaceUrl(cursor.getString(cursor.getColumnIndex("faceurl")));
				info.setCategory(staff);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

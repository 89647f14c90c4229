package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.ReplyInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The replies of forum topics kept locally (table TopicReply, read as "a": replyid, topicid,
 * content, staffid, staffname, faceurl, posttime, status, images). Queries take the condition the
 * screens build.
 */
public class ReplyDao {

	private static final ReplyDao instance = new ReplyDao(null);
	private final Context context;

	public ReplyDao(Context context) {
		this.context = context;
	}

	public static ReplyDao getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TopicReply (_id INTEGER PRIMARY KEY AUTOINCREMENT, replyid INTEGER, "
				+ "topicid INTEGER, content TEXT, staffid INTEGER, staffname TEXT, faceurl TEXT, posttime TEXT, "
				+ "status TEXT, images TEXT)");
		return db;
	}

	/** Up to 20 replies matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList replies = new LinkedList();
		Cursor cursor = open(context).rawQuery("SELECT * FROM TopicReply a WHERE " + where + " ORDER BY " + orderBy + " "
				+ direction + " LIMIT 20 OFFSET " + offset, null);
		try {
			while (cursor.moveToNext()) {
				ReplyInfo reply = new ReplyInfo();
				reply.setReplyId(cursor.getInt(cursor.getColumnIndex("replyid")));
				reply.setTopicId(cursor.getInt(cursor.getColumnIndex("topicid")));
				reply.setContent(cursor.getString(cursor.getColumnIndex("content")));
				reply.setStaffId(cursor.getInt(cursor.getColumnIndex("staffid")));
				reply.setStaffName(cursor.getString(cursor.getColumnIndex("staffname")));
				reply.setFaceUrl(cursor.getString(cursor.getColumnIndex("faceurl")));
				reply.setPostTime(cursor.getString(cursor.getColumnIndex("posttime")));
				reply.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				reply.setImages(cursor.getString(cursor.getColumnIndex("images")));
				replies.add(reply);
			}
		} finally {
			cursor.close();
		}
		return replies;
	}

	public void deleteReplies(int topicId) {
		open(context).delete("TopicReply", "topicid = ?", new String[] { String.valueOf(topicId) });
	}

	/** Stores replies of a topic; a reply already stored is replaced. */
	public void saveReplies(List replies, int topicId) {
		SQLiteDatabase db = open(context);
		for (Object o : replies) {
			ReplyInfo reply = (ReplyInfo) o;
			db.delete("TopicReply", "replyid = ?", new String[] { String.valueOf(reply.getReplyId()) });
			ContentValues values = new ContentValues();
			values.put("replyid", reply.getReplyId());
			values.put("topicid", topicId);
			values.put("content", reply.getContent());
			values.put("staffid", reply.getStaffId());
			values.put("staffname", reply.getStaffName());
			values.put("faceurl", reply.getFaceUrl());
			values.put("posttime", reply.getPostTime());
			values.put("status", reply.getStatus());
			values.put("images", reply.getImages());
			db.insert("TopicReply", null, values);
		}
	}
}

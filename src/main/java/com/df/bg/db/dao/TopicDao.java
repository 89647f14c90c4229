package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.parser.TopicListParser;
import com.df.bg.view.model.BBSTopicInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The forum topics kept locally per user (table TopicInfo). A topic is stored whole as its JSON
 * (TopicListParser.toJson), with the columns the lists filter and order by: topicid (the topic's
 * own id, which BBSTopicInfo carries as forumId), forumid (its board, carried as topicId), title
 * (carried as createTime), content (carried as lastReplier), staffname, arraytime, userid.
 */
public class TopicDao {

	private static final TopicDao instance = new TopicDao(null);
	private final Context context;

	public TopicDao(Context context) {
		this.context = context;
	}

	public static TopicDao getInstance() {
		return instance;
	}

	static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS TopicInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, topicid INTEGER, "
				+ "forumid INTEGER, title TEXT, content TEXT, staffname TEXT, arraytime TEXT, json TEXT, userid INTEGER)");
		return db;
	}

	/** Stores the topics for the user; a topic already stored for the user is replaced. */
	public static void save(Context context, List topics, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : topics) {
			BBSTopicInfo topic = (BBSTopicInfo) o;
			db.delete("TopicInfo", "topicid = ? and userid = ?",
					new String[] { String.valueOf(topic.getForumId()), String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("topicid", topic.getForumId());
			values.put("forumid", topic.getTopicId());
			values.put("title", topic.getCreateTime());
			values.put("content", topic.getLastReplier());
			values.put("staffname", topic.getAuthor() == null ? "" : topic.getAuthor().getName());
			values.put("arraytime", topic.getArrayTime());
			values.put("json", TopicListParser.toJson(topic));
			values.put("userid", userId);
			db.insert("TopicInfo", null, values);
		}
	}

	/** Up to 20 topics matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList topics = new LinkedList();
		Cursor cursor = open(context).query("TopicInfo", new String[] { "json" }, where, null, null, null,
				orderBy + " " + direction, offset + ",20");
		try {
			while (cursor.moveToNext()) {
				BBSTopicInfo topic = TopicListParser.parseOne(cursor.getString(0));
				if (topic != null) {
					topics.add(topic);
				}
			}
		} finally {
			cursor.close();
		}
		return topics;
	}

	/** Drops the user's stored topics of a board. */
	public void deleteTopics(int forumId, int userId) {
		open(context).delete("TopicInfo", "forumid = ? and userid = ?",
				new String[] { String.valueOf(forumId), String.valueOf(userId) });
	}

	/** Drops a topic (deleted on the server). */
	public void deleteTopic(int topicId) {
		open(context).delete("TopicInfo", "topicid = ?", new String[] { String.valueOf(topicId) });
	}

	/** The stored copy of a topic; null when none is stored. */
	public BBSTopicInfo getTopic(int topicId) {
		Cursor cursor = open(context).query("TopicInfo", new String[] { "json" }, "topicid = ?",
				new String[] { String.valueOf(topicId) }, null, null, "_id desc", "1");
		try {
			return cursor.moveToFirst() ? TopicListParser.parseOne(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}
}

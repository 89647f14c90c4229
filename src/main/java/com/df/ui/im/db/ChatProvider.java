package com.df.ui.im.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.df.bg.db.base.DatabaseManager;

/**
 * The chat messages (table chats of the df store): userid the account they belong to, jid the peer
 * (for a group message room/sender), jid_ the conversation (the peer, or the room), from_me 1 sent /
 * 0 received, read 1 / 0, date (millis), message (the text, or <img src="..."/>), type 0 chat / 1
 * group, delivery_status 0 waiting to go out / 1 sent / 2 refused by the server, name the
 * conversation's title. RECENT_URI gives the newest message of each conversation of one user
 * (selection argument: the userid) with its number of unread messages (column unread), newest first.
 */
public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calretor.office.im.Chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/chats");
	public static final Uri RECENT_URI = Uri.parse("content://" + AUTHORITY + "/recent");

	private static final int CHATS = 1;
	private static final int CHAT = 2;
	private static final int RECENT = 3;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "chats", CHATS);
		matcher.addURI(AUTHORITY, "chats/#", CHAT);
		matcher.addURI(AUTHORITY, "recent", RECENT);
	}

	private static final String RECENT_SQL = "SELECT c._id, c.jid, c.jid_, c.message, c.date, c.type, c.from_me, "
			+ "(SELECT COUNT(*) FROM chats u WHERE u.userid = c.userid AND u.jid_ = c.jid_ AND u.from_me = 0 AND u.read = 0) AS unread, "
			+ "(SELECT n.name FROM chats n WHERE n.userid = c.userid AND n.jid_ = c.jid_ AND n.name IS NOT NULL "
			+ "ORDER BY n._id DESC LIMIT 1) AS name "
			+ "FROM chats c WHERE c._id IN (SELECT MAX(_id) FROM chats WHERE userid = ? GROUP BY jid_) ORDER BY c.date DESC, c._id DESC";

	@Override
	public boolean onCreate() {
		return true;
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = DatabaseManager.getDatabase(getContext());
		db.execSQL("CREATE TABLE IF NOT EXISTS chats (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, date INTEGER, "
				+ "from_me INTEGER, jid TEXT, jid_ TEXT, message TEXT, read INTEGER DEFAULT 0, type INTEGER DEFAULT 0, "
				+ "delivery_status INTEGER DEFAULT 0, name TEXT)");
		return db;
	}

	private static String where(Uri uri, String selection) {
		if (matcher.match(uri) != CHAT) {
			return selection;
		}
		String id = "_id = " + ContentUris.parseId(uri);
		return selection == null || selection.length() == 0 ? id : id + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		switch (matcher.match(uri)) {
		case RECENT:
			cursor = db().rawQuery(RECENT_SQL, selectionArgs);
			break;
		case CHATS:
		case CHAT:
			cursor = db().query("chats", projection, where(uri, selection), selectionArgs, null, null,
					sortOrder == null ? "date ASC, _id ASC" : sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return matcher.match(uri) == CHAT ? "vnd.android.cursor.item/vnd.df.chat" : "vnd.android.cursor.dir/vnd.df.chat";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != CHATS) {
			throw new IllegalArgumentException("Cannot insert into URI " + uri);
		}
		long id = db().insert("chats", null, values);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db().update("chats", values, where(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete("chats", where(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}
}

package com.df.ui.im.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.df.bg.db.base.DatabaseManager;

/**
 * The contacts of the signed-in user's chat roster (table roster of the df store, replaced by
 * XXService at each roster load): jid, alias, roster_group, status_mode (0 offline, 1 dnd, 2 xa, 3
 * away, 4 available, 5 chat) and status_message. ROSTER_URI is CONTENT_URI; GROUPS_URI gives the
 * roster groups (_id, roster_group, members).
 */
public class RosterProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calretor.office.im.Roster";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/roster");
	public static final Uri ROSTER_URI = CONTENT_URI;
	public static final Uri GROUPS_URI = Uri.parse("content://" + AUTHORITY + "/groups");

	private static final int ROSTER = 1;
	private static final int GROUPS = 2;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		matcher.addURI(AUTHORITY, "roster", ROSTER);
		matcher.addURI(AUTHORITY, "groups", GROUPS);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = DatabaseManager.getDatabase(getContext());
		db.execSQL("CREATE TABLE IF NOT EXISTS roster (_id INTEGER PRIMARY KEY AUTOINCREMENT, jid TEXT, alias TEXT, "
				+ "status_mode INTEGER DEFAULT 0, status_message TEXT, roster_group TEXT)");
		return db;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		switch (matcher.match(uri)) {
		case ROSTER:
			cursor = db().query("roster", projection, selection, selectionArgs, null, null,
					sortOrder == null ? "status_mode DESC, alias" : sortOrder);
			break;
		case GROUPS:
			cursor = db().rawQuery("SELECT MIN(_id) AS _id, roster_group, COUNT(*) AS members FROM roster GROUP BY roster_group "
					+ "ORDER BY roster_group", null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.df.roster";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		bulkInsert(uri, new ContentValues[] { values });
		return CONTENT_URI;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (matcher.match(uri) != ROSTER) {
			throw new IllegalArgumentException("Cannot insert into URI " + uri);
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				db.insert("roster", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db().update("roster", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete("roster", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}
}

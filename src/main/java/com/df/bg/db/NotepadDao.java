package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * The notes kept locally for the signed-in user (table NotepadInfo of DatabaseManager: id, the
 * NotepadInfo fields, the creator's staffid/staffname/faceurl, DataIflag 0 mine / 1 shared with me,
 * userid), so a note shows before the server answers and the lists show offline.
 */
public class NotepadDao {

	private final Context context;

	public NotepadDao(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS NotepadInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, "
				+ "staffid INTEGER, staffname TEXT, faceurl TEXT, title TEXT, content TEXT, status INTEGER, createtime TEXT, "
				+ "updatetime TEXT, sharestaffids TEXT, DataIflag INTEGER, userid INTEGER)");
		return db;
	}

	private static String user() {
		return String.valueOf(UserSession.getUserId());
	}

	/** The stored note; null when it is not stored. */
	public NotepadInfo getNotepad(int id) {
		LinkedList notes = query("id = ? and userid = ?", new String[] { String.valueOf(id), user() });
		return notes.isEmpty() ? null : (NotepadInfo) notes.getFirst();
	}

	public LinkedList getNotepads(int dataFlag) {
		return query("DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
	}

	/** Stores a list's notes; replace drops the list's earlier rows first (a first page). */
	public void saveNotepads(List notes, int dataFlag, boolean replace) {
		SQLiteDatabase db = db();
		if (replace) {
			db.delete("NotepadInfo", "DataIflag = ? and userid = ?", new String[] { String.valueOf(dataFlag), user() });
		}
		for (Object o : notes) {
			ContentValues values = values((NotepadInfo) o);
			values.put("DataIflag", dataFlag);
			values.put("userid", UserSession.getUserId());
			db.insert("NotepadInfo", null, values);
		}
	}

	/** Puts the note's new state into every stored copy, or stores it as mine when none is. */
	public void saveNotepad(NotepadInfo note) {
		if (db().update("NotepadInfo", values(note), "id = ? and userid = ?", new String[] { String.valueOf(note.getId()), user() }) == 0) {
			ContentValues values = values(note);
			values.put("DataIflag", 0);
			values.put("userid", UserSession.getUserId());
			db().insert("NotepadInfo", null, values);
		}
	}

	/** Removes the rows that match where (a condition with ? for each of args). */
	public int deleteAll(String where, String[] args) {
		return db().delete("NotepadInfo", where, args);
	}

	private static ContentValues values(NotepadInfo note) {
		ContentValues values = new ContentValues();
		values.put("id", note.getId());
		StaffInfo staff = note.getCategory();
		if (staff != null) {
			values.put("staffid", staff.getId());
			values.put("staffname", staff.getName());
			values.put("faceurl", staff.getFaceUrl());
		}
		values.put("title", note.getTitle());
		values.put("content", note.getContent());
		values.put("status", note.getStatus());
		values.put("createtime", note.getCreateTime());
		values.put("updatetime", note.getUpdateTime());
		values.put("sharestaffids", note.getShareStaffIds());
		return values;
	}

	private LinkedList query(String where, String[] args) {
		LinkedList notes = new LinkedList();
		Cursor c = db().query("NotepadInfo", null, where, args, null, null, "_id");
		try {
			while (c.moveToNext()) {
				NotepadInfo note = new NotepadInfo();
				note.setId(c.getInt(c.getColumnIndex("id")));
				StaffInfo staff = new StaffInfo();
				staff.setId(c.getInt(c.getColumnIndex("staffid")));
				staff.setName(c.getString(c.getColumnIndex("staffname")));
				staff.setFaceUrl(c.getString(c.getColumnIndex("faceurl")));
				note.setCategory(staff);
				note.setTitle(c.getString(c.getColumnIndex("title")));
				note.setContent(c.getString(c.getColumnIndex("content")));
				note.setStatus(c.getInt(c.getColumnIndex("status")));
				note.setCreateTime(c.getString(c.getColumnIndex("createtime")));
				note.setUpdateTime(c.getString(c.getColumnIndex("updatetime")));
				note.setShareStaffIds(c.getString(c.getColumnIndex("sharestaffids")));
				notes.add(note);
			}
		} finally {
			c.close();
		}
		return notes;
	}
}

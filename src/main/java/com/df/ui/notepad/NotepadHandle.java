package com.df.ui.notepad;

import android.content.Context;

import com.df.bg.db.NotepadDao;
import com.df.bg.net.NotepadApi;
import com.df.bg.util.parser.NotepadParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.NotepadInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * The note operations of the note screens (run them off the main thread): the server call
 * (NotepadApi), then the local copy (NotepadDao) brought in line with the answer.
 */
public class NotepadHandle {

	private final Context context;

	public NotepadHandle(Context context) {
		this.context = context;
	}

	/** Sends a new note; the new note's id, 0 when the server refused it. */
	public int addNotepad(NotepadInfo note, String staffIds) {
		return save(0, note, staffIds);
	}

	/** Sends the note's new title, content and sharing; its id, 0 when the server refused it. */
	public int updateNotepad(NotepadInfo note, String staffIds) {
		return save(note.getId(), note, staffIds);
	}

	private int save(int id, NotepadInfo note, String staffIds) {
		String result = NotepadApi.saveNotepad(UserSession.getToken(), id, note.getTitle(), note.getContent(),
				note.getShareType(), staffIds != null ? staffIds : note.getShareStaffIds());
		if (!ResponseChecker.isSuccess(result)) {
			return 0;
		}
		int savedId = ResponseChecker.getInt(result, "notepadid");
		getNotepad(savedId);
		return savedId;
	}

	/** The server's copy of the note, stored locally; null when it could not be had. */
	public NotepadInfo getNotepad(int id) {
		String result = NotepadApi.getNotepad(UserSession.getToken(), id);
		if (!ResponseChecker.isSuccess(result)) {
			return null;
		}
		LinkedList notes = NotepadParser.parseNotepads(result);
		if (notes.isEmpty()) {
			// gone from the server
			new NotepadDao(context).deleteAll("id = ?", new String[] { String.valueOf(id) });
			return null;
		}
		NotepadInfo note = (NotepadInfo) notes.getFirst();
		new NotepadDao(context).saveNotepad(note);
		return note;
	}

	/** Deletes the note on the server; rowIndex is its row in the calling list. */
	public boolean deleteNotepad(int id, int rowIndex) {
		return ResponseChecker.isSuccess(NotepadApi.deleteNotepad(UserSession.getToken(), id));
	}
}

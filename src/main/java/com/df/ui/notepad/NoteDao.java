package com.df.ui.notepad;

import android.content.Context;

import com.df.bg.db.NotepadDao;

/**
 * NotepadDao under the name its callers here use.
 */
class NoteDao extends NotepadDao {

	NoteDao(Context context) {
		super(context);
	}
}

package com.df.ui.notepad;

/**
 * 共享记事: the notes others shared with me.
 */
public class SharedNotepadFragment extends NotepadListFragment {

	public SharedNotepadFragment() {
		super(1);
	}
}

package com.df.ui.notepad;

/**
 * 我的记事: the notes I wrote.
 */
public class MyNotepadFragment extends NotepadListFragment {

	public MyNotepadFragment() {
		super(0);
	}
}

package com.df.ui.more;

/**
 * The share grid's listener after staff were picked (NoteGridItemClickListener: a tap takes the
 * member off the share).
 */
class StaffSelectResultGridListener extends NoteGridItemClickListener {

	StaffSelectResultGridListener(ActbookmarkAdd activity) {
		super(activity);
	}
}

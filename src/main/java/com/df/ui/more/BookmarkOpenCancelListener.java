package com.df.ui.more;

import android.content.DialogInterface;

/**
 * Closes the question whether to open a bookmark.
 */
class BookmarkOpenCancelListener implements DialogInterface.OnClickListener {

	BookmarkOpenCancelListener(ActBookmark activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

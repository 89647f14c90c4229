package com.df.ui.more;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the address of a bookmark's details in the browser once the user agrees.
 */
class DetailOpenOkListener implements DialogInterface.OnClickListener {

	private final ActBookmarkDetail activity;

	DetailOpenOkListener(ActBookmarkDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, BookmarkOpenOkListener.address(activity.bookmark.getUrl())));
	}
}

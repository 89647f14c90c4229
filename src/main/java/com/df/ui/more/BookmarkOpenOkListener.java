package com.df.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a bookmark's address in the browser once the user agrees.
 */
class BookmarkOpenOkListener implements DialogInterface.OnClickListener {

	private final ActBookmark activity;
	private final String url;

	BookmarkOpenOkListener(ActBookmark activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/** The address with http:// in front when it has no scheme. */
	static Uri address(String url) {
		return Uri.parse(url.contains("://") ? url : "http://" + url);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, address(url)));
	}
}

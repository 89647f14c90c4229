package com.df.ui.more;

import android.content.DialogInterface;

/**
 * Closes the question whether to open the bookmark of the details.
 */
class DetailOpenCancelListener implements DialogInterface.OnClickListener {

	DetailOpenCancelListener(ActBookmarkDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

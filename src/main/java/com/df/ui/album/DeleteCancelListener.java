package com.df.ui.album;

import android.app.Dialog;
import android.view.View;

/**
 * 取消 of the delete question: closes it.
 */
class DeleteCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	DeleteCancelListener(ImagePagerActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

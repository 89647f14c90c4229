package com.df.ui.document;

import android.content.Intent;
import android.view.View;

/**
 * "选择文档": the file explorer, which comes back to a new upload screen with the picked files (the
 * upload target in the extras goes along).
 */
class SelectDocClickListener implements View.OnClickListener {

	private final UploadDocActivity activity;

	SelectDocClickListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FileExplorerActivity.class).putExtra("type", 0);
		if (activity.extras != null) {
			intent.putExtras(activity.extras);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}

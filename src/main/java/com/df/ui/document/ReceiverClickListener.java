package com.df.ui.document;

import android.content.Intent;
import android.view.View;

import com.df.ui.util.view.HeadAdrBookListActivity;

/**
 * The receiver row: pick the colleague (request 200; answers toid and tosName).
 */
class ReceiverClickListener implements View.OnClickListener {

	private final ShareDocumentActvity activity;

	ReceiverClickListener(ShareDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, HeadAdrBookListActivity.class), 200);
	}
}

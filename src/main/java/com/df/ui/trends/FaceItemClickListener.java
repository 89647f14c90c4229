package com.df.ui.trends;

import android.view.View;
import android.widget.AdapterView;

/** A tapped face goes into the reply at the cursor, as its "[name]" token. */
class FaceItemClickListener implements AdapterView.OnItemClickListener {

	private final MsgReply activity;

	FaceItemClickListener(MsgReply activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String face = (String) activity.faceAdapter.getItem(position);
		int start = Math.max(activity.contentEdit.getSelectionStart(), 0);
		activity.contentEdit.getText().insert(start, face);
	}
}

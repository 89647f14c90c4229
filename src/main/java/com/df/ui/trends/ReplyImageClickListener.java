package com.df.ui.trends;

import android.content.Intent;
import android.view.View;

/** The quoted message's picture opens its pictures full screen. */
class ReplyImageClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	ReplyImageClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActTrendImagePager.class);
		intent.putExtra("images", ActMsgDetail.quotedMsg.getImages());
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}
}

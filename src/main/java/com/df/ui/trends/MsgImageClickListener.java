package com.df.ui.trends;

import android.content.Intent;
import android.view.View;

/** The message's picture opens its pictures full screen. */
class MsgImageClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	MsgImageClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActTrendImagePager.class);
		intent.putExtra("images", activity.msg.getImages());
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}
}

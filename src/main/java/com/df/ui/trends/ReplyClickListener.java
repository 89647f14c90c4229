package com.df.ui.trends;

import android.content.Intent;
import android.view.View;

/** The reply count opens the reply form for the message. */
class ReplyClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	ReplyClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MsgReply.class);
		intent.putExtra("infoid", activity.msg.getId());
		activity.startActivity(intent);
	}
}

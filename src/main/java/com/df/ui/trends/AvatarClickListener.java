package com.df.ui.trends;

import android.content.Intent;
import android.view.View;

import com.df.ui.util.view.MyPersonInfoView;

/** The sender's face opens their details. */
class AvatarClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	AvatarClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyPersonInfoView.class);
		intent.putExtra("id", activity.msg.getSender().getId());
		activity.startActivity(intent);
	}
}

package com.df.ui.trends;

import android.content.DialogInterface;
import android.widget.EditText;

import com.df.bg.db.dao.TrendDao;
import com.df.bg.service.TrendRequest;
import com.df.ui.util.widget.BaseActivity;

/** Collects the message with the typed tag. */
class CollectConfirmListener implements DialogInterface.OnClickListener {

	private final ActMsgDetail activity;
	private final EditText tag;

	CollectConfirmListener(ActMsgDetail activity, EditText tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int id = activity.msg.getId();
		final String text = tag.getText().toString().trim();
		new TrendOperationTask(activity, "收藏成功") {
			@Override
			String call() {
				return TrendRequest.collect(BaseActivity.UserSession.getToken(), id, text);
			}

			@Override
			void done(String answer) {
				activity.msg.setCollected(true);
				new TrendDao(activity).update(activity.msg);
			}
		}.execute();
	}
}

package com.df.ui.trends;

import android.content.DialogInterface;

import com.df.bg.db.dao.TrendDao;
import com.df.bg.service.TrendRequest;
import com.df.ui.util.widget.BaseActivity;

/** Takes the message off my collection; the feed reloads (result 12) when the page closes. */
class UncollectConfirmListener implements DialogInterface.OnClickListener {

	private final ActMsgDetail activity;

	UncollectConfirmListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int id = activity.msg.getId();
		new TrendOperationTask(activity, "已取消收藏") {
			@Override
			String call() {
				return TrendRequest.uncollect(BaseActivity.UserSession.getToken(), id);
			}

			@Override
			void done(String answer) {
				activity.msg.setCollected(false);
				new TrendDao(activity).update(activity.msg);
				activity.setResult(12);
			}
		}.execute();
	}
}

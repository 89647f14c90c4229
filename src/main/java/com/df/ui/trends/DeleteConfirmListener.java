package com.df.ui.trends;

import android.content.DialogInterface;
import android.content.Intent;

import com.df.bg.db.dao.TrendDao;
import com.df.bg.service.TrendRequest;
import com.df.ui.util.widget.BaseActivity;

/** Deletes the message; the page closes with result 11 and its row index (the feed takes the row off). */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ActMsgDetail activity;

	DeleteConfirmListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int id = activity.msg.getId();
		new TrendOperationTask(activity, "删除成功") {
			@Override
			String call() {
				return TrendRequest.delete(BaseActivity.UserSession.getToken(), id);
			}

			@Override
			void done(String answer) {
				new TrendDao(activity).delete(id);
				activity.setResult(11, new Intent().putExtra("rowindex", activity.getIntent().getIntExtra("rowindex", 0)));
				activity.finish();
			}
		}.execute();
	}
}

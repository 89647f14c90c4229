package com.df.ui.qanda;

import android.content.DialogInterface;

import com.df.bg.net.QandaService;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.widget.BaseActivity;

/** Closes my question; the page closes with result 12 (the list reloads). */
class CloseConfirmListener implements DialogInterface.OnClickListener {

	private final ActQandaDetail activity;
	private final QandaAllInfo info;

	CloseConfirmListener(ActQandaDetail activity, QandaAllInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new QandaOperationTask(activity, "问题已关闭") {
			@Override
			String call() {
				return QandaService.close(BaseActivity.UserSession.getToken(), info.getQandaId());
			}

			@Override
			void done() {
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}

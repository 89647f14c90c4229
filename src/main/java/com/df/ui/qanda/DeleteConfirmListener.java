package com.df.ui.qanda;

import android.content.DialogInterface;
import android.content.Intent;

import com.df.bg.dao.QandaDao;
import com.df.bg.net.QandaService;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.widget.BaseActivity;

/** Deletes my question; the page closes with result 11 and its row index (the list takes the row off). */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final ActQandaDetail activity;
	private final QandaAllInfo info;

	DeleteConfirmListener(ActQandaDetail activity, QandaAllInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new QandaOperationTask(activity, "删除成功") {
			@Override
			String call() {
				return QandaService.delete(BaseActivity.UserSession.getToken(), info.getQandaId());
			}

			@Override
			void done() {
				new QandaDao(activity).delete(info.getQandaId());
				activity.setResult(11, new Intent().putExtra("rowindex", activity.rowIndex));
				activity.finish();
			}
		}.execute();
	}
}

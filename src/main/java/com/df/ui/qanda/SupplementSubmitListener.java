package com.df.ui.qanda;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.df.bg.net.QandaService;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/** Adds the typed supplement to my question, then loads it again. */
class SupplementSubmitListener implements DialogInterface.OnClickListener {

	private final ActQandaDetail activity;
	private final EditText input;
	private final Context context;
	private final QandaAllInfo info;

	SupplementSubmitListener(ActQandaDetail activity, EditText input, Context context, QandaAllInfo info) {
		this.activity = activity;
		this.input = input;
		this.context = context;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String text = input.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtil.showMessage(context, "请输入补充内容");
			return;
		}
		new QandaOperationTask(activity, "补充成功") {
			@Override
			String call() {
				return QandaService.supplement(BaseActivity.UserSession.getToken(), info.getQandaId(), text);
			}

			@Override
			void done() {
				new RefreshDetailTask(activity).execute();
			}
		}.execute();
	}
}

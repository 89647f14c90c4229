package com.df.ui.qanda;

import android.os.AsyncTask;
import android.view.View;

import com.df.bg.dao.QandaDao;
import com.df.bg.net.QandaService;
import com.df.bg.util.parser.QandaListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

/**
 * Loads the question with its answers from the server, updates the stored copies and shows both.
 */
class LoadDetailTask extends AsyncTask<Void, Void, String> {

	final ActQandaDetail activity;

	LoadDetailTask(ActQandaDetail activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return QandaService.getDetail(BaseActivity.UserSession.getToken(), activity.questionId);
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing()) {
			return;
		}
		QandaAllInfo info = ResponseChecker.isSuccess(result) ? QandaListParser.parseOne(result) : null;
		if (info == null) {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		new QandaDao(activity).update(info);
		activity.info = info;
		activity.loadDetail(1);
		ActQandaDetail.replyItems = QandaListParser.parseReplies(info);
		activity.replyList.setAdapter(new QandaReplyAdapter(activity, ActQandaDetail.replyItems));
		activity.replyLayout.setVisibility(ActQandaDetail.replyItems.isEmpty() ? View.GONE : View.VISIBLE);
	}
}

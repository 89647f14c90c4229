package com.df.ui.qanda;

import com.df.bg.net.QandaService;
import com.df.ui.util.widget.BaseActivity;

/** Answers the question with the typed text, then loads it again. */
class SendReplyTask extends QandaOperationTask {

	private final ActQandaDetail activity;
	private final int questionId;
	private final String text;

	SendReplyTask(ActQandaDetail activity) {
		super(activity, "回答成功");
		this.activity = activity;
		this.questionId = activity.info == null ? activity.questionId : activity.info.getQandaId();
		this.text = activity.replyText;
	}

	@Override
	String call() {
		return QandaService.reply(BaseActivity.UserSession.getToken(), questionId, text);
	}

	@Override
	void done() {
		new RefreshDetailTask(activity).execute();
	}
}

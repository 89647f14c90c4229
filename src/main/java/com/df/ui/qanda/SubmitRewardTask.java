package com.df.ui.qanda;

import com.df.bg.net.QandaService;
import com.df.ui.util.widget.BaseActivity;

/** Adds the points to the question's reward; the screen closes with result 12. */
class SubmitRewardTask extends QandaOperationTask {

	private final ActQandaReward activity;

	SubmitRewardTask(ActQandaReward activity) {
		super(activity, "追加悬赏成功");
		this.activity = activity;
	}

	@Override
	String call() {
		return QandaService.addReward(BaseActivity.UserSession.getToken(), activity.questionId, activity.points);
	}

	@Override
	void done() {
		activity.setResult(12);
		activity.finish();
	}
}

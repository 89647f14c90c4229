package com.df.ui.qanda;

import com.df.bg.net.QandaService;
import com.df.ui.util.widget.BaseActivity;

/**
 * Asks the form's question in its class, with the reward and the invited colleagues; the form
 * closes with result 12 (the list reloads).
 */
class SubmitClassQuestionTask extends QandaOperationTask {

	final ActQandaAdd activity;
	private final String title;
	private final String content;
	private final int reward;

	SubmitClassQuestionTask(ActQandaAdd activity) {
		super(activity, "提问成功");
		this.activity = activity;
		this.title = activity.titleEdit.getText().toString();
		this.content = activity.contentEdit.getText().toString();
		String points = activity.rewardEdit.getText().toString().trim();
		this.reward = points.length() == 0 ? 0 : Integer.parseInt(points);
	}

	int classId() {
		return activity.classId;
	}

	int groupId() {
		return 0;
	}

	@Override
	String call() {
		return QandaService.addQuestion(BaseActivity.UserSession.getToken(), classId(), groupId(), title, content, reward,
				activity.staffIds);
	}

	@Override
	void done() {
		activity.setResult(12);
		activity.finish();
	}
}

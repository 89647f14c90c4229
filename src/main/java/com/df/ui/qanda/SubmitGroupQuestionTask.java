package com.df.ui.qanda;

/** Asks the form's question in its group (no class). */
class SubmitGroupQuestionTask extends SubmitClassQuestionTask {

	SubmitGroupQuestionTask(ActQandaAdd activity) {
		super(activity);
	}

	@Override
	int classId() {
		return 0;
	}

	@Override
	int groupId() {
		return activity.groupId;
	}
}

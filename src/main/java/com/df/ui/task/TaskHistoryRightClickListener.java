package com.df.ui.task;

import android.content.Intent;
import android.view.View;

/**
 * The right button: a new task (request 100, so the shown list reloads afterwards).
 */
class TaskHistoryRightClickListener implements View.OnClickListener {

	private final ActTaskHistory activity;

	TaskHistoryRightClickListener(ActTaskHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity.context, ActTaskAdd.class), 100);
	}
}

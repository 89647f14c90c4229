package com.df.ui.qanda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Chooses the list kind (待解决, 已解决, 常见问题, ...) and loads it. */
class ListTitleClickListener implements View.OnClickListener {

	private final ActQandaList activity;

	ListTitleClickListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String[] kinds = (String[]) activity.filterList.toArray(new String[0]);
		new AlertDialog.Builder(activity).setItems(kinds, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.dataFlag = which;
				activity.titleView.setText(kinds[which]);
				activity.loadMode = 0;
				activity.executor.submit(new LoadListTask(activity));
			}
		}).show();
	}
}

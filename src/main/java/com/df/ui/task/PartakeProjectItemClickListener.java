package com.df.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.TaskProjectInfo;

/**
 * A project answers RESULT_OK with it ("TaskProjectInfo") and closes the picker.
 */
class PartakeProjectItemClickListener implements AdapterView.OnItemClickListener {

	private final ActTaskPartakeProject activity;

	PartakeProjectItemClickListener(ActTaskPartakeProject activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TaskProjectInfo) {
			Intent data = new Intent();
			data.putExtra("TaskProjectInfo", (TaskProjectInfo) item);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}

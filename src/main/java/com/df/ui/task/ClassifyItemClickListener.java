package com.df.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.TaskClassifyInfo;

/**
 * A category answers RESULT_OK with it ("TaskClassifyInfo") and closes the picker.
 */
class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

	private final ActTaskClassify activity;

	ClassifyItemClickListener(ActTaskClassify activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TaskClassifyInfo) {
			Intent data = new Intent();
			data.putExtra("TaskClassifyInfo", (TaskClassifyInfo) item);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}

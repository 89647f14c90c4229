package com.df.ui.more;

import android.content.Intent;
import android.view.View;

/**
 * The add button of the class list (level-1 users): a new class (ActBookmarkClassAdd, class 0).
 */
class ClassRightListener implements View.OnClickListener {

	private final ActBookmarkClass activity;

	ClassRightListener(ActBookmarkClass activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActBookmarkClassAdd.class);
		intent.putExtra("class", 0);
		activity.startActivityForResult(intent, 100);
	}
}

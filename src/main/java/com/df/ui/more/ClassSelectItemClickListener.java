package com.df.ui.more;

import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.BookmarkClassInfo;

/**
 * The class chosen in the bookmark form's class list.
 */
class ClassSelectItemClickListener implements AdapterView.OnItemClickListener {

	private final ActbookmarkAdd activity;

	ClassSelectItemClickListener(ActbookmarkAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookmarkClassInfo info = (BookmarkClassInfo) activity.classList.get(position);
		activity.classId = info.getId();
		activity.classText.setText(info.getName());
		activity.classDialog.dismiss();
	}
}

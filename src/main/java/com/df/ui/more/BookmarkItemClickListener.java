package com.df.ui.more;

import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.BookmarkClassInfo;

import java.util.LinkedList;

/**
 * A choice of the bookmark list's title: the first shows all bookmarks (data flag 0), the others
 * one class (data flag 1); the list then loads again.
 */
class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

	private final ActBookmark activity;

	BookmarkItemClickListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookmarkClassInfo info = (BookmarkClassInfo) activity.itemList.get(position);
		activity.dataFlag = position == 0 ? 0 : 1;
		activity.classId = info.getId();
		activity.titleText.setText(info.getName());
		activity.dialog.dismiss();
		activity.bookmarks = new LinkedList();
		activity.loadMode = 0;
		activity.executor.submit(new BookmarkLoader(activity));
	}
}

package com.df.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.BookmarkInfo;

/**
 * A bookmark tapped in the list (row 0 is the refresh header) opens its details.
 */
class BookmarkItemListener implements AdapterView.OnItemClickListener {

	private final ActBookmark activity;

	BookmarkItemListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.bookmarks.size()) {
			return;
		}
		Intent intent = new Intent(activity, ActBookmarkDetail.class);
		intent.putExtra("mOneBook", (BookmarkInfo) activity.bookmarks.get(position - 1));
		intent.putExtra("rowindex", position - 1);
		activity.startActivityForResult(intent, 100);
	}
}

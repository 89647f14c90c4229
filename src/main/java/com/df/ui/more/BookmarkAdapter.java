package com.df.ui.more;

import android.view.View;
import android.view.ViewGroup;

import com.df.bg.view.model.BookmarkInfo;
import com.df.ui.contact.ListRow;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;

/**
 * Bookmarks: owner's picture, name, address, class; 打开 asks whether to open the address. The rows
 * are a copy of the screen's list taken on the main thread (the list grows on the loading thread);
 * notifyDataSetChanged takes the copy again.
 */
class BookmarkAdapter extends BaseListAdapter {

	private final ActBookmark activity;

	BookmarkAdapter(ActBookmark activity) {
		super(activity, new LinkedList(activity.bookmarks));
		this.activity = activity;
	}

	@Override
	public void notifyDataSetChanged() {
		items = new LinkedList(activity.bookmarks);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BookmarkInfo bookmark = (BookmarkInfo) items.get(position);
		String picture = bookmark.getCategory() == null || bookmark.getCategory().getFaceUrl() == null ? ""
				: bookmark.getCategory().getFaceUrl();
		View row = ListRow.bind(context, convertView, picture, bookmark.getTitle(), bookmark.getUrl(), bookmark.getImageUrl());
		ListRow.action(row, 1, "打开", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.confirmOpen(bookmark.getUrl());
			}
		});
		return row;
	}
}

package com.df.ui.more;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.view.model.BookmarkClassInfo;
import com.df.ui.contact.ListRow;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;

/**
 * Bookmark classes: name and number; a level-1 user edits a class with 编辑 (ActBookmarkClassAdd,
 * class 1). The rows are a copy of the screen's list; notifyDataSetChanged takes it again.
 */
class ClassAdapter extends BaseListAdapter {

	private final ActBookmarkClass activity;

	ClassAdapter(ActBookmarkClass activity) {
		super(activity, new LinkedList(ActBookmarkClass.classes));
		this.activity = activity;
	}

	@Override
	public void notifyDataSetChanged() {
		items = new LinkedList(ActBookmarkClass.classes);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BookmarkClassInfo info = (BookmarkClassInfo) items.get(position);
		View row = ListRow.bind(context, convertView, null, info.getName(), "序号 " + info.getCount(), "");
		if (UserSession.getUserLevel() == 1) {
			ListRow.action(row, 1, "编辑", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActBookmarkClass.selectedClass = info;
					Intent intent = new Intent(activity, ActBookmarkClassAdd.class);
					intent.putExtra("class", 1);
					intent.putExtra("mOneClass", info);
					activity.startActivityForResult(intent, 100);
				}
			});
		}
		return row;
	}
}

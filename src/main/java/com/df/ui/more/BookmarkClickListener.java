package com.df.ui.more;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calretor.office.R;

/**
 * The title of the bookmark list: a choice of all bookmarks or one class (BookmarkItemClickListener).
 */
class BookmarkClickListener implements View.OnClickListener {

	private final ActBookmark activity;

	BookmarkClickListener(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog = new AlertDialog.Builder(activity).create();
		activity.dialog.show();
		Window window = activity.dialog.getWindow();
		window.setContentView(R.layout.dialog_workselectnode);
		ListView list = (ListView) window.findViewById(R.id.selectnode_list);
		list.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_expandable_list_item_1, activity.itemList));
		list.setOnItemClickListener(activity.itemClickListener);
	}
}

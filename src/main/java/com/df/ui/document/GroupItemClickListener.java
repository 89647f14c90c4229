package com.df.ui.document;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A tap on a picked group takes it off the list.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final List groups;

	GroupItemClickListener(AddFolderActivity activity) {
		this.groups = activity.groupList;
	}

	GroupItemClickListener(ReleaseDocumentActvity activity) {
		this.groups = activity.groups;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		groups.remove(position);
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}

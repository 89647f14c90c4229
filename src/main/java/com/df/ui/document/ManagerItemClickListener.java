package com.df.ui.document;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A tap on a picked manager takes them off the list.
 */
class ManagerItemClickListener implements AdapterView.OnItemClickListener {

	private final List staffs;

	ManagerItemClickListener(AddFolderActivity activity) {
		this.staffs = activity.managerList;
	}

	ManagerItemClickListener(ReleaseDocumentActvity activity) {
		this.staffs = activity.managers;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		staffs.remove(position);
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}

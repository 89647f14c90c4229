package com.df.ui.bbs;

import android.view.View;
import android.widget.AdapterView;

/** A tapped manager is taken off the board's managers. */
class ManagerItemClickListener implements AdapterView.OnItemClickListener {

	private final BBSForumAddActivity activity;

	ManagerItemClickListener(BBSForumAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedStaffs.remove(position);
		activity.staffAdapter.setData(activity.selectedStaffs);
		activity.staffAdapter.notifyDataSetChanged();
		if (activity.selectedStaffs.isEmpty()) {
			activity.staffIds = "";
			parent.setVisibility(View.GONE);
		}
	}
}

package com.df.ui.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on a picked album manager takes them off the list.
 */
class ManagerGridItemListener implements AdapterView.OnItemClickListener {

	private final AddAlbumActivity activity;

	ManagerGridItemListener(AddAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.staffs.remove(position);
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}

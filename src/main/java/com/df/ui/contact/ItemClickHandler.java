package com.df.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * A colleague tapped in the directory opens the colleague's personal centre. Row 0 is the list's
 * refresh header.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {

	private final StaffAllListFragment fragment;

	ItemClickHandler(StaffAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > fragment.staffList.size()) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), PersonCenterActivity.class);
		intent.putExtra("staffinfo", (java.io.Serializable) fragment.staffList.get(position - 1));
		fragment.startActivity(intent);
	}
}

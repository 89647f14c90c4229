package com.df.ui.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.StaffInfo;

/**
 * A row ticks its staff member, or unticks one already ticked.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final ShareStaffAdrBookListActivity activity;

	ItemClickListener(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof StaffInfo) {
			StaffInfo staff = (StaffInfo) item;
			if (activity.extraMap.remove(staff.getId()) == null) {
				activity.extraMap.put(staff.getId(), staff);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}

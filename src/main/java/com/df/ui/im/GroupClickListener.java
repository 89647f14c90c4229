package com.df.ui.im;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tapped roster group opens or closes.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final IMMainActivity activity;

	GroupClickListener(IMMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition);
		}
		return true;
	}
}

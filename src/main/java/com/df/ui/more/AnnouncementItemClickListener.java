package com.df.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.AnnouncementInfo;

/**
 * An announcement tapped in the list (row 0 is the refresh header) opens in full.
 */
class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {

	private final ActAnnouncement activity;

	AnnouncementItemClickListener(ActAnnouncement activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.items.size()) {
			return;
		}
		Intent intent = new Intent(activity, ActAnnouncementDetail.class);
		intent.putExtra("id", ((AnnouncementInfo) activity.items.get(position - 1)).getId());
		intent.putExtra("rowindex", position - 1);
		activity.startActivityForResult(intent, 100);
	}
}

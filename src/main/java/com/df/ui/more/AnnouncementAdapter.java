package com.df.ui.more;

import android.view.View;
import android.view.ViewGroup;

import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.ui.contact.ListRow;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;

/**
 * Announcements: publisher's picture, title, publisher (with 已停止 for a stopped one) and readings,
 * time published. The rows are a copy of the screen's list taken on the main thread (the list
 * grows on the loading thread); notifyDataSetChanged takes the copy again.
 */
class AnnouncementAdapter extends BaseListAdapter {

	private final ActAnnouncement activity;

	AnnouncementAdapter(ActAnnouncement activity) {
		super(activity, new LinkedList(activity.items));
		this.activity = activity;
	}

	@Override
	public void notifyDataSetChanged() {
		items = new LinkedList(activity.items);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncementInfo info = (AnnouncementInfo) items.get(position);
		String picture = info.getPostStaff() == null || info.getPostStaff().getFaceUrl() == null ? ""
				: info.getPostStaff().getFaceUrl();
		String poster = info.getPostStaff() == null ? info.getPublisher() : info.getPostStaff().getName();
		return ListRow.bind(context, convertView, picture, info.getTitle(),
				poster + (info.getCurStatus() == 1 ? "  已停止" : "") + "  浏览 " + info.getClickCount(),
				DateFormatter.formatTime(info.getPostTime()));
	}
}

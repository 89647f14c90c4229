package com.df.ui.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.view.model.GroupInfo;
import com.df.ui.contact.ListRow;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Work groups: owner's picture, name (intro), summary (creator), member count.
 */
public class GroupListAdapter extends BaseListAdapter {

	private final Activity activity;

	public GroupListAdapter(Activity activity, LinkedList groups) {
		super(activity, groups);
		this.activity = activity;
	}

	public void setList(List groups) {
		items = groups;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupInfo group = (GroupInfo) items.get(position);
		String picture = group.getCategory() == null || group.getCategory().getFaceUrl() == null ? ""
				: group.getCategory().getFaceUrl();
		return ListRow.bind(activity, convertView, picture, group.getIntro(), group.getCreator(),
				group.getMemberCount() + "人");
	}
}

package com.df.ui.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.GroupInfo;

import java.util.List;

/**
 * The chat groups: name, member count and summary (a stored GroupInfo: intro the name, creator the
 * summary).
 */
class GroupAdapter extends BaseAdapter {

	private final Context context;
	private List groups;

	GroupAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
	}

	void setGroups(List list) {
		groups = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((GroupInfo) groups.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		GroupInfo group = (GroupInfo) groups.get(position);
		((TextView) view.findViewById(R.id.df_item_title)).setText(group.getIntro());
		((TextView) view.findViewById(R.id.df_item_status)).setText(group.getMemberCount() + "人");
		((TextView) view.findViewById(R.id.df_item_info)).setText(group.getCreator());
		view.findViewById(R.id.df_item_detail).setVisibility(View.GONE);
		return view;
	}
}

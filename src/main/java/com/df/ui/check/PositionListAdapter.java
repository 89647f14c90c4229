package com.df.ui.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.StaffPositionInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of 外勤位置: who reported, when, and the street address. setItems takes the list the screen
 * loaded last (it replaces its list on a reload).
 */
class PositionListAdapter extends BaseListAdapter {

	PositionListAdapter(Context context, List items) {
		super(context, items);
	}

	void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.check_staff_position_item, parent, false);
		StaffPositionInfo info = (StaffPositionInfo) items.get(position);
		((TextView) row.findViewById(R.id.check_sp_name)).setText(info.getStaffName());
		((TextView) row.findViewById(R.id.check_sp_time)).setText(info.getPostTime());
		((TextView) row.findViewById(R.id.check_sp_address)).setText(info.getAddress());
		return row;
	}
}

package com.df.ui.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.PositionInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the position picker: the position's name and street address. The list is the screen's,
 * which its loader thread adds to; the rows show it as it was at the last notifyDataSetChanged, so
 * the ListView never sees a count it was not told of.
 */
class PositionAdapter extends BaseListAdapter {

	private final List positions;

	PositionAdapter(Context context, List positions) {
		super(context, new ArrayList(positions));
		this.positions = positions;
	}

	@Override
	public void notifyDataSetChanged() {
		items.clear();
		items.addAll(positions);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.check_position_item, parent, false);
		PositionInfo info = (PositionInfo) items.get(position);
		((TextView) row.findViewById(R.id.check_position_name)).setText(info.getName());
		((TextView) row.findViewById(R.id.check_position_address)).setText(info.getAddress());
		return row;
	}
}

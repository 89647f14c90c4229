package com.df.ui.check;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.OvertimesInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of the overtime lists: applicant, state (0 待审核, 1 已批准, 2 被取消, 3 被驳回, as the detail
 * screen reads getHours), start to end with the days, and the request date.
 */
class OvertimeListAdapter extends BaseListAdapter {

	static final String[] STATES = { "待审核", "已批准", "被取消", "被驳回" };
	static final String[] COLORS = { "#fe0202", "#3CB371", "#DBDBDB", "#FFcc66" };

	OvertimeListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.check_list_item, parent, false);
		OvertimesInfo overtime = (OvertimesInfo) items.get(position);
		String name = overtime.getUser() == null ? "" : overtime.getUser().getName();
		((TextView) row.findViewById(R.id.check_item_title)).setText(name + "  加班");
		TextView state = (TextView) row.findViewById(R.id.check_item_state);
		int status = overtime.getHours();
		state.setText(status >= 0 && status < STATES.length ? STATES[status] : "");
		if (status >= 0 && status < COLORS.length) {
			state.setTextColor(Color.parseColor(COLORS[status]));
		}
		((TextView) row.findViewById(R.id.check_item_info)).setText(overtime.getEndTime() + " ~ " + overtime.getReason() + "  共"
				+ overtime.getStartTime() + "天");
		((TextView) row.findViewById(R.id.check_item_time)).setText(overtime.getDate());
		return row;
	}
}

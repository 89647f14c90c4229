package com.df.ui.check;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.LeavesInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of the leave lists: applicant and type, state (0 待审核, 1 已批准, 2 被驳回, 3 被取消, as the
 * detail screen reads getDays), start to end with the days, and the request date.
 */
class LeaveListAdapter extends BaseListAdapter {

	static final String[] STATES = { "待审核", "已批准", "被驳回", "被取消" };
	static final String[] COLORS = { "#fe0202", "#3CB371", "#FFcc66", "#DBDBDB" };

	LeaveListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.check_list_item, parent, false);
		LeavesInfo leave = (LeavesInfo) items.get(position);
		String name = leave.getCategory() == null ? "" : leave.getCategory().getName();
		((TextView) row.findViewById(R.id.check_item_title)).setText(name + "  " + leave.getStartDate());
		TextView state = (TextView) row.findViewById(R.id.check_item_state);
		int status = leave.getDays();
		state.setText(status >= 0 && status < STATES.length ? STATES[status] : "");
		if (status >= 0 && status < COLORS.length) {
			state.setTextColor(Color.parseColor(COLORS[status]));
		}
		((TextView) row.findViewById(R.id.check_item_info)).setText(leave.getReason() + " ~ " + leave.getApprover() + "  共"
				+ leave.getEndDate() + "天");
		((TextView) row.findViewById(R.id.check_item_time)).setText(leave.getTitle());
		return row;
	}
}

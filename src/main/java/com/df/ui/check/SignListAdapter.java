package com.df.ui.check;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.ChecksInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of the attendance lists: name and date, attendance status (考勤中, 正常, 迟到 ...), the in and
 * out times, and the state of the day (待审核, 待结算, 置疑, 已结算).
 */
class SignListAdapter extends BaseListAdapter {

	static final String[] STATES = { "待审核", "待结算", "置疑", "已结算" };

	SignListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.check_list_item, parent, false);
		ChecksInfo check = (ChecksInfo) items.get(position);
		String name = check.getCategory() == null ? "" : check.getCategory().getName();
		((TextView) row.findViewById(R.id.check_item_title)).setText(name + "  " + check.getTitle());
		TextView state = (TextView) row.findViewById(R.id.check_item_state);
		state.setText(check.getLocation());
		state.setTextColor("正常".equals(check.getLocation()) ? Color.parseColor("#3CB371") : Color.parseColor("#990033"));
		((TextView) row.findViewById(R.id.check_item_info)).setText("签到 " + check.getStartTime() + "    签退 " + check.getEndTime());
		int status = check.getStatus();
		((TextView) row.findViewById(R.id.check_item_time)).setText(status >= 0 && status < STATES.length ? STATES[status] : "");
		return row;
	}
}

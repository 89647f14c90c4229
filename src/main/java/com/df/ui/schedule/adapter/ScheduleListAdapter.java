package com.df.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.ScheduleInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * Schedule rows: the summary, 正常 or 取消, the type and owner, the time span.
 */
public class ScheduleListAdapter extends BaseListAdapter {

	public ScheduleListAdapter(Context context, List schedules) {
		super(context, schedules);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		ScheduleInfo schedule = (ScheduleInfo) getItem(position);
		((TextView) row.findViewById(R.id.df_item_title)).setText(schedule.getSummary());
		((TextView) row.findViewById(R.id.df_item_status)).setText(schedule.getStatus() == 0 ? "正常" : "取消");
		String owner = schedule.getStaff() == null ? "" : schedule.getStaff().getName();
		((TextView) row.findViewById(R.id.df_item_info)).setText(schedule.getTypeName() + "  " + owner);
		((TextView) row.findViewById(R.id.df_item_detail)).setText(schedule.getBeginTime() + " ~ " + schedule.getEndTime());
		return row;
	}
}

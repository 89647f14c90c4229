package com.df.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.TaskRecordInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * Operation log rows: who did it, when, and what.
 */
class TaskOperationAdapter extends BaseListAdapter {

	TaskOperationAdapter(Context context, List operations) {
		super(context, operations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		TaskRecordInfo operation = (TaskRecordInfo) getItem(position);
		((TextView) row.findViewById(R.id.df_item_title)).setText(operation.getStaff() == null ? "" : operation.getStaff().getName());
		((TextView) row.findViewById(R.id.df_item_status)).setText(DateFormatter.format(operation.getCreateTime()));
		((TextView) row.findViewById(R.id.df_item_info)).setText(operation.getContent());
		row.findViewById(R.id.df_item_detail).setVisibility(View.GONE);
		return row;
	}
}

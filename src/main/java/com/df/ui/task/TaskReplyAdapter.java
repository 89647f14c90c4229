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
 * Comment rows: who wrote it, when, and the comment.
 */
class TaskReplyAdapter extends BaseListAdapter {

	TaskReplyAdapter(Context context, List replies) {
		super(context, replies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		TaskRecordInfo reply = (TaskRecordInfo) getItem(position);
		((TextView) row.findViewById(R.id.df_item_title)).setText(reply.getStaff() == null ? "" : reply.getStaff().getName());
		((TextView) row.findViewById(R.id.df_item_status)).setText(DateFormatter.format(reply.getCreateTime()));
		((TextView) row.findViewById(R.id.df_item_info)).setText(reply.getContent());
		row.findViewById(R.id.df_item_detail).setVisibility(View.GONE);
		return row;
	}
}

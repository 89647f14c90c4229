package com.df.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * Task rows: the title and state, the poster and deadline, the progress.
 */
public class TaskListAdapter extends BaseListAdapter {

	static final String[] STATES = { "待接受", "进行中", "已完成", "被取消", "延期执行", "已确认" };

	public TaskListAdapter(Context context, List tasks) {
		super(context, tasks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_list_item, parent, false);
		TaskInfo task = (TaskInfo) getItem(position);
		((TextView) row.findViewById(R.id.df_item_title)).setText(task.getEndDate());
		int type = task.getType();
		((TextView) row.findViewById(R.id.df_item_status)).setText(type >= 0 && type < STATES.length ? STATES[type] : "");
		String poster = task.getUser() == null ? "" : task.getUser().getName();
		((TextView) row.findViewById(R.id.df_item_info)).setText(poster + "  截止时间：" + task.getTitle());
		((TextView) row.findViewById(R.id.df_item_detail)).setText("进度：" + task.getProgress() + "%");
		return row;
	}
}

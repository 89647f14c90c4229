package com.df.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.TaskProjectInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Project rows: the name. The rows are a copy of the list handed in, so the screen's loader may
 * go on changing its own.
 */
class PartakeProjectAdapter extends BaseListAdapter {

	PartakeProjectAdapter(ActTaskPartakeProject activity, Context context, List projects) {
		super(context, new LinkedList(projects));
	}

	void setItems(List projects) {
		items = new LinkedList(projects);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(((TaskProjectInfo) getItem(position)).getName());
		return row;
	}
}

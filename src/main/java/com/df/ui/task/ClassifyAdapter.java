package com.df.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.df.bg.view.model.TaskClassifyInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Category rows: the name. The rows are a copy of the list handed in, so the screen's loader may
 * go on changing its own.
 */
class ClassifyAdapter extends BaseListAdapter {

	ClassifyAdapter(ActTaskClassify activity, Context context, List classifies) {
		super(context, new LinkedList(classifies));
	}

	void setItems(List classifies) {
		items = new LinkedList(classifies);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(((TaskClassifyInfo) getItem(position)).getName());
		return row;
	}
}

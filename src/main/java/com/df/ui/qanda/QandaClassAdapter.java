package com.df.ui.qanda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.QandaClassInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/** The question classes: name and question count. */
class QandaClassAdapter extends BaseListAdapter {

	QandaClassAdapter(Context context, List classes) {
		super(context, classes);
	}

	void setItems(List classes) {
		items = classes;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		QandaClassInfo info = (QandaClassInfo) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText(info.getClassName());
		row.findViewById(R.id.df_row_sub).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_info)).setText("问题:" + info.getCount());
		return row;
	}
}

package com.df.ui.qanda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/** Common questions: their titles (createTime) and answer counts (views). */
class QandaCommonAdapter extends BaseListAdapter {

	QandaCommonAdapter(Context context, List questions) {
		super(context, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		QandaAllInfo info = (QandaAllInfo) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText(info.getCreateTime());
		row.findViewById(R.id.df_row_sub).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_info)).setText("回答:" + info.getViews());
		return row;
	}
}

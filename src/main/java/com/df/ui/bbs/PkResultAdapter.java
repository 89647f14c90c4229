package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.TopicReplyInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * The sides taken in a PK topic: side and who (匿名 when anonymous), the words, the time.
 */
class PkResultAdapter extends BaseListAdapter {

	PkResultAdapter(Context context, List replies) {
		super(context, replies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		TopicReplyInfo reply = (TopicReplyInfo) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText((reply.getSide() == 1 ? "红方 " : "蓝方 ")
				+ (reply.getAnonymous() == 1 ? "匿名" : reply.getStaffName()));
		((TextView) row.findViewById(R.id.df_row_sub)).setText(reply.getContent());
		((TextView) row.findViewById(R.id.df_row_info)).setText(DateFormatter.format(reply.getPostTime()));
		return row;
	}
}

package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.VotingReplyInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * The voters of a vote: who (匿名 when anonymous), the comment, the time.
 */
class VoterAdapter extends BaseListAdapter {

	VoterAdapter(Context context, List voters) {
		super(context, voters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		VotingReplyInfo vote = (VotingReplyInfo) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText(vote.getAnonymous() == 1 ? "匿名" : vote.getStaffName());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(vote.getComment());
		((TextView) row.findViewById(R.id.df_row_info)).setText(DateFormatter.format(vote.getPostTime()));
		return row;
	}
}

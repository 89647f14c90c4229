package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.VotingOption;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * The result of a vote: each option with its votes and share of all votes.
 */
class VoteOptionAdapter extends BaseListAdapter {

	private final int total;

	VoteOptionAdapter(Context context, List options, int total) {
		super(context, options);
		this.total = total;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		VotingOption option = (VotingOption) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText((position + 1) + ". " + option.getTitle());
		row.findViewById(R.id.df_row_sub).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_info)).setText(option.getVoteCount() + "票 ("
				+ (total == 0 ? 0 : option.getVoteCount() * 100 / total) + "%)");
		return row;
	}
}

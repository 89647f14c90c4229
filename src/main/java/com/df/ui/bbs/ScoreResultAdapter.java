package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.BBSTopicScoreResult;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * The scores given in a score topic: who, the score, the comment and the time (grade).
 */
class ScoreResultAdapter extends BaseListAdapter {

	ScoreResultAdapter(Context context, List scores) {
		super(context, scores);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		BBSTopicScoreResult score = (BBSTopicScoreResult) getItem(position);
		row.findViewById(R.id.df_row_icon).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_title)).setText(score.getName() + "  " + score.getScore() + "分");
		((TextView) row.findViewById(R.id.df_row_sub)).setText(score.getComment());
		((TextView) row.findViewById(R.id.df_row_info)).setText(score.getGrade());
		return row;
	}
}

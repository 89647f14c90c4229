package com.df.ui.trends;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.TrendInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The feed messages: the sender's face, the sender and what they did (title), the text (faces
 * drawn), the time and the reply, like and forward counts.
 */
class TrendListAdapter extends BaseListAdapter {

	TrendListAdapter(Activity activity, List trends) {
		super(activity, trends);
	}

	void setItems(List trends) {
		items = trends;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		TrendInfo trend = (TrendInfo) getItem(position);
		ImageLoader.getInstance().displayImage(trend.getSender().getFaceUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.headIconOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText(trend.getSender().getName() + " " + trend.getTitle());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(FaceAdapter.toSpannable(context,
				InputValidator.filterContent(trend.getContent())));
		((TextView) row.findViewById(R.id.df_row_info)).setText(DateFormatter.format(trend.getPostTime()) + "  回复:"
				+ trend.getReplyCount() + " 赞:" + trend.getUseCount() + " 转发:" + trend.getForwardCount());
		return row;
	}
}

package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The topics of a board, read as the topic page reads them: the author's face, the title
 * (createTime; "[置顶]" before a pinned one), author and time (updateTime), replies (sort) and reads
 * (score).
 */
class TopicListAdapter extends BaseListAdapter {

	TopicListAdapter(Context context, List topics) {
		super(context, topics);
	}

	void setItems(List topics) {
		items = topics;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		BBSTopicInfo topic = (BBSTopicInfo) getItem(position);
		ImageLoader.getInstance().displayImage(topic.getAuthor().getFaceUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.headIconOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText((topic.getIsLocked() == 1 ? "[置顶]" : "") + topic.getCreateTime());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(topic.getAuthor().getName() + "  "
				+ DateFormatter.format(topic.getUpdateTime()));
		((TextView) row.findViewById(R.id.df_row_info)).setText("回复:" + topic.getSort() + " 浏览:" + topic.getScore());
		return row;
	}
}

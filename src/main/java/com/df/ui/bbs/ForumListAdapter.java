package com.df.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The forum boards: icon, name, intro and topic count.
 */
class ForumListAdapter extends BaseListAdapter {

	ForumListAdapter(Context context, List forums) {
		super(context, forums);
	}

	void setItems(List forums) {
		items = forums;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		ForumInfo forum = (ForumInfo) getItem(position);
		ImageLoader.getInstance().displayImage(forum.getIconUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.defaultOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText(forum.getForumName());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(forum.getIntro());
		((TextView) row.findViewById(R.id.df_row_info)).setText("帖子:" + forum.getTopicCount());
		return row;
	}
}

package com.df.ui.trends;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The groups to pick from: logo, name (intro), summary (creator), member count. */
class GroupSelectAdapter extends BaseListAdapter {

	GroupSelectAdapter(Activity activity, Context context, List groups) {
		super(context, groups);
	}

	void setItems(List groups) {
		items = groups;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		GroupInfo group = (GroupInfo) getItem(position);
		ImageLoader.getInstance().displayImage(group.getLogo(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.defaultOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText(group.getIntro());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(group.getCreator());
		((TextView) row.findViewById(R.id.df_row_info)).setText("成员:" + group.getMemberCount());
		return row;
	}
}

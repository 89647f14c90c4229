package com.df.ui.document;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked groups in a grid: each cell the group's logo over its name.
 */
class GroupGridAdapter extends BaseAdapter {

	private final Context context;
	private List groups = new ArrayList();

	GroupGridAdapter(Context context) {
		this.context = context;
	}

	void setData(List groups) {
		this.groups = groups == null ? new ArrayList() : groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView logo = new ImageView(context);
			logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(logo, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setSingleLine(true);
			cell.addView(name);
		}
		GroupInfo group = (GroupInfo) groups.get(position);
		ImageLoader.getInstance().displayImage(group.getLogo(), (ImageView) cell.getChildAt(0), ImageOptions.defaultOptions);
		((TextView) cell.getChildAt(1)).setText(group.getIntro());
		return cell;
	}
}

package com.df.ui.album;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The images picked for upload: a thumbnail and the file name.
 */
class SelectedPicAdapter extends BaseAdapter {

	private final Context context;
	private final List files;

	SelectedPicAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int padding = (int) (6 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, 0, 0);
			row.addView(name);
		}
		String path = String.valueOf(files.get(position));
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) row.getChildAt(0), ImageOptions.defaultOptions);
		((TextView) row.getChildAt(1)).setText(new File(path).getName());
		return row;
	}
}

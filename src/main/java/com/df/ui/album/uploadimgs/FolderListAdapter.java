package com.df.ui.album.uploadimgs;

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

import java.util.List;
import java.util.Map;

/**
 * The image folders: the first image of each, the folder name and the count ("N张"), from maps
 * with the keys imgpath, filename and filecount.
 */
class FolderListAdapter extends BaseAdapter {

	private final Context context;
	private final List folders;

	FolderListAdapter(Context context, List folders) {
		this.context = context;
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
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
			int padding = (int) (8 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, padding, 0);
			name.setTextSize(16);
			row.addView(name);
			row.addView(new TextView(context));
		}
		Map folder = (Map) folders.get(position);
		ImageLoader.getInstance().displayImage("file://" + folder.get("imgpath"), (ImageView) row.getChildAt(0),
				ImageOptions.defaultOptions);
		((TextView) row.getChildAt(1)).setText(String.valueOf(folder.get("filename")));
		((TextView) row.getChildAt(2)).setText(String.valueOf(folder.get("filecount")));
		return row;
	}
}

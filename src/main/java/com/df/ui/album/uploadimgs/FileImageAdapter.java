package com.df.ui.album.uploadimgs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The images of one folder in a grid, each with a box; ticking tells the SelectListener. A box
 * stays ticked while its path is among the screen's picks.
 */
class FileImageAdapter extends BaseAdapter {

	private final ImgsActivity activity;
	private final List paths;
	private final SelectListener listener;

	FileImageAdapter(ImgsActivity activity, List paths, SelectListener listener) {
		this.activity = activity;
		this.paths = paths;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		Context context = activity;
		if (cell == null) {
			int side = (int) (100 * context.getResources().getDisplayMetrics().density);
			cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(side, side));
			cell.addView(new CheckBox(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		final String path = String.valueOf(paths.get(position));
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0), ImageOptions.defaultOptions);
		final CheckBox box = (CheckBox) cell.getChildAt(1);
		box.setTag(path);
		box.setOnCheckedChangeListener(null);
		box.setChecked(activity.selectedFiles != null && activity.selectedFiles.contains(path));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				listener.onSelected(box, position, path, checked);
			}
		});
		return cell;
	}
}

package com.df.ui.trends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calretor.office.R;
import com.df.ui.util.LocalImageLoader;

import java.util.List;

/**
 * The pictures of an album (the full paths that the grid holds), each with a tick that the select
 * listener decides on.
 */
class ImageGridAdapter extends android.widget.BaseAdapter {

	private final Context context;
	private final List names;
	private final List selected;
	private ImageSelectListener selectListener;

	ImageGridAdapter(AlbumImageGridActivity activity, Context context, List names, List selected) {
		this.context = context;
		this.names = names;
		this.selected = selected;
	}

	void setSelectListener(ImageSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo holder;
		View cell = convertView;
		if (cell == null) {
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			FrameLayout frame = new FrameLayout(context);
			frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			holder = new UserInfo();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frame.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			holder.check = new CheckBox(context);
			frame.addView(holder.check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
			frame.setTag(holder);
			cell = frame;
		} else {
			holder = (UserInfo) cell.getTag();
		}
		final String path = (String) getItem(position);
		LocalImageLoader.getInstance(context).displayImage(holder.image, path, R.drawable.camera_default);
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setChecked(selected.contains(path));
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (selectListener != null && selectListener.onSelect(path, checked) != checked) {
					button.setChecked(!checked);
				}
			}
		});
		return cell;
	}
}

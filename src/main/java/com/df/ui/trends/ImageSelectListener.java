package com.df.ui.trends;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import com.calretor.office.R;
import com.df.ui.util.LocalImageLoader;

/**
 * A picture of the grid was ticked or unticked: it joins the chosen ones (at most 8, shown in the
 * strip) or leaves them. Answers whether the picture is chosen now.
 */
class ImageSelectListener {

	private final AlbumImageGridActivity activity;

	ImageSelectListener(AlbumImageGridActivity activity) {
		this.activity = activity;
	}

	boolean onSelect(String path, boolean checked) {
		if (!checked) {
			activity.removeSelectedImage(path);
			return false;
		}
		if (activity.selectedImages.contains(path)) {
			return true;
		}
		if (activity.selectedImages.size() >= 8) {
			Toast.makeText(activity, "最多选择8张图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		activity.selectedImages.add(path);
		ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.choose_imageview, activity.selectedLayout,
				false);
		activity.selectedLayout.addView(view);
		activity.selectedViews.put(path, view);
		LocalImageLoader.getInstance(activity).displayImage(view, path, R.drawable.camera_default);
		view.setOnClickListener(new SelectedImageClickListener(activity, path));
		activity.countView.setText(activity.selectedImages.size() + "/8");
		return true;
	}
}

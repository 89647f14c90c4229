package com.df.ui.album.uploadimgs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Keeps ImgsActivity's picks: a ticked image joins the picked files and gets a thumbnail in the
 * bar under the grid; unticked, it leaves both. The send button counts the picks.
 */
class ImageLoader implements SelectListener {

	private final ImgsActivity activity;

	ImageLoader(ImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(CheckBox checkBox, int position, String path, boolean checked) {
		if (checked && !activity.selectedMap.containsKey(path)) {
			ImageView thumbnail = activity.createImageView(path, checkBox);
			activity.selectedLayout.addView(thumbnail);
			activity.selectedMap.put(path, thumbnail);
			activity.selectedFiles.add(path);
		} else if (!checked && activity.selectedMap.containsKey(path)) {
			activity.selectedLayout.removeView((View) activity.selectedMap.remove(path));
			activity.selectedFiles.remove(path);
		}
		activity.sendButton.setText("完成(" + activity.selectedFiles.size() + ")");
	}
}

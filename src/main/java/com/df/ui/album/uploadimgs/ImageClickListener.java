package com.df.ui.album.uploadimgs;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on a picked image's thumbnail unticks it (which takes it off the picks).
 */
class ImageClickListener implements View.OnClickListener {

	private final ImgsActivity activity;
	private final String path;
	private final CheckBox checkBox;

	ImageClickListener(ImgsActivity activity, String path, CheckBox checkBox) {
		this.activity = activity;
		this.path = path;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// the grid cell may show another image by now (its box carries the path it shows)
		if (checkBox.isChecked() && path.equals(checkBox.getTag())) {
			checkBox.setChecked(false);
		} else {
			activity.selectListener.onSelected(checkBox, -1, path, false);
		}
	}
}

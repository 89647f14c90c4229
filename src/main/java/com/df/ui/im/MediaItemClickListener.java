package com.df.ui.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chat's media grid: 图片 picks a picture from the album, 拍照 takes a photo.
 */
class MediaItemClickListener implements AdapterView.OnItemClickListener {

	private final ChatActivity activity;

	MediaItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			ChatActivity.pickPicture(activity);
			break;
		case 1:
			ChatActivity.takePhoto(activity);
			break;
		}
	}
}

package com.df.ui.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.AlbumPicture;

/**
 * A thumbnail opens the pictures full size at that one (with the picture and its row index).
 */
class PictureItemClickListener implements AdapterView.OnItemClickListener {

	private final PictureListActivity activity;

	PictureItemClickListener(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] images = new String[activity.pictures.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = ((AlbumPicture) activity.pictures.get(i)).getImageUrl();
		}
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("images", images);
		intent.putExtra("image_index", position);
		intent.putExtra("rowindex", position);
		intent.putExtra("info", (AlbumPicture) activity.pictures.get(position));
		activity.startActivityForResult(intent, 100);
	}
}

package com.df.ui.album;

import android.content.DialogInterface;

import com.df.bg.view.model.AlbumInfo;

import java.util.List;

/**
 * The album chosen in "选择上传图片对应的相册:" becomes the upload target.
 */
class AlbumItemsListener implements DialogInterface.OnClickListener {

	private final AddPicActivity activity;
	private final String[] names;
	private final List albums;

	AlbumItemsListener(AddPicActivity activity, String[] names, List albums) {
		this.activity = activity;
		this.names = names;
		this.albums = albums;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.albumId = ((AlbumInfo) albums.get(which)).getAlbumId();
		activity.albumNameValue = names[which];
		activity.albumNameText.setText(names[which]);
	}
}

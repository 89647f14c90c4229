package com.df.ui.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.AlbumInfo;

/**
 * An album opens its pictures (its id, owner, name, row index and the album itself).
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private final AlbumListActivity activity;

	AlbumItemClickListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof AlbumInfo)) {
			return;
		}
		AlbumInfo album = (AlbumInfo) item;
		Intent intent = new Intent(activity, PictureListActivity.class);
		intent.putExtra("albumid", album.getAlbumId());
		intent.putExtra("staffid", album.getStaffId());
		intent.putExtra("albumname", album.getAlbumName());
		intent.putExtra("rowindex", activity.albums.indexOf(album));
		intent.putExtra("info", album);
		activity.startActivityForResult(intent, 100);
	}
}

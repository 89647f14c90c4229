package com.df.ui.album;

import com.df.bg.request.PictureRequest;
import com.df.bg.util.parse.AlbumParser;
import com.df.bg.view.model.AlbumInfo;
import com.df.bg.view.model.AlbumPicture;
import com.df.ui.document.ApiTask;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads the albums the picture can be moved to: my albums other than the one it is in.
 */
class MoveTask extends ApiTask {

	private final MovePictureActvity activity;

	MoveTask(MovePictureActvity activity) {
		super(activity, true);
		this.activity = activity;
	}

	@Override
	protected String request() {
		return PictureRequest.getAlbums(UserSession.getToken(), 0, 0, 100);
	}

	@Override
	protected void onSuccess(String result) {
		AlbumPicture picture = (AlbumPicture) activity.getIntent().getSerializableExtra("info");
		int me = UserSession.getUserId();
		LinkedList albums = new LinkedList();
		for (Object o : AlbumParser.parseAlbums(result)) {
			AlbumInfo album = (AlbumInfo) o;
			if (album.getStaffId() == me && (picture == null || album.getAlbumId() != picture.getAlbumId())) {
				albums.add(album);
			}
		}
		activity.pictureList = albums;
		activity.folderNames = new String[albums.size()];
		for (int i = 0; i < activity.folderNames.length; i++) {
			activity.folderNames[i] = ((AlbumInfo) albums.get(i)).getAlbumName();
		}
	}
}

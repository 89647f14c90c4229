package com.df.ui.album;

import com.df.bg.db.BbsForumDao;
import com.df.bg.request.PictureRequest;
import com.df.bg.util.parse.AlbumParser;
import com.df.bg.view.model.AlbumInfo;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * No album stored: fetches the albums from the server, stores them, and offers my own ones again
 * (AddPicActivity.showAlbumChooser); with none, asks to create one first.
 */
class AlbumFetchTask extends ApiTask {

	private final AddPicActivity activity;

	AlbumFetchTask(AddPicActivity activity) {
		super(activity, true);
		this.activity = activity;
	}

	@Override
	protected String request() {
		return PictureRequest.getAlbums(UserSession.getToken(), 0, 0, 100);
	}

	@Override
	protected void onSuccess(String result) {
		LinkedList albums = AlbumParser.parseAlbums(result);
		int me = UserSession.getUserId();
		new BbsForumDao(activity).saveAlbums(albums, me);
		for (Object o : albums) {
			if (((AlbumInfo) o).getStaffId() == me) {
				AddPicActivity.showAlbumChooser(activity);
				return;
			}
		}
		ToastUtil.show(activity, "请先创建相册");
	}
}

package com.df.ui.album;

import android.view.View;

import com.df.bg.request.AlbumRequest;
import com.df.bg.util.parse.AlbumPictureParser;
import com.df.bg.view.model.AlbumPicture;
import com.df.ui.document.ApiTask;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads the picture's particulars: only who uploaded it or owns the album may move, delete or
 * make it the cover; a picture that is gone closes the screen.
 */
class PicInfoTask extends ApiTask {

	private final ImagePagerActivity activity;

	PicInfoTask(ImagePagerActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	protected String request() {
		return AlbumRequest.getPicture(UserSession.getToken(), activity.photo.getId());
	}

	@Override
	protected void onSuccess(String result) {
		LinkedList pictures = AlbumPictureParser.parse(result);
		if (pictures.isEmpty()) {
			ToastUtil.show(activity, "该照片已被删除");
			activity.finish();
			return;
		}
		activity.photo = (AlbumPicture) pictures.get(0);
		int me = UserSession.getUserId();
		int rights = me == activity.photo.getStaffId() || me == activity.photo.getAlbumStaffId() ? View.VISIBLE : View.GONE;
		activity.movButton.setVisibility(rights);
		activity.coverButton.setVisibility(rights);
		activity.deleteButton.setVisibility(rights);
	}
}

package com.df.ui.bbs;

import android.os.AsyncTask;

import com.df.bg.net.HttpClientHelper;
import com.df.ui.trends.FaceAdapter;
import com.df.ui.util.widget.BaseActivity;

/**
 * Sends the reply with its picture file (photoFile), as the reply route takes a picture along
 * ("image").
 */
class ReplyUploadTask extends AsyncTask<Void, Void, String> {

	private final BBSTopicReplyAddActivity activity;

	ReplyUploadTask(BBSTopicReplyAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpClientHelper.upload(BaseActivity.UserSession.getToken(), HttpClientHelper.HOST + "/bg/bbs/reply",
				HttpClientHelper.params("id", activity.topicInfo.getForumId(), "content",
						FaceAdapter.toFaceCode(activity.contentEdit.getText().toString())), "image", activity.photoFile);
	}
}

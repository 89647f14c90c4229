package com.df.ui.more;

import android.content.Intent;
import android.os.AsyncTask;

import com.df.bg.db.AnnouncementDb;
import com.df.bg.net.AnnouncementRequest;
import com.df.bg.util.parser.AnnouncementParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Fetches the announcement of the detail screen (the server counts the reading), keeps it and
 * shows it; one the server no longer has closes the screen with result 11 so the list drops its
 * row.
 */
class DetailRefreshTask extends AsyncTask<Void, Void, String> {

	private final ActAnnouncementDetail activity;

	DetailRefreshTask(ActAnnouncementDetail activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = AnnouncementRequest.getAnnouncement(UserSession.getToken(), activity.announcementId);
		if (ResponseChecker.isSuccess(result)) {
			new AnnouncementDb(activity).saveAll(AnnouncementParser.parse(result), UserSession.getUserId());
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		LinkedList list = AnnouncementParser.parse(result);
		if (list.isEmpty()) {
			ToastUtil.show(activity, "该公告已不存在");
			activity.setResult(11, new Intent().putExtra("rowindex", activity.rowIndex));
			activity.finish();
			return;
		}
		activity.announcement = (AnnouncementInfo) list.getFirst();
		ActAnnouncementDetail.showAnnouncement(activity);
	}
}

package com.df.ui.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

/**
 * Shows the bookmarks: SHOW the stored bookmarks, LOADED the list after a load, with why the server
 * could not be asked. The loading thread sets the list before it sends either.
 */
class BookmarkHandler extends Handler {

	static final int SHOW = 0;
	static final int LOADED = 1;

	private final ActBookmark activity;

	BookmarkHandler(ActBookmark activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LOADED) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
			activity.listView.onLoadComplete();
			if (activity.offlineFlag == 1) {
				ToastUtil.show(activity, R.string.networkstatus_false);
				activity.offlineFlag = 0;
			} else if (activity.errorMessage != null && activity.errorMessage.length() > 0) {
				ToastUtil.show(activity, activity.errorMessage);
			}
		}
		if (activity.bookmarkAdapter == null) {
			activity.bookmarkAdapter = new BookmarkAdapter(activity);
			activity.adapter = activity.bookmarkAdapter;
			activity.listView.setListAdapter(activity.bookmarkAdapter);
		} else {
			activity.bookmarkAdapter.notifyDataSetChanged();
		}
	}
}

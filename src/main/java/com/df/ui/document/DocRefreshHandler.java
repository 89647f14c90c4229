package com.df.ui.document;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows a finished load of a folder's documents, then any error or the offline hint.
 */
class DocRefreshHandler extends Handler {

	private final FolderDocListActivity activity;

	DocRefreshHandler(FolderDocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMessage != null) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.loadState == 1) {
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
			activity.loadState = 0;
		}
	}
}

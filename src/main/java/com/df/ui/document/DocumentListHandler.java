package com.df.ui.document;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows a finished load of the document centre: a load from the start (message 0) lists the
 * fetched folders and documents afresh, a load-more (1) adds them below; then any error or the
 * offline hint.
 */
class DocumentListHandler extends Handler {

	private final DocumentListActivity activity;

	DocumentListHandler(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		if (msg.what == 0) {
			activity.folderList.clear();
		}
		activity.folderList.addAll(activity.fetchedFolders);
		activity.folderList.addAll(activity.docList);
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		if (activity.errorMsg != null) {
			ToastUtil.show(activity, activity.errorMsg);
			activity.errorMsg = null;
		} else if (activity.offlineFlag == 1) {
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
			activity.offlineFlag = 0;
		}
	}
}

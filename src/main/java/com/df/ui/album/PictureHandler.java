package com.df.ui.album;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows a finished load of the album's pictures, then any error or the offline hint.
 */
class PictureHandler extends Handler {

	private final PictureListActivity activity;

	PictureHandler(PictureListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		activity.pullRefreshGrid.onRefreshComplete();
		if (activity.errorMessage != null) {
			ToastUtil.show(activity, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.offlineFlag == 1) {
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
			activity.offlineFlag = 0;
		}
	}
}

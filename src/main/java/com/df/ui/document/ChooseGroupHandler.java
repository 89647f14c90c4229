package com.df.ui.document;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows a finished load of my groups; after the first one the list also loads more at its end.
 * Then any error, the offline hint or the end of the list.
 */
class ChooseGroupHandler extends Handler {

	private final ChooseMulGroupActivity activity;

	ChooseGroupHandler(ChooseMulGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.adapter.setData(activity.groupInfos);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadComplete();
		activity.loadMoreText.setText(activity.groupInfos.size() + "/" + ChooseMulGroupActivity.totalCount);
		if (msg.what == 0) {
			ChooseMulGroupActivity.setLoadMoreListener(activity);
		}
		if (activity.errorMsg != null) {
			ToastUtil.show(activity, activity.errorMsg);
			activity.errorMsg = null;
		} else if (activity.retryFlag == 1) {
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
			activity.retryFlag = 0;
		} else if (activity.noDataFlag == 1) {
			ToastUtil.show(activity, "没有更多群组了");
			activity.noDataFlag = 0;
		}
	}
}

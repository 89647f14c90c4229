package com.df.ui.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows on the position picker what a load (LoadPositionsRunnable) put in its list, or the error.
 */
class PositionListHandler extends Handler {

	private final ActPositionSelect select;

	PositionListHandler(ActPositionSelect select) {
		super(Looper.getMainLooper());
		this.select = select;
	}

	@Override
	public void handleMessage(Message msg) {
		select.loadingLayout.setVisibility(View.GONE);
		select.adapter.notifyDataSetChanged();
		select.listView.onRefreshComplete();
		select.listView.onLoadComplete();
		if (select.errorMsg != null && !"".equals(select.errorMsg)) {
			ToastUtil.show(select, select.errorMsg);
		}
		ActPositionSelect.resetLoadState(select);
	}
}

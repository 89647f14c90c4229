package com.df.ui.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.df.ui.util.ToastUtil;

/**
 * Shows on 外勤位置 what a load (LoadPositionsTask) found: the list, the server's error, or that the
 * next page needs the network. The next load is a reload again unless a listener says otherwise.
 */
class PositionHandler extends Handler {

	private final ActCheckMyPosition screen;

	PositionHandler(ActCheckMyPosition screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		screen.loadingView.setVisibility(View.GONE);
		screen.adapter.setItems(screen.items);
		screen.listView.onRefreshComplete();
		screen.listView.onLoadComplete();
		if (screen.errorMessage != null && !"".equals(screen.errorMessage)) {
			ToastUtil.show(screen, screen.errorMessage);
		}
		if (screen.offlineFlag == 1) {
			ToastUtil.show(screen, "网络连接异常，请检查网络配置");
		}
		screen.loadState = 0;
	}
}

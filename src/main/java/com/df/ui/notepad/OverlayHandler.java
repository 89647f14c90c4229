package com.df.ui.notepad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.df.bg.db.dao.StaffInfoDao;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ToastUtil;

/**
 * Shows what LoadStaffTask loaded: the rows, the letter index (first letter of each name's pinyin
 * to its first row) and any error.
 */
class OverlayHandler extends Handler {

	private final ShareStaffAdrBookListActivity activity;

	OverlayHandler(ShareStaffAdrBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.adapter.setStaffs(activity.staffList);
		ShareStaffAdrBookListActivity.letterIndexMap.clear();
		int headers = activity.listView.getHeaderViewsCount();
		for (int i = 0; i < activity.staffList.size(); i++) {
			String code = StaffInfoDao.pinyin(((StaffInfo) activity.staffList.get(i)).getName());
			String letter = code.length() > 0 && Character.isLetter(code.charAt(0)) ? code.substring(0, 1).toUpperCase() : "#";
			if (!ShareStaffAdrBookListActivity.letterIndexMap.containsKey(letter)) {
				ShareStaffAdrBookListActivity.letterIndexMap.put(letter, i + headers);
			}
		}
		activity.footerMessage.setVisibility(activity.staffList.isEmpty() ? View.VISIBLE : View.GONE);
		if (activity.errorMessage != null) {
			ToastUtil.show(activity.context, activity.errorMessage);
			activity.errorMessage = null;
		} else if (activity.errorState == 1) {
			ToastUtil.show(activity.context, "网络连接异常，请检查网络配置");
		}
		activity.dataLoaded = true;
	}
}

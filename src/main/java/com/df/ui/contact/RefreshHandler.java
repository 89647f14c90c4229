package com.df.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calretor.office.R;
import com.df.ui.util.ToastUtil;

/**
 * Shows the directory's loading row (message 0) and the loaded colleagues (message 1): the list,
 * the count, and why the server could not be asked. After a load the list is kept until the
 * fragment resumes or the user searches or loads again.
 */
class RefreshHandler extends Handler {

	private final StaffAllListFragment fragment;

	RefreshHandler(StaffAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (msg.what == 0) {
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.listView.onLoadComplete();
		fragment.adapter.setList(fragment.staffList);
		fragment.allStaffText.setText(fragment.staffCount + "位联系人");
		if (fragment.networkError == 1) {
			ToastUtil.show(fragment.context, R.string.networkstatus_false);
			fragment.networkError = 0;
		} else if (fragment.loadError != null && fragment.loadError.length() > 0) {
			ToastUtil.show(fragment.context, fragment.loadError);
			fragment.loadError = null;
		}
		fragment.refreshFlag = 1;
	}
}

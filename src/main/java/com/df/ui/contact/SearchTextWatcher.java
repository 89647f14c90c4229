package com.df.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of the business unit list (searches the units kept locally) or of the colleague
 * directory (loads the colleagues again, then searches them).
 */
class SearchTextWatcher implements TextWatcher {

	private ActStaffContactList corpList;
	private StaffAllListFragment staffList;

	SearchTextWatcher(ActStaffContactList activity) {
		this.corpList = activity;
	}

	SearchTextWatcher(StaffAllListFragment fragment) {
		this.staffList = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (corpList != null) {
			corpList.searchKeyword = s.toString();
			corpList.executor.submit(new Runnable() {
				@Override
				public void run() {
					corpList.staffList = corpList.queryFirstPage();
					corpList.handler.sendEmptyMessage(ContactListHandler.SHOW);
				}
			});
		} else {
			staffList.searchKeyword = s.toString();
			StaffAllListFragment.resetRefreshFlag(staffList);
			staffList.executor.submit(new LoadTask(staffList));
		}
	}
}

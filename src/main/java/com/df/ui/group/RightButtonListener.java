package com.df.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.df.bg.view.model.GroupApply;
import com.df.ui.util.UserSession;

/**
 * The administrator's button of the request list: agrees to every waiting request, once asked.
 */
class RightButtonListener implements View.OnClickListener {

	private final ActGroupApplyList activity;

	RightButtonListener(ActGroupApplyList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UserSession.getAdminFlag() != 1 || activity.applyList.isEmpty() || activity.adapter == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定同意全部申请吗?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (Object o : activity.applyList) {
							activity.adapter.handle(((GroupApply) o).getId(), true);
						}
					}
				}).setNegativeButton("取消", null).create().show();
	}
}

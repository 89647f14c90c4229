package com.df.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * A group tapped in the list of all groups (row 0 is the refresh header): a group I am in opens
 * its details; for another group I am asked whether to join it. A group anyone may join takes me
 * at once, otherwise the request waits for the owner; the list then loads again.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final ActGroupInfoAllList activity;

	ItemClickListener(ActGroupInfoAllList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.groupList.size()) {
			return;
		}
		final GroupInfo group = (GroupInfo) activity.groupList.get(position - 1);
		if (group.getType() == 1) {
			Intent intent = new Intent(activity, ActGroupDetail.class);
			intent.putExtra("id", group.getId());
			activity.startActivityForResult(intent, 100);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定申请加入该群组吗?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
								return GroupRequest.applyJoin(UserSession.getToken(), group.getId());
							}

							@Override
							protected void onPostExecute(String result) {
								if (ResponseChecker.isSuccess(result)) {
									ToastUtil.show(activity, ResponseChecker.getInt(result, "joined") == 1 ? "已加入该群组"
											: "申请已提交，请等待群主审核");
									if (!activity.executor.isShutdown()) {
										activity.executor.submit(new LoadGroupsRunnable(activity));
									}
								} else {
									ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
								}
							}
						}.execute();
					}
				}).setNegativeButton("取消", null).create().show();
	}
}

package com.df.ui.group;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupApply;
import com.df.ui.contact.ListRow;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * Requests to join a group: the applicant, the group and when; 同意 lets the applicant in, 拒绝
 * turns the request down. Either way the list loads again.
 */
class ApplyAdapter extends BaseListAdapter {

	private final ActGroupApplyList activity;

	ApplyAdapter(ActGroupApplyList activity, List applies) {
		super(activity, applies);
		this.activity = activity;
	}

	void setList(List applies) {
		items = applies;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupApply apply = (GroupApply) items.get(position);
		String name = apply.getCategory() == null ? "" : apply.getCategory().getName();
		String picture = apply.getCategory() == null || apply.getCategory().getFaceUrl() == null ? ""
				: apply.getCategory().getFaceUrl();
		View row = ListRow.bind(context, convertView, picture, name, "申请加入 " + apply.getName(), apply.getDescription());
		ListRow.action(row, 1, "同意", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handle(apply.getId(), true);
			}
		});
		ListRow.action(row, 2, "拒绝", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handle(apply.getId(), false);
			}
		});
		return row;
	}

	void handle(final int applyId, final boolean agree) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return GroupRequest.handleApply(UserSession.getToken(), applyId, agree);
			}

			@Override
			protected void onPostExecute(String result) {
				if (ResponseChecker.isSuccess(result)) {
					ToastUtil.show(activity, agree ? "已同意" : "已拒绝");
				} else {
					ToastUtil.show(activity, ResponseChecker.getErrorMessage(activity, result));
				}
				if (!activity.executor.isShutdown()) {
					activity.executor.submit(new LoadApplyRunnable(activity));
				}
			}
		}.execute();
	}
}

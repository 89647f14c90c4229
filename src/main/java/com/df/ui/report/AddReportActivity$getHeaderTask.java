package com.df.ui.report;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import com.df.bg.api.impl.HeaderApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.HeaderParser;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ToastUtil;

/**
 * 获取头部信息
 */
class AddReportActivity$getHeaderTask extends AsyncTask {

	final AddReportActivity activity;

	private AddReportActivity$getHeaderTask(AddReportActivity addReportActivity) {
		activity = addReportActivity;
	}

	@Override
	protected void onPostExecute(Object o) {
		String r = (String) o;
		super.onPostExecute(r);
		if (ResponseChecker.getInstance().isSuccess(r)) {
			List headers = HeaderParser.parse(r);
			StaffInfo staffInfo = (headers == null || headers.isEmpty()) ? null : (StaffInfo) headers.get(0);
			if (staffInfo != null) {
				activity.toId = staffInfo.getStaffId();
				activity.toName = staffInfo.getStaffName();
				activity.mainText.setText(activity.toName);
			}
		} else {
			String err = ResponseChecker.getInstance().getErrorMessage(activity.context, r);
			ToastUtil.show(activity.context, err);
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		HeaderApi ha = HeaderApi.getInstance();
		Context context = activity.context;
		return ha.getHeader(AddReportActivity.userSession.getAccessToken(), AddReportActivity.userSession.getUserId());
	}

	AddReportActivity$getHeaderTask(AddReportActivity addReportActivity, byte byte0) {
		this(addReportActivity);
	}
}

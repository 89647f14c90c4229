package com.df.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.df.bg.api.impl.ReportApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.ReportParser;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 获取一条汇报
 */
class AddReportActivity$getOneReportTask extends AsyncTask {

	final AddReportActivity activity;

	private AddReportActivity$getOneReportTask(AddReportActivity addReportActivity) {
		activity = addReportActivity;
	}

	@Override
	protected void onPostExecute(Object o) {
		String r = (String) o;
		super.onPostExecute(r);
		if (ResponseChecker.getInstance().isSuccess(r)) {
			LinkedList list = ReportParser.parseReports(r);
			if (list != null && list.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(activity.context, ReportFragmentActivity.class);
				intent.putExtra("update", 1); // 刷新标识符
				intent.putExtra("currentpos", 0);
				activity.startActivity(intent);
				ToastUtil.showRes(activity.context, R.string.addsuccess);
				activity.setResult(-1, intent); // 返回到"草稿箱"
				activity.finish();
			}
		} else {
			String err = ResponseChecker.getInstance().getErrorMessage(activity.context, r);
			ToastUtil.show(activity.context, err);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		ReportApi ra = ReportApi.getInstance();
		Context context = activity.context;
		return ra.getReport(AddReportActivity.userSession.getAccessToken(), ((Integer) params[0]).intValue());
	}

	AddReportActivity$getOneReportTask(AddReportActivity addReportActivity, byte byte0) {
		this(addReportActivity);
	}
}

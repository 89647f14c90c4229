package com.df.ui.report;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.df.bg.api.impl.ReportApi;
import com.df.bg.api.ReportOperationApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

/**
 * 保存
 */
class AddReportActivity$SaveTask extends AsyncTask {

	private Dialog dialog;
	final AddReportActivity activity;

	private AddReportActivity$SaveTask(AddReportActivity addReportActivity) {
		activity = addReportActivity;
	}

	/**
	 * 记录状态到服务器
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		ReportApi.getInstance();
		Context context = activity.context;
		String token = AddReportActivity.userSession.getAccessToken();
		String title = activity.reportInfo.getContent();
		int typeId = activity.reportTypeId;
		String html = activity.reportInfo.getCreateTime();
		int toId = activity.reportInfo.getAmount();
		String.valueOf(10001);
		ReportOperationApi roa = ReportOperationApi.getInstance();
		String result = roa.addReport(token, title, typeId, html, toId);
		return result;
	}

	@Override
	protected void onPostExecute(Object o) {
		String r = (String) o;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		if (ResponseChecker.getInstance().isSuccess(r)) {
			int reportId = ResponseChecker.getInstance().getInt(r, "reportid");
			// 根据reportId获取之前保存的日志对象
			new AddReportActivity$getOneReportTask(activity, (byte) 0).execute(new Integer[] { Integer.valueOf(reportId) });
		} else {
			String err = ResponseChecker.getInstance().getErrorMessage(activity.context, r);
			ToastUtil.show(activity.context, err);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog().create(activity.context);
		dialog.show();
	}

	AddReportActivity$SaveTask(AddReportActivity addReportActivity, byte byte0) {
		this(addReportActivity);
	}
}

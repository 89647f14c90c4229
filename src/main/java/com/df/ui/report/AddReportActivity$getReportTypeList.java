package com.df.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.df.bg.api.impl.ReportApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.view.model.ReportInfo;
import com.df.ui.util.ToastUtil;

/**
 * 获取全部类型
 */
class AddReportActivity$getReportTypeList extends AsyncTask {

	final AddReportActivity activity;

	private AddReportActivity$getReportTypeList(AddReportActivity addReportActivity) {
		activity = addReportActivity;
	}

	@Override
	protected void onPostExecute(Object o) {
		String r = (String) o;

		if (ResponseChecker.getInstance().isSuccess(r)) {
			activity.typeList = ReportParser.parseTypes(r);
			if (activity.typeList != null && activity.typeList.size() > 0) {
				activity.itemNames = new String[activity.typeList.size()];
				for (int i = 0; i < activity.typeList.size(); i++) {
					ReportInfo ri = (ReportInfo) activity.typeList.get(i);
					activity.itemNames[i] = ri.getTitle();
				}
				(new AlertDialog.Builder(activity.context)).setTitle("\u8BF7\u9009\u62E9\u6C47\u62A5\u7C7B\u578B:").setItems(activity.itemNames, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int pos) {
						activity.reportTypeId = ((ReportInfo) activity.typeList.get(pos)).getState(); // 类型ID
						activity.typeView.setText(activity.itemNames[pos]);
					}
				}).show();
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
		return ra.getReportTypes(AddReportActivity.userSession.getAccessToken());
	}

	AddReportActivity$getReportTypeList(AddReportActivity addReportActivity, byte byte0) {
		this(addReportActivity);
	}
}

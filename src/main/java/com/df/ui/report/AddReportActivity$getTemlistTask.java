package com.df.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.df.bg.api.impl.ReportApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.view.model.TemplateInfo;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ToastUtil;

/**
 * 获取模版列表
 */
class AddReportActivity$getTemlistTask extends AsyncTask {

	final AddReportActivity activity;

	private AddReportActivity$getTemlistTask(AddReportActivity addReportActivity) {
		activity = addReportActivity;
	}

	@Override
	protected void onPostExecute(Object o) {
		String r = (String) o;
		super.onPostExecute(r);
		if (ResponseChecker.getInstance().isSuccess(r)) {
			activity.templateList = ReportParser.parseTemplates(r);
			if (activity.templateList != null && activity.templateList.size() > 0) {
				activity.itemNames = new String[activity.templateList.size()];
				for (int i = 0; i < activity.templateList.size(); i++) {
					TemplateInfo ti = (TemplateInfo) activity.templateList.get(i);
					activity.itemNames[i] = ti.getName();
				}
				(new AlertDialog.Builder(activity.context)).setTitle("\u8BF7\u9009\u62E9\u6C47\u62A5\u6A21\u7248:").setItems(activity.itemNames, new DialogInterface.OnClickListener() {

					/**
					 * setContentHtmlAndroid
					 */
					public void onClick(DialogInterface dialog, int pos) {
						// 对webView赋值
						activity.titleEdit.setText(((TemplateInfo) activity.templateList.get(pos)).getTitle());
						activity.templateView.setText(((TemplateInfo) activity.templateList.get(pos)).getName());
						String tempContent = HtmlUtil.format(((TemplateInfo) activity.templateList.get(pos)).getContent());
						String appendH5 = "javascript:setContentHtmlAndroid('" + tempContent + "')"; // 参数内传递时候，要用单引号
						activity.webView.loadUrl(appendH5);
						// 输入焦点
						activity.webView.setFocusable(true);
						activity.webView.requestFocus();
						activity.webView.requestFocusFromTouch();
						activity.webView.setOnTouchListener(new View.OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								default:
									break;

								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_UP:
									v.requestFocus();
									v.requestFocusFromTouch();
									break;
								}
								return false;
							}
						});
					}
				}).show();
			} else {
				Toast.makeText(activity.context, "\u8BF7\u5148\u8054\u7CFB\u7BA1\u7406\u5458\u8BBE\u7F6E\u6C47\u62A5\u6A21\u7248!", Toast.LENGTH_SHORT).show();
			}
		} else {
			String err = ResponseChecker.getInstance().getErrorMessage(activity.context, r);
			ToastUtil.show(activity.context, "\u83B7\u53D6\u6A21\u7248\u5217\u8868\u5931\u8D25," + err);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		ReportApi ra = ReportApi.getInstance();
		Context context = activity.context;
		return ra.getTemplates(AddReportActivity.userSession.getAccessToken(), (Integer) params[0]);
	}

	AddReportActivity$getTemlistTask(AddReportActivity addReportActivity, byte byte0) {
		this(addReportActivity);
	}
}

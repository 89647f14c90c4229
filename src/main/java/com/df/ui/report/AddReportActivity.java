/*
 * Builds the "new report" screen: a title field, a type picker, a template picker, a recipient
 * picker and a WebView-based HTML editor loaded from a remote page with the session access token.
 * Nested AsyncTasks fetch the default recipient, the type list and the templates, and each writes
 * its result back into this activity's fields. Submitting validates the title, type and recipient,
 * then asks the page script for its HTML. The page returns it through getHtml, which starts
 * SaveTask. SaveTask then chains into getOneReportTask, which only navigates back to the report
 * list once the saved report can be read back.
 */
package com.df.ui.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.api.ReportOperationApi;
import com.df.bg.api.impl.HeaderApi;
import com.df.bg.api.impl.ReportApi;
import com.df.bg.view.model.ReportInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TemplateInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.parser.HeaderParser;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 新增汇报
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AddReportActivity extends SwipeBackActivity implements OnClickListener {

	private View headBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	EditText titleEdit; // 汇报标题
	WebView webView;
	/**
	 * Last HTML handed over by the editor page through getHtml; stays empty until the page calls
	 * back.
	 */
	private String html = ""; // 编辑器文本
	TextView typeView; // 类型
	TextView templateView; // 模板
	private RelativeLayout typeLayout;
	private RelativeLayout templateLayout;
	private RelativeLayout mainLayout;
	/**
	 * Zero until a type is picked in the type dialog; the submit and template actions both refuse
	 * to proceed while it is zero or less.
	 */
	int reportTypeId; // 汇报类型ID
	/**
	 * Shared by the type and template dialogs, so it always holds the labels of whichever list was
	 * loaded most recently.
	 */
	String[] itemNames; // 按钮点选内容(公用)
	List templateList = new LinkedList(); // 汇报模板
	LinkedList typeList = new LinkedList();
	Context context;
	TextView mainText;
	/**
	 * Rebuilt on every submit click; it carries the title in content, the recipient id in amount,
	 * the type id in state and the editor HTML in createTime, which SaveTask reads back out.
	 */
	ReportInfo reportInfo; // 汇报信息实例
	/**
	 * Zero means no recipient yet; it is set either by getHeaderTask's default or by the picker
	 * result in onActivityResult.
	 */
	int toId; // 汇报对象id
	String toName; // 汇报对象姓名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addreport);
		context = this;
		// 头部控件
		headBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) headBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) headBar
				.findViewById(R.id.linear_btn_right);
		titleView = (TextView) headBar.findViewById(R.id.top_title);
		titleView.setText(R.string.add_report_title); // 修改头部标题
		// 汇报标题、主送人、类型、模板、内容
		titleEdit = (EditText) findViewById(R.id.rep_et_title);
		templateView = (TextView) findViewById(R.id.tv_content_tem);
		typeView = (TextView) findViewById(R.id.tv_content_type);
		typeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_type);
		templateLayout = (RelativeLayout) findViewById(R.id.relativeLayout_tem);

		mainText = (TextView) findViewById(R.id.rep_tv_mian);
		webView = (WebView) findViewById(R.id.webview);
		mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout_main);
		// 添加监听
		typeLayout.setOnClickListener(this);
		templateLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// 加载头部信息
		new getHeaderTask(this).execute();
		// 加载编辑器
		webView = (WebView) findViewById(R.id.webview);
		// Exposes this activity to page script under the name bgapp, so script can call the
		// @JavascriptInterface method getHtml.
		webView.addJavascriptInterface(this, "bgapp");
		WebSettings webSetting = webView.getSettings();
		// 允许使用js脚本，如输入<button onclick='bgapp.call('executeMethod')'>text</button>
		webSetting.setJavaScriptEnabled(true);
		String urlPre = "https://api.reports.example/editor/add";
		// Appends the token as a query parameter, for example an editor URL plus
		// "?access_token=abc".
		urlPre = buildUrl(urlPre, userSession.getAccessToken());
		webView.loadUrl(urlPre);
		webView.setFocusable(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// Returning false lets the WebView still handle the touch itself; the listener only forces
		// focus on press and release so the editor can take keyboard input.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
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

	/** 补充url 字符串 地址 */
	static private String buildUrl(String url, String access_token) {

		// Only the access token goes into the map, so the query string has at most one pair; each
		// kept pair is written as key=value& and the last character is dropped afterwards.
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", access_token);
		final StringBuilder sb = new StringBuilder(url);
		if (!params.isEmpty()) {
			sb.append("?");

			Set<Map.Entry<String, String>> entries = params.entrySet();
			try {
				for (Map.Entry<String, String> entry : entries) {
					// A token that encodes to "" or "0" is skipped, leaving just the "?", which
					// the deletion below then removes, so the bare URL is returned.
					if ("".equals(URLEncoder.encode((entry.getValue()), "utf-8")) || "0".equals(URLEncoder.encode((entry.getValue()), "utf-8")))
						continue;
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode((entry.getValue()), "utf-8")).append("&");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removes either the trailing "&" after the last pair or the lone "?" when every pair
			// was skipped; it also runs when encoding threw and was caught.
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/** 用于获取html */
	@SuppressWarnings("ucd")
	@JavascriptInterface
	public void getHtml(String str) {
		// Stored even when empty, but saving only starts for non-empty HTML; reportInfo is the
		// instance built by the submit click just before the page was asked for its content.
		html = str;
		if (html != null && !"".equals(html)) {
			reportInfo.setCreateTime(html);
			new SaveTask(this).execute(reportInfo);
		}
	}

	/**
	 * 返回头部选人和参阅人结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code used when the recipient picker is started from onClick; other
		// codes are ignored.
		switch (requestCode) {
		case 101:
			// Only result code 20 carries a picked recipient; the id defaults to 0 when missing,
			// which submit treats as "no recipient".
			if (20 == resultCode) { // 头部选人
				// 数据
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					toId = bundle.getInt("toid", 0);
					toName = bundle.getString("tosName");
					mainText.setText(bundle.getString("tosName"));
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			// The left header button reuses the back-key handling so both paths return to the
			// report list the same way.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			break;
		case R.id.linear_btn_right: // 提交汇报---》草稿箱 status--》No
			// Validation order is title, then type, then recipient; the first failure shows a
			// toast and breaks out before the page script is called.
			reportInfo = new ReportInfo();
			String reportTitle = titleEdit.getText().toString();
			if (reportTitle != null && !"".equals(reportTitle)) {
				reportInfo.setContent(reportTitle);
			} else { // 汇报标题不能为空
				Toast.makeText(context, R.string.report_title_not_null, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (reportTypeId <= 0) {
				Toast.makeText(context, "请先选择类型", Toast.LENGTH_SHORT).show();
				break;
			}
			if (toId == 0 || toName == null) {
				Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show();
				break;
			}
			// Once validation passes, the script function getContentHtmlAndroid is invoked in the
			// page, and saving waits for getHtml instead of happening here.
			reportInfo.setAmount(toId);
			reportInfo.setState(reportTypeId);
			// 通过javascript调用H5并获取返回值
			webView.loadUrl("javascript:getContentHtmlAndroid()");
			break;
		case R.id.relativeLayout_type:
			new getReportTypeList(this).execute();
			break;
		case R.id.relativeLayout_tem: // 选择模版
			// Templates are fetched per type, so the type id is passed to the task and the picker
			// is blocked until a type is chosen.
			if (reportTypeId > 0) {
				new getTemlistTask(this).execute(reportTypeId);
			} else {
				Toast.makeText(context, "请先选择类型", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relativeLayout_main: // 添加主送人
			// classSn tells the picker which screen is asking; the result returns through
			// onActivityResult with code 101.
			Bundle bundle = new Bundle();
			bundle.putString("classSn", "AddReport");
			Intent intent = new Intent();
			intent.setClass(context, HeadAdrBookListActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check stops a held back key from starting the list screen more than
		// once; currentpos 1 selects the list's second position.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("currentpos", 1);
			intent.setClass(context, ReportFragmentActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 获取头部信息
	 */
	static class getHeaderTask extends AsyncTask {

		/**
		 * Tasks are static classes that hold the activity explicitly and read and write its fields
		 * from onPostExecute.
		 */
		final AddReportActivity activity;

		private getHeaderTask(AddReportActivity addReportActivity) {
			activity = addReportActivity;
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			super.onPostExecute(response);
			if (ResponseChecker.getInstance().isSuccess(response)) {
				List headers = HeaderParser.parse(response);
				// Only the first header entry is used as the default recipient; an empty or null
				// parse leaves toId and toName unchanged.
				StaffInfo staffInfo = (headers == null || headers.isEmpty()) ? null : (StaffInfo) headers.get(0);
				if (staffInfo != null) {
					activity.toId = staffInfo.getStaffId();
					activity.toName = staffInfo.getStaffName();
					activity.mainText.setText(activity.toName);
				}
			} else {
				String err = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context, err);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			HeaderApi ha = HeaderApi.getInstance();
			return ha.getHeader(AddReportActivity.userSession.getAccessToken(), AddReportActivity.userSession.getUserId());
		}
	}

	/**
	 * 保存
	 */
	static class SaveTask extends AsyncTask {

		/**
		 * Created in onPreExecute and cancelled in onPostExecute, so the loading dialog covers
		 * exactly the network call.
		 */
		private Dialog dialog;
		final AddReportActivity activity;

		private SaveTask(AddReportActivity addReportActivity) {
			activity = addReportActivity;
		}

		/**
		 * 记录状态到服务器
		 */
		@Override
		protected Object doInBackground(Object... params) {
			// All values are read from the activity at background time; the HTML comes from
			// createTime, where getHtml stored it.
			String token = AddReportActivity.userSession.getAccessToken();
			String title = activity.reportInfo.getContent();
			int typeId = activity.reportTypeId;
			String html = activity.reportInfo.getCreateTime();
			int toId = activity.reportInfo.getAmount();
			ReportOperationApi roa = ReportOperationApi.getInstance();
			return roa.addReport(token, title, typeId, html, toId);
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
			if (ResponseChecker.getInstance().isSuccess(response)) {
				// The new report's id from the save response is used to fetch that report again
				// before leaving the screen.
				int reportId = ResponseChecker.getInstance().getInt(response, "reportid");
				// 根据reportId获取之前保存的日志对象
				new getOneReportTask(activity).execute(new Integer[] { Integer.valueOf(reportId) });
			} else {
				String err = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context, err);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog opens on the UI thread before doInBackground starts.
			dialog = new LoadingDialog().create(activity.context);
			dialog.show();
		}
	}

	/**
	 * 获取一条汇报
	 */
	static class getOneReportTask extends AsyncTask {

		final AddReportActivity activity;

		private getOneReportTask(AddReportActivity addReportActivity) {
			activity = addReportActivity;
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			super.onPostExecute(response);
			if (ResponseChecker.getInstance().isSuccess(response)) {
				LinkedList list = ReportParser.parseReports(response);
				// An empty parse result does nothing at all: no navigation and no message, so the
				// user stays on the form.
				if (list != null && list.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(activity.context, ReportFragmentActivity.class);
					// update 1 marks the list for a refresh and currentpos 0 selects its first
					// position, unlike the back path, which passes 1.
					intent.putExtra("update", 1); // 刷新标识符
					intent.putExtra("currentpos", 0);
					activity.startActivity(intent);
					ToastUtil.showRes(activity.context, R.string.addsuccess);
					// The result is set after startActivity and before finish, so any caller
					// waiting on this screen also receives the intent.
					activity.setResult(RESULT_OK, intent); // 返回到"草稿箱"
					activity.finish();
				}
			} else {
				String err = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context, err);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			ReportApi ra = ReportApi.getInstance();
			return ra.getReport(AddReportActivity.userSession.getAccessToken(), ((Integer) params[0]).intValue());
		}
	}

	/**
	 * 获取全部类型
	 */
	static class getReportTypeList extends AsyncTask {

		final AddReportActivity activity;

		private getReportTypeList(AddReportActivity addReportActivity) {
			activity = addReportActivity;
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;

			if (ResponseChecker.getInstance().isSuccess(response)) {
				activity.typeList = ReportParser.parseTypes(response);
				if (activity.typeList != null && activity.typeList.size() > 0) {
					// Labels are built in list order, so the dialog index `which` maps straight
					// back to the same typeList position.
					activity.itemNames = new String[activity.typeList.size()];
					for (int i = 0; i < activity.typeList.size(); i++) {
						ReportInfo ri = (ReportInfo) activity.typeList.get(i);
						activity.itemNames[i] = ri.getTitle();
					}
					(new AlertDialog.Builder(activity.context)).setTitle("\u8BF7\u9009\u62E9\u6C47\u62A5\u7C7B\u578B:").setItems(activity.itemNames, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// A type's id is carried in its state field.
							activity.reportTypeId = ((ReportInfo) activity.typeList.get(which)).getState(); // 类型ID
							activity.typeView.setText(activity.itemNames[which]);
						}
					}).show();
				}
			} else {
				String err = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context, err);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			ReportApi ra = ReportApi.getInstance();
			return ra.getReportTypes(AddReportActivity.userSession.getAccessToken());
		}
	}

	/**
	 * 获取模版列表
	 */
	static class getTemlistTask extends AsyncTask {

		final AddReportActivity activity;

		private getTemlistTask(AddReportActivity addReportActivity) {
			activity = addReportActivity;
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			super.onPostExecute(response);
			if (ResponseChecker.getInstance().isSuccess(response)) {
				// Replaces the previous template list, which the dialog click handler below
				// indexes by position.
				activity.templateList = ReportParser.parseTemplates(response);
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
						public void onClick(DialogInterface dialog, int which) {
							// 对webView赋值
							activity.titleEdit.setText(((TemplateInfo) activity.templateList.get(which)).getTitle());
							// One pick fills three places: the title field, the template label and
							// the editor body.
							activity.templateView.setText(((TemplateInfo) activity.templateList.get(which)).getName());
							// The content is passed through HtmlUtil.format before being spliced
							// into a single-quoted JavaScript string argument inside a javascript:
							// URL.
							String tempContent = HtmlUtil.format(((TemplateInfo) activity.templateList.get(which)).getContent());
							String appendH5 = "javascript:setContentHtmlAndroid('" + tempContent + "')"; // 参数内传递时候，要用单引号
							activity.webView.loadUrl(appendH5);
							// 输入焦点
							activity.webView.setFocusable(true);
							activity.webView.requestFocus();
							activity.webView.requestFocusFromTouch();
							// The same focus-on-touch listener as in onCreate is attached again
							// after the content is replaced.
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
					// A successful response with no templates shows a fixed toast instead of an
					// empty dialog.
					Toast.makeText(activity.context, "\u8BF7\u5148\u8054\u7CFB\u7BA1\u7406\u5458\u8BBE\u7F6E\u6C47\u62A5\u6A21\u7248!", Toast.LENGTH_SHORT).show();
				}
			} else {
				String err = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				// On failure, the server's error message is appended to a fixed prefix.
				ToastUtil.show(activity.context, "\u83B7\u53D6\u6A21\u7248\u5217\u8868\u5931\u8D25," + err);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			ReportApi ra = ReportApi.getInstance();
			// The Integer type id passed to execute is unboxed only by the API call; no range
			// check happens here.
			return ra.getTemplates(AddReportActivity.userSession.getAccessToken(), (Integer) params[0]);
		}
	}
}

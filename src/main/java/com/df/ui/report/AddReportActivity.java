package com.df.ui.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.df.bg.view.model.ReportInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.HeadAdrBookListActivity;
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
	private String html = ""; // 编辑器文本
	TextView typeView; // 类型
	TextView templateView; // 模板
	private RelativeLayout typeLayout;
	private RelativeLayout templateLayout;
	private RelativeLayout mainLayout;
	int reportTypeId; // 汇报类型ID
	String[] itemNames; // 按钮点选内容(公用)
	List templateList = new LinkedList(); // 汇报模板
	LinkedList typeList = new LinkedList();
	Context context;
	TextView mainText;
	ReportInfo reportInfo; // 汇报信息实例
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
		new AddReportActivity$getHeaderTask(this, (byte) 0).execute();
		// 加载编辑器
		webView = (WebView) findViewById(R.id.webview);
		webView.addJavascriptInterface(this, "bgapp");
		WebSettings webSetting = webView.getSettings();
		// 允许使用js脚本，如输入<button onclick='bgapp.call('executeMethod')'>text</button>
		webSetting.setJavaScriptEnabled(true);
		String urlPre = "https://api.reports.example/editor/add";
		urlPre = buildUrl(urlPre, userSession.getAccessToken());
		webView.loadUrl(urlPre);
		webView.setFocusable(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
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

		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", access_token);
		final StringBuilder sb = new StringBuilder(url);
		if (!params.isEmpty()) {
			sb.append("?");

			Set<Map.Entry<String, String>> entries = params.entrySet();
			try {
				for (Map.Entry<String, String> entry : entries) {
					if ("".equals(URLEncoder.encode((entry.getValue()), "utf-8")) || "0".equals(URLEncoder.encode((entry.getValue()), "utf-8")))
						continue;
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode((entry.getValue()), "utf-8")).append("&");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/** 用于获取html */
	@SuppressWarnings("ucd")
	@JavascriptInterface
	public void getHtml(String str) {
		html = str;
		if (html != null && !"".equals(html)) {
			reportInfo.setCreateTime(html);
			new AddReportActivity$SaveTask(this, (byte) 0).execute(reportInfo);
		}
	}

	/**
	 * 返回头部选人和参阅人结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
		switch (requestCode) {
		case 101:
			if (20 == resultCode) { // 头部选人
				// 数据
				Bundle bundle = datas.getExtras();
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
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			break;
		case R.id.linear_btn_right: // 提交汇报---》草稿箱 status--》No
			reportInfo = new ReportInfo();
			String reportTitle = titleEdit.getText().toString();
			if (reportTitle != null && !"".equals(reportTitle)) {
				reportInfo.setContent(reportTitle);
			} else { // 汇报标题不能为空
				Toast.makeText(context, R.string.report_title_not_null, 0)
						.show();
				break;
			}
			if (reportTypeId <= 0) {
				Toast.makeText(context, "请先选择类型", 0).show();
				break;
			}
			if (toId == 0 || toName == null) {
				Toast.makeText(context, R.string.select_head, 0).show();
				break;
			}
			reportInfo.setAmount(toId);
			reportInfo.setState(reportTypeId);
			// 通过javascript调用H5并获取返回值
			String url1 = "javascript:getContentHtmlAndroid()";
			webView.loadUrl(url1);
			break;
		case R.id.relativeLayout_type:
			new AddReportActivity$getReportTypeList(this, (byte) 0).execute();
			break;
		case R.id.relativeLayout_tem: // 选择模版
			if (reportTypeId > 0) {
				new AddReportActivity$getTemlistTask(this, (byte) 0).execute(reportTypeId);
			} else {
				Toast.makeText(context, "请先选择类型", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relativeLayout_main: // 添加主送人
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
}

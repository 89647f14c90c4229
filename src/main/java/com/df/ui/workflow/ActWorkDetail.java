/*
 * Shows one workflow item. onCreate reads the id and row index from the intent, binds the views,
 * then calls loadWorkDetail(0), which fills them from the WorkInfoCache copy and, when the network
 * is up, starts getOneInfoTask to fetch a fresh copy. That task either saves the fetched item and
 * redraws with loadWorkDetail(1), or removes the cache entry and finishes with result 13. The
 * top-right button opens a dialog whose choices start ActWorkOpt with an operation type, and
 * result 12 from it is passed on before this screen closes. The static context is shared with the
 * nested task and web client.
 */
package com.df.ui.workflow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.db.dao.WorkInfoCache;
import com.df.bg.net.api.NodeApi;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkListInfo;
import com.df.ui.trends.AccessoryAdapter;
import com.df.ui.trends.TrendAccessoryForListView;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class ActWorkDetail extends BaseActivity implements View.OnClickListener {

	// Static, so it keeps the poster of the last item drawn by any instance.
	private static StaffInfo workSummary = null;
	WorkListInfo workInfo;
	// Set in onCreate; the nested task reads it for cache calls and toasts.
	static Context context;
	// Operators parsed from the item's content; they decide whether the action button appears.
	public static LinkedList operatorList;
	// Approvers parsed from the item's title; reset in onCreate and replaced on each draw.
	private static LinkedList approverList;
	private LinkedList approvalRecords;
	private LinkedList accessoryItems;
	
	// Starts as the "id" extra and is then overwritten with the id of the loaded item.
	int workId;
	// Only passed back in the result 13 bundle when the item no longer exists on the server.
	int rowIndex;
	
	// top
	private View topBar;
	private LinearLayout linearBtnLeft;
	private LinearLayout linearBtnRight;
	private Button topRightButton;
	private TextView titleView;
	
	// FaceImage
	private ImageView faceImage;
	private TextView staffNameView;
	private TextView postTimeView;
	
	// content
	private TextView workNameView;      //标题
	private TextView workflowNameView;
	private TextView typeNameView;
	
	private TextView nodeNameView;
	private TextView approvalNameView; 	//批阅人
	private TextView statusView; 		//属性： 正在办理等;
	WebView webView;
	
	//附件
	private TrendAccessoryForListView accessoryListView; 
	//批阅记录
	private WorkflowApproForListView approvalListView;
	//附件父选项
	private LinearLayout accessoryContainer;
	
	//基本对话框、
	private AlertDialog dialog;
	private TextView checkView;
	private TextView passView;
	private TextView rejectView;
	private TextView rejectedView;
	private View lineCheck;
	private View linePass;
	private View lineReject;
	private View lineRejected;
	Bundle bundle;
	Intent intent;
	
	private DisplayImageOptions displayOptions = ImageOptions.options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workflow_detail);
		
		context = this;
		// getExtras() must return a bundle here; a missing "id" gives 0.
		this.workId = getIntent().getExtras().getInt("id", 0);
		this.rowIndex = getIntent().getExtras().getInt("rowindex", 0);
		approverList = new LinkedList<Object>();
		
		this.topBar = findViewById(R.id.home_top);
		this.linearBtnLeft = (LinearLayout) this.topBar.findViewById(R.id.linear_btn_left);
		this.linearBtnRight = (LinearLayout) this.topBar.findViewById(R.id.linear_btn_right);
		this.topRightButton = (Button) this.topBar.findViewById(R.id.top_btn_right);
		this.titleView = ((TextView) this.topBar.findViewById(R.id.top_title));
		titleView.setText("工作详情");
		this.linearBtnLeft.setOnClickListener(this);
		// Stays hidden until loadWorkDetail finds the current user among the operators of an item
		// in state 0.
		this.topRightButton.setVisibility(View.GONE);
		this.linearBtnRight.setOnClickListener(this);
		
		faceImage = (ImageView) findViewById(R.id.FaceImg);
		statusView = (TextView) findViewById(R.id.work_urstatus);
		staffNameView = (TextView) findViewById(R.id.tvstaffName);
		postTimeView = (TextView) findViewById(R.id.tvPostTime);
		workNameView = (TextView) findViewById(R.id.work_Workname);
		workflowNameView = (TextView) findViewById(R.id.work_Workflowname);
		typeNameView = (TextView) findViewById(R.id.work_typename);
		nodeNameView = (TextView) findViewById(R.id.work_nodename);
		approvalNameView = (TextView) findViewById(R.id.work_approvalname);
		webView = (WebView) findViewById(R.id.webview);
		approvalListView = (WorkflowApproForListView) findViewById(R.id.work_approvalList);
		
		accessoryListView = (TrendAccessoryForListView) findViewById(R.id.accessorylist);
		accessoryContainer = (LinearLayout) findViewById(R.id.linear_accessory);
		
		loadWorkDetail(0);
		
	}

	// Type 0 reads the cache and may start a network fetch. Any other value, which the task passes
	// as 1, only redraws from workInfo as the task set it, so a fetch never starts another fetch.
	final void loadWorkDetail(int type) {
		if (type == 0) {
			// init() is called before each WorkInfoCache access, here and in the task.
			WorkInfoCache.init();
			workInfo = WorkInfoCache.getWork(context, workId);
		}
		// Null when the cache has no entry for workId; then only the fetch below can fill the
		// screen.
		if (workInfo != null) {
			workSummary = workInfo.getUser();
			this.workId = workInfo.getId();
			int state = workInfo.getState();
			operatorList = StaffListParser.parse(workInfo.getContent());
			
			// Hidden first, so a redraw after a state change removes a button shown earlier.
			topRightButton.setVisibility(View.GONE);
			if (operatorList.size() > 0) {					
				for (Object staff : operatorList) {
					// The button shows if any operator's id matches the session user and the state
					// is 0; later matches repeat the same settings.
					if (((StaffInfo)staff).getId() == userSession.getId() && state == 0) {
						topRightButton.setVisibility(View.VISIBLE);
						topRightButton.setBackgroundResource(R.drawable.ic_detail_more);
					}
				}
			}
			imageLoader.displayImage(workSummary.getFaceUrl(), faceImage, displayOptions, null);
			staffNameView.setText(workSummary.getName());
			
			// A null or empty start time leaves the post time view as it was.
			String strTime = workInfo.getStartTime();
			if (strTime != null && !"".equals(strTime))
				postTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateFormatter.parse(strTime)));
			
			// A state outside 0 to 5 leaves the text empty and the background and color unchanged.
			String status = "";
			if (state == 0) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_cancel);
				statusView.setTextColor(Color.parseColor("#3997f3"));
				status = "正在办理";
			} else if (state == 1) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_zzbl);
				statusView.setTextColor(Color.parseColor("#269034"));
				status = "正常结束";
			} else if (state == 2) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_qzfinish);
				statusView.setTextColor(Color.parseColor("#f3ad39"));
				status = "强制结束";
			} else if (state == 3) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_finish);
				statusView.setTextColor(Color.parseColor("#888888"));
				status = "取消";
			} else if (state == 4) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_ych);
				statusView.setTextColor(Color.parseColor("#f85851"));
				status = "被驳回";
			} else if (state == 5) {
				statusView.setBackgroundResource(R.drawable.ic_workflow_qzfinish);
				statusView.setTextColor(Color.parseColor("#f3ad39"));
				status = "被撤回";
			}
			
			statusView.setText(status);
			
			workNameView.setText(workInfo.getName());
			workflowNameView.setText(workInfo.getEndTime());
			typeNameView.setText(workInfo.getCreateTime());
			
			// Names are joined with "、", so three approvers A, B and C show as "A、B、C"; an empty
			// list leaves approvaName null, which clears the view.
			approverList = StaffListParser.parse(workInfo.getTitle());
			String approvaName = null;
			if (approverList.size() > 0) {
				approvaName = ((StaffInfo) approverList.get(0)).getName();
				for (int i = 1; i < approverList.size(); i++) {
					approvaName = approvaName + "、" + ((StaffInfo) approverList.get(i)).getName();
				}
			}
			approvalNameView.setText(approvaName);
			// 审批记录
			String memo = workInfo.getAttachment();
			// A null attachment leaves the approval list as it was. An empty one hides it if
			// parsing yields no records.
			if (memo != null) {
				// This empty list is replaced at once by the parser's result.
				approvalRecords = new LinkedList<>();
				approvalRecords = ListParser.parseApprovals(memo);
				if (approvalRecords.size() > 0) {
					approvalListView.setVisibility(View.VISIBLE);
					AdapWorkflowApproval adapWorkflowApproval = new AdapWorkflowApproval(context, approvalRecords);
					approvalListView.setAdapter(adapWorkflowApproval);
					adapWorkflowApproval.notifyDataSetChanged();
				} else
					approvalListView.setVisibility(View.GONE);
			}
			
			// 附件
			memo = workInfo.getOwner();
			// A null or empty owner field leaves the accessory views untouched. An empty parsed
			// list hides only the list, not its container.
			if (memo != null && !"".equals(memo)) {
				accessoryItems = new LinkedList<Object>();
				accessoryItems = ListParser.parseAccessories(memo);
				if (accessoryItems.size() > 0) {
					accessoryContainer.setVisibility(View.VISIBLE);
					accessoryListView.setVisibility(View.VISIBLE);
					AccessoryAdapter adapter = new AccessoryAdapter(this, accessoryItems);
					accessoryListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else
					accessoryListView.setVisibility(View.GONE);
			}
			
			nodeNameView.setText(workInfo.getDepartment());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// Loads the local form page with the item id as a query parameter; myWebViewClient
			// then fills in the form once loading finishes.
			webView.loadUrl("file:///android_asset/html/workFlowContent.html?id=" + workInfo.getId());
			webView.setWebViewClient(new myWebViewClient(this));		
		}

		// Only the first load fetches. Without a network the cached copy is all that is shown.
		if (type == 0) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				new getOneInfoTask(this).execute();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		// Builds the action dialog on each tap; the activity also listens for its items, which
		// land in the cases below.
		case R.id.linear_btn_right:
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_workflow);
			checkView = (TextView) window.findViewById(R.id.workflow_check);
			passView = (TextView) window.findViewById(R.id.workflow_pass);
			rejectView = (TextView) window.findViewById(R.id.workflow_reject);
			rejectedView = (TextView) window.findViewById(R.id.workflow_rejected);
			
			lineCheck = window.findViewById(R.id.line_check);
			linePass = window.findViewById(R.id.line_pass);
			lineReject = window.findViewById(R.id.line_reject);
			lineRejected = window.findViewById(R.id.line_rejected);

			// 对话框显示的组件从这里来控制
			checkView.setVisibility(TextView.GONE);
			lineCheck.setVisibility(View.GONE);
			passView.setVisibility(TextView.VISIBLE);
			linePass.setVisibility(View.VISIBLE);
			if (workInfo.getCount() != 0) {
				rejectView.setVisibility(TextView.VISIBLE);
				lineReject.setVisibility(View.VISIBLE);
				rejectedView.setVisibility(TextView.VISIBLE);
				lineRejected.setVisibility(View.VISIBLE);
			}

			passView.setOnClickListener(this);
			rejectView.setOnClickListener(this);
			rejectedView.setOnClickListener(this);
			break;
		case R.id.workflow_pass:
			// The dialog is cancelled before ActWorkOpt starts: pass is type 0, reject 1 and
			// rejected 2.
			dialog.cancel();
			openOperation(0);
			break;
		case R.id.workflow_reject:
			dialog.cancel();
			openOperation(1);			
			break;
		case R.id.workflow_rejected:
			dialog.cancel();
			openOperation(2);
			break;
		}
	}

	// Passes operType as "optType" and the whole item as the parcelable "mOneWork", with request
	// code 200. Without a network it only shows a toast.
	private void openOperation(int operType) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(this, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
		} else {
			// This Intent is replaced below before use.
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("optType", operType);
			bundle.putParcelable("mOneWork", workInfo);
			intent = new Intent(ActWorkDetail.this, ActWorkOpt.class);
			intent.putExtras(bundle);
			ActWorkDetail.this.startActivityForResult(intent, 200);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 is handled, for any request code. It forwards 12 to this screen's
		// caller and closes; any other result is ignored.
		switch (resultCode) {
		case 12:
			intent = new Intent(ActWorkDetail.this, ActWorkDetail.class);
			setResult(12, intent);
			finish();
			break;
		}
	}

	// Keeps link navigation inside the WebView and pushes the item's form HTML into the page after
	// each load.
	static class myWebViewClient extends WebViewClient {
	
		final ActWorkDetail activity;

		myWebViewClient(ActWorkDetail activity) {
			super();
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A non-empty remark is encoded by HtmlUtil and passed to the page's setFormHtmlView
			// as a single-quoted JavaScript string.
			if (!activity.workInfo.getRemark().equals("")) {
				String html = HtmlUtil.encode(activity.workInfo.getRemark());
				activity.webView.loadUrl("javascript:setFormHtmlView('" + html + "')");
			}
		}
	}

	// Fetches the current item with the session token and workId off the UI thread, then updates
	// or closes the activity.
	static class getOneInfoTask extends AsyncTask<Object, Void, Object> {
	
		final ActWorkDetail activity;
	
		getOneInfoTask(ActWorkDetail activity) {
			super();
			this.activity = activity;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			NodeApi.init();
			return NodeApi.fetchWorkInfo(ActWorkDetail.userSession.getToken(), activity.workId);
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			ResponseChecker.init();
			// A response that fails the check, or is empty, changes nothing, so the cached display
			// stays.
			if (ResponseChecker.check(response) && response != null && !"".equals(response)) {
				LinkedList list = ListParser.parseWorks(response);
				// The first parsed item replaces workInfo, is saved to the cache, and is drawn
				// with type 1 so no second fetch starts.
				if (list.size() > 0) {
					activity.workInfo = (WorkListInfo) list.get(0);
					WorkInfoCache.init();
					WorkInfoCache.save(ActWorkDetail.context, activity.workInfo);
					activity.loadWorkDetail(1);
				} else {
					WorkInfoCache.init();
					WorkInfoCache.remove(ActWorkDetail.context, activity.workId);
					Toast.makeText(ActWorkDetail.context, R.string.information_does_not_exist, Toast.LENGTH_SHORT).show();
					activity.bundle = new Bundle();
					activity.bundle.putInt("rowindex", activity.rowIndex);
					activity.intent = new Intent(ActWorkDetail.context, ActWorkDetail.class);
					activity.intent.putExtras(activity.bundle);
					activity.setResult(13, activity.intent);
					activity.finish();
				}
			}
		}
	}
}

/*
 * Lets the user edit an existing work item: choose its type, workflow, next approval node and
 * approvers, edit its title, and fill in the workflow's HTML form in a WebView. Start-up shows the
 * cached copy of the work, then, when the network is up, fetches a fresh copy, caches it and
 * redraws. Picking a type fetches its workflows. Picking a workflow loads its form and next nodes.
 * Picking a node fills the default approvers. Submitting asks the page for its form HTML through
 * the "bgapp" JavaScript bridge, and the callback posts the edit on a background task. Most state
 * lives in activity fields that the tasks and click handlers read and overwrite in turn.
 */
package com.df.ui.workflow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.api.WorkApi;
import com.df.bg.api.workflow.NodeApi;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.db.dao.WorkInfoCache;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AccessoryInfo;
import com.df.bg.view.model.AnnouncementAdapter;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkListInfo;
import com.df.bg.view.model.WorkNextNodeList;
import com.df.bg.view.model.WorkType;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.trends.AccessoryAdapter;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 编辑工作流程
 */
public class ActWorkEdit extends BaseActivity implements OnClickListener {
	private View topBar;
	private TextView titleText;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView rightText;
	private EditText titleEdit;
	private GridView gridView;
	private ImageView selectImg;
	private ImageView typeImg;
	ImageView flowNameImg, nextNodeImg;
	TextView typeText, workflowText, nextNodeText;
	private TextView approvalModeText, approvalStaffText;
	private LinearLayout approvalImgLayout;
	private WorkflowApproForListView approvalListView;
	private WorkAccessoryForListView accessoryListView;
	StaffAdapter staffAdapter;
	LinkedList workflowList, typeList;
	private LinkedList approvalList;
	LinkedList nextNodeList = new LinkedList();
	/**
	 * 附件列表
	 */
	LinkedList accessoryList;
	/**
	 * staffIdString holds the picked approver ids, each with a leading comma (ids 5 and 9 give
	 * ",5,9"); formHtml holds the last form HTML the page returned.
	 */
	String approvalStaffs = "", staffIdString = "", formHtml = "";
	/**
	 * workflowId and workflowVersion together choose which next nodes are fetched; nextNodeId and
	 * nextNodeApproveMode mirror the node chosen in selectNextNode.
	 */
	int workId, workflowId, nextNodeId, nextNodeApproveMode, workflowVersion;
	List nextNodeNames, workflowNames, typeNames;
	List selectedStaffs;
	private LinkedList staffList;
	private WebView webView;
	Context context;
	WorkListInfo workInfo;
	/**
	 * String ids of the chosen node's default staff, rebuilt on each selectNextNode and handed to
	 * the staff picker.
	 */
	ArrayList staffIds;
	private LinkedList nextNodeStaffs = new LinkedList();
	/**
	 * Type id picked in the type dialog; WorkflowRejectTask uses it to fetch that type's
	 * workflows.
	 */
	int rejectTypeId;
	/**
	 * One dialog field is shared by the type, workflow and node pickers; each picker overwrites
	 * it, and an item click cancels whichever is current.
	 */
	AlertDialog selectDialog;
	String workTitle;
	/**
	 * Created in WorkflowEditAsyn.onPreExecute and cancelled when that task finishes.
	 */
	Dialog progressDialog;

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.workflow_add);
		typeList = new LinkedList();
		workflowList = new LinkedList();
		context = this;
		// The caller must pass extras; a missing "id" key gives work id 0.
		workId = this.getIntent().getExtras().getInt("id", 0);
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("编辑工作");
		leftButton.setOnClickListener(this);
		rightText.setText("确定");
		rightButton.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.work_title);
		gridView = (GridView) findViewById(R.id.gridView);
		selectImg = (ImageView) findViewById(R.id.select_img);
		typeImg = (ImageView) findViewById(R.id.img_type);
		typeImg.setOnClickListener(this);
		flowNameImg = (ImageView) findViewById(R.id.img_flowtname);
		nextNodeImg = (ImageView) findViewById(R.id.img_nextnode);
		typeText = (TextView) findViewById(R.id.work_type);
		workflowText = (TextView) findViewById(R.id.workflow_type);
		nextNodeText = (TextView) findViewById(R.id.workflow_nextnode);
		approvalModeText = (TextView) findViewById(R.id.workflow_approlmode);
		approvalStaffText = (TextView) findViewById(R.id.workflow_approlstaff);
		approvalImgLayout = (LinearLayout) findViewById(R.id.linear_approval_img);
		approvalListView = (WorkflowApproForListView) findViewById(R.id.work_approvalList);
		accessoryListView = (WorkAccessoryForListView) findViewById(R.id.trendaccessorylist);
		approvalImgLayout.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webview_form);
		webView.setVisibility(android.view.View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// Exposes this activity to page script as "bgapp", so the form page can call getHtml when
		// asked for its content.
		webView.addJavascriptInterface(ActWorkEdit.this, "bgapp");
		// The form page is loaded with the session's access token; setFormHtmlAndroid and
		// getFormHtmlAndroid are later called on this page.
		webView.loadUrl("https://api.workflow.example/workflow/getform?access_token="
				+ userSession.getAccessToken());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setFocusable(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// Asks for focus on every press and release and returns false, so the WebView still
		// handles the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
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

		// Status 0 means first load: read the cache, then start a network refresh.
		loadWork(0);
	}

	/**
	 * 加载工作
	 * 
	 * @param status
	 */
	private void loadWork(int status) {
		if (status == 0) {
			// 获取缓存中是否有数据
			workInfo = WorkInfoCache.getWorkInfo(context, workId);
		}
		if (workInfo != null) {

			workId = workInfo.getWorkId();
			workflowId = workInfo.getWorkflowId();
			titleEdit.setText(workInfo.getName());
			typeText.setText(workInfo.getTypeName());
			workflowText.setText(workInfo.getWorkflowName());
			// Approver names are joined with commas, so staffs A and B show "A,B".
			staffList = StaffListParser.parseStaffs(workInfo.getStaffs());
			String approName = null;
			if (staffList.size() > 0) {
				approName = ((StaffInfo) staffList.get(0)).getName();
				// An empty list leaves the text null.
				for (int i = 1; i < staffList.size(); i++) {
					approName = approName + "," + ((StaffInfo) staffList.get(i)).getName();
				}
			}
			approvalStaffText.setText(approName);
			String workApprovalList = workInfo.getApprovalList();
			// A null approval string leaves the list view as it was; a parsed empty list hides it.
			if (workApprovalList != null) {
				approvalList = new LinkedList();
				approvalList = ListParser.parseApprovals(workApprovalList);
				if (approvalList.size() > 0) {
					approvalListView.setVisibility(View.VISIBLE);
					AdapWorkflowApproval approvalAdapter = new AdapWorkflowApproval(
							context, approvalList);
					approvalListView.setAdapter(approvalAdapter);
					approvalAdapter.notifyDataSetChanged();
				} else {
					approvalListView.setVisibility(View.GONE);
				}
			}
			// Attachments are parsed from the owner field; null or empty keeps accessoryList
			// unset, and submission then sends no attachment ids.
			String workAccessoryList = workInfo.getOwner();
			if (workAccessoryList != null && !"".equals(workAccessoryList)) {
				accessoryList = new LinkedList();
				accessoryList = ListParser.parseAccessories(workAccessoryList);
				if (accessoryList.size() > 0) {
					accessoryListView.setVisibility(View.VISIBLE);
					AccessoryAdapter accessoryAdapter = new AccessoryAdapter(
							context, accessoryList);
					accessoryListView.setAdapter(accessoryAdapter);
					accessoryAdapter.notifyDataSetChanged();
				} else {
					accessoryListView.setVisibility(View.GONE);
				}
			}
			// The work's level serves as the workflow version for the next-node query below.
			workflowVersion = workInfo.getLevel();
			// 加载表单
			// 转换成json数据，再显示到webview
			String html = workInfo.getRemark();
			// The remark field carries the saved form HTML, which loadForm pushes into the page.
			loadForm(html);
			// Runs on every successful load, so a start with cached data and a refresh fetches
			// next nodes twice.
			new WorkPass_nextNodeAsync().execute();
		}
		if (status == 0) {
			// Without a network connection only the cached copy is shown.
			if (NetworkUtil.isNetworkAvailable(context))
				// 刷新数据
				new getOneInfoTask().execute();
		}
	}

	/**
	 * Fetches the next nodes for the current workflowId and version, then enables the node picker
	 * and selects the first node.
	 */
	private class WorkPass_nextNodeAsync extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String msg = NodeApi.getNextNodes(
					userSession.getAccessToken(), workflowId,
					workflowVersion);
			return msg;
		}

		@Override
		protected void onPostExecute(Object o) {
			String msg = (String) o;
			// 判断token
			if (!ResponseChecker.isValid(msg)) {
				String errMsg = ResponseChecker.getInstance()
						.getErrorMessage(context, msg);
				if (errMsg != null && !"".equals(errMsg)) {
					ToastUtil.show(context, errMsg);
				}
				return;
			}

			if (msg != null && !"".equals(msg)) {
				// 转换下一节点数据
				nextNodeList = ListParser.parseNextNodes(msg);
				if (nextNodeList.size() > 0) {
					// 设置默认节点
					nextNodeText.setText(((WorkNextNodeList) nextNodeList.get(0)).getPassType()
							+ "," + ((WorkNextNodeList) nextNodeList.get(0)).getApproveMode());
					// The node picker only works once nodes have arrived, because nextNodeNames is
					// filled just below.
					nextNodeImg.setOnClickListener(ActWorkEdit.this);
					nextNodeNames = new ArrayList();
					for (int i = 0; i < nextNodeList.size(); i++) {
						nextNodeNames.add(((WorkNextNodeList) nextNodeList.get(i)).getName());
					}
					// selectNextNode(0) replaces the text set above with the first node's name and
					// also sets its id, mode and default approvers.
					selectNextNode(0);
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * Escapes the HTML so it can sit inside a single-quoted JavaScript string, then hands it to
	 * the page's setFormHtmlAndroid function.
	 */
	private void loadForm(String json) {
		json = HtmlUtil.escapeForJs(json);
		webView.loadUrl("javascript:setFormHtmlAndroid('" + json + "')");
		webView.setFocusable(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// Sets the same focus-on-touch listener again; each call replaces the previous listener.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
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

	// 选择下一节点
	final void selectNextNode(int position) {
		nextNodeText.setText(((WorkNextNodeList) nextNodeList.get(position))
				.getName());
		nextNodeId = ((WorkNextNodeList) nextNodeList.get(position)).getId();
		String nextNodeType = null;
		int nodeType = ((WorkNextNodeList) nextNodeList.get(position)).getPassType();
		nextNodeApproveMode = ((WorkNextNodeList) nextNodeList.get(position))
				.getApproveMode();
		String modeName = null;
		// Pass type 0 means one approver's pass moves the work on, 1 means all must pass; any
		// other value leaves the label null, and concatenation then shows it as "null".
		if (nodeType == 0) {
			nextNodeType = "一人通过向下流转";
		} else if (nodeType == 1) {
			nextNodeType = "全部通过向下流转";
		}
		if (nextNodeApproveMode == 0) {
			modeName = "审批时自由指定";
		} else if (nextNodeApproveMode == 1) {
			modeName = "审批时从经办人列表中指定";
		} else if (nextNodeApproveMode == 2) {
			modeName = "直属主管";
		}
		// The approver picker is only enabled after a node has been selected.
		selectImg.setOnClickListener(staffClickListener);
		approvalModeText.setText(nextNodeType + "," + modeName);
		String approName = null;
		nextNodeStaffs = StaffListParser
				.parseStaffs(((WorkNextNodeList) nextNodeList.get(position))
						.getStaffs());
		String staffId = null;
		staffIds = new ArrayList();
		// The ids and names are built in the same order, so ids 3 and 7 give staffIds ["3","7"]
		// and the names joined by commas.
		if (nextNodeStaffs.size() > 0) {

			staffId = ((StaffInfo) nextNodeStaffs.get(0)).getId() + "";
			staffIds.add(staffId);
			approName = ((StaffInfo) nextNodeStaffs.get(0)).getName();
			for (int i = 1; i < nextNodeStaffs.size(); i++) {
				staffId = ((StaffInfo) nextNodeStaffs.get(i)).getId() + "";
				staffIds.add(staffId);
				approName = approName + ","
						+ ((StaffInfo) nextNodeStaffs.get(i)).getName();
			}
		}
		approvalStaffText.setText(approName);

	}

	/**
	 * Opens the staff address book picker; the result comes back in onActivityResult under request
	 * code 201.
	 */
	OnClickListener staffClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!(NetworkUtil.isNetworkAvailable(context))) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			// Mode 0 lets the approver be chosen freely, so no preset list is passed; for other
			// modes the node's own staff ids are passed.
			if (nextNodeApproveMode != 0) {
				intent.putStringArrayListExtra("StaffList", staffIds);
			}
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent, 201);
		}
	};


	// form 表单交互接口
	@JavascriptInterface
	public void getHtml(String formString) {
		// A null or empty form string starts no request and shows no message.
		formHtml = formString;
		if (formHtml != null && !"".equals(formHtml)) {
			// the page calls on its own thread; the task and its dialog start on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					new WorkflowEditAsyn().execute();
				}
			});
		}
	}

	/**
	 * Posts the edit with the title, workflow, form HTML, next node, picked approvers and
	 * attachment ids.
	 */
	private class WorkflowEditAsyn extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Attachment ids are joined without a leading comma, so ids 4 and 8 give "4,8".
			String attrIds = "";
			if (accessoryList != null && accessoryList.size() > 0) {
				for (int i = 0; i < accessoryList.size(); i++) {
					if (attrIds.equals("")) {
						attrIds += ((AccessoryInfo) accessoryList.get(i)).getId();
					} else {
						attrIds += "," + ((AccessoryInfo) accessoryList.get(i)).getId();
					}
				}
			}
			// workTitle is the title captured when the confirm button was pressed, not the current
			// text of the field.
			String msg = WorkApi.editWork(
					userSession.getAccessToken(), workId,
					workTitle, workflowId, formHtml, nextNodeId, staffIdString,
					approvalStaffs, attrIds);
			return msg;
		}

		@Override
		protected void onPostExecute(Object o) {
			String msg = (String) o;
			// The progress dialog is closed before the response is checked, so it also closes on
			// failure.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// 判断token
			if (!ResponseChecker.isValid(msg)) {
				String errMsg = ResponseChecker.getInstance()
						.getErrorMessage(context, msg);
				if (errMsg != null && !"".equals(errMsg)) {
					ToastUtil.show(context, errMsg);
				}
				return;
			}
			// Only a positive workid counts as success; a valid response without one leaves the
			// screen open with no message.
			if (ResponseChecker.getIntValue(msg, "workid") > 0) {
				Toast.makeText(ActWorkEdit.this, "修改成功！", Toast.LENGTH_LONG)
						.show();
				// Result code 12 tells the caller the work was changed.
				setResult(12, null);
				ActWorkEdit.this.finish();
			}

		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog().createDialog(
					context, "处理中...");
			progressDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			// Only result code 20 from the picker is handled; other codes leave the current
			// approvers.
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The picker returns ids as one comma string, so "3,7" becomes ["3","7"]
					// before the staff records are looked up.
					String select = bundle.getString("staffs");
					List ssIds = new ArrayList();
					if (select != null && !"".equals(select)) {
						String[] tmpStr = select.split(",");
						for (int i = 0; i < tmpStr.length; i++) {
							ssIds.add(tmpStr[i]);
						}
					}
					selectedStaffs = StaffHelper
							.getStaffsByIds(context,
									ssIds);
					gridView.setVisibility(View.VISIBLE);
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setList(selectedStaffs);
					gridView.setAdapter(staffAdapter);
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
							// Tapping a staff removes them and rebuilds staffIdString from those
							// left; removing the last one empties it, which blocks submission.
							selectedStaffs.remove(position);
							staffIdString = "";
							if (selectedStaffs.size() > 0) {
								for (int i = 0; i < selectedStaffs.size(); i++)
									staffIdString += ","
											+ ((StaffInfo) selectedStaffs.get(i)).getId();
							} else {
								staffIdString = "";
							}
							staffAdapter.notifyDataSetChanged();
						}
					});
					// staffIdString is rebuilt from scratch so earlier picks do not linger.
					staffIdString = "";
					if (selectedStaffs.size() > 0) {
						for (int i = 0; i < selectedStaffs.size(); i++) {
							staffIdString += ","
									+ ((StaffInfo) selectedStaffs.get(i)).getId();
						}
					} else {
						staffIdString = "";
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the current work from the server for the refresh started in loadWork.
	 */
	private class getOneInfoTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String result = NodeApi.getWorkInfo(userSession.getAccessToken(),
					workId);
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			// 判断token
			if (!ResponseChecker.isValid(result)) {
				return;
			}
			if ((result != null) && (!"".equals(result))) {
				LinkedList itemList = ListParser.parseWorkList(result);
				if (itemList.size() > 0) {
						// Only the first parsed item is used; it is cached and then redrawn
						// through loadWork(1).
						workInfo = (WorkListInfo) itemList.get(0);
					WorkInfoCache.saveWorkInfo(context, workInfo);
					loadWork(1);
				} else {
					// An empty list means the work no longer exists: it is removed from the cache
					// and the screen closes with result code 13.
					WorkInfoCache.deleteWorkInfo(context, workId);
					Toast.makeText(context, R.string.information_does_not_exist,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, ActWorkEdit.class);
					setResult(13, intent);
					ActWorkEdit.this.finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			this.finish();
			break;
		case R.id.linear_btn_right:
			// The title is captured before the checks so WorkflowEditAsyn posts what was typed at
			// this moment.
			workTitle = titleEdit.getText().toString();
			if (!(NetworkUtil.isNetworkAvailable(context))) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (workTitle == null || "".equals(workTitle)) {
				Toast.makeText(context, "请输入工作名称！", Toast.LENGTH_SHORT).show();
				return;
			}
			// staffIdString starts empty and is only filled by the staff picker, so approvers must
			// be picked here before each submit.
			if (staffIdString == null || "".equals(staffIdString)) {
				Toast.makeText(context, "请选择审批人！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				 // form表单数据加载
				webView.loadUrl("javascript:getFormHtmlAndroid()");
			}
			break;
		case R.id.img_type:
			// 选择类型按钮
		{
			// Types are fetched afresh each time the type button is pressed; the dialog opens only
			// when the response has types.
			new WorkflowTypeTask().execute();

		}
			break;
		case R.id.img_flowtname:
			// 选择工作名称按钮
		{
			// This dialog reads workflowNames, which WorkflowRejectTask fills before it enables
			// this button.
			selectDialog = new AlertDialog.Builder(context).create();
			selectDialog.show();
			Window window = selectDialog.getWindow();
			window.setContentView(R.layout.dialog_workselectnode);
			ListView listView = (ListView) window
					.findViewById(R.id.selectnode_list);
			ArrayAdapter names = new ArrayAdapter(this,
					android.R.layout.simple_expandable_list_item_1, workflowNames);
			listView.setAdapter(names);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					selectDialog.cancel();
					// Position indexes workflowList, whose order matches workflowNames.
					workflowId = ((AnnouncementAdapter) workflowList.get(position))
							.getId();
					workflowVersion = ((AnnouncementAdapter) workflowList
							.get(position)).getVersion();
					workflowText.setText(((AnnouncementAdapter) workflowList
							.get(position)).getName());
					// 加载表单
					loadForm(((AnnouncementAdapter) workflowList.get(position))
							.getForm());
					// 获取下一节点
					new WorkPass_nextNodeAsync().execute();
				}
			});
		}
			break;
		case R.id.img_nextnode:
			// 选择下一节点按钮
		{
			selectDialog = new AlertDialog.Builder(context).create();
			selectDialog.show();
			Window window = selectDialog.getWindow();
			window.setContentView(R.layout.dialog_workselectnode);
			ListView listView = (ListView) window
					.findViewById(R.id.selectnode_list);
			ArrayAdapter names = new ArrayAdapter(this,
					android.R.layout.simple_expandable_list_item_1, nextNodeNames);
			listView.setAdapter(names);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					selectDialog.cancel();
					selectNextNode(position);
				}
			});
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches work types and, when there are any, shows them in a picker whose choice starts the
	 * workflow fetch.
	 */
	private class WorkflowTypeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String result = NodeApi.getWorkTypes(userSession.getAccessToken());
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			// 判断token
			if (!ResponseChecker.isValid(result)) {
				String errMsg = ResponseChecker.getInstance().getErrorMessage(context,
						result);
				if (errMsg != null && !"".equals(errMsg)) {
					ToastUtil.show(context, errMsg);
				}
				return;
			}
			try {
				JSONArray jsonArray = new JSONArray(result);
				// Each press lists the fetched types afresh; an empty array opens no dialog.
				typeList.clear();
				// org.json reports index 0 of an empty array as null, so the loop runs only when
				// there is at least one entry.
				if (!jsonArray.isNull(0)) {
					for (int i = 0; i < jsonArray.length(); i++) {
						WorkType wt = new WorkType();
						wt.setId(jsonArray.getJSONObject(i).optInt(
								"typeid"));
						wt.setName(jsonArray.getJSONObject(
								i).optString("typename"));
						typeList.add(wt);
					}
				}
				if (typeList.size() > 0) {
					typeNames = new ArrayList();
					for (int i = 0; i < typeList.size(); i++) {
						typeNames.add(((WorkType) typeList.get(i)).getName());
					}
					selectDialog = new AlertDialog.Builder(context).create();
					selectDialog.show();
					Window window = selectDialog.getWindow();
					window.setContentView(R.layout.dialog_workselectnode);
					ListView listView = (ListView) window
							.findViewById(R.id.selectnode_list);
					ArrayAdapter names = new ArrayAdapter(ActWorkEdit.this,
							android.R.layout.simple_expandable_list_item_1,
							typeNames);
					listView.setAdapter(names);
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {
							selectDialog.cancel();
							// Only the id and name are kept from the chosen type; the workflow
							// list it leads to replaces the current one.
							rejectTypeId = ((WorkType) typeList.get(position))
									.getId();
							typeText.setText(((WorkType) typeList.get(position))
									.getName());
							// 获取工作名称
							new WorkflowRejectTask().execute();
						}
					});
				}

			} catch (JSONException e) {
				// A malformed response only prints the stack trace; no dialog opens.
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Fetches the workflows of the chosen type and makes the first one current.
	 */
	private class WorkflowRejectTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String result = NodeApi.getWorkflows(
					userSession.getAccessToken(), rejectTypeId);
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			// 判断token
			if (!ResponseChecker.isValid(result)) {
				String errMsg = ResponseChecker.getInstance().getErrorMessage(context,
						result);
				if (errMsg != null && !"".equals(errMsg)) {
					ToastUtil.show(context, errMsg);
				}
				return;
			}
			// The parsed list replaces workflowList, so positions picked later index this list.
			workflowList = ListParser.parseWorkflows(result);
			if (workflowList.size() > 0) {
				// 设置默认节点
				workflowText.setText(((AnnouncementAdapter) workflowList.get(0))
						.getName());
				// The workflow picker becomes clickable only once workflows have loaded.
				flowNameImg.setOnClickListener(ActWorkEdit.this);
				workflowId = ((AnnouncementAdapter) workflowList.get(0)).getId();
				workflowVersion = ((AnnouncementAdapter) workflowList.get(0))
						.getVersion();
				workflowText.setText(((AnnouncementAdapter) workflowList.get(0))
						.getName());
				// 加载表单
				loadForm(((AnnouncementAdapter) workflowList.get(0)).getForm());
				// 获取下一节点
				new WorkPass_nextNodeAsync().execute();
				workflowNames = new ArrayList();
				for (int i = 0; i < workflowList.size(); i++) {
					workflowNames.add(((AnnouncementAdapter) workflowList.get(i))
							.getName());
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

	}
}

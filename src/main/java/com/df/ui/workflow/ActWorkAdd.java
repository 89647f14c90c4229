package com.df.ui.workflow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.api.WorkApi;
import com.df.bg.api.workflow.NodeApi;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.net.HttpClientHelper;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AnnouncementAdapter;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkNextNodeList;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发起工作: starts a work item. Pick the work type, then one of its workflows (the first is taken;
 * its form goes into the form page), the first node (the first is taken) and its approvers
 * (ShareStaffAdrBookListActivity, request 201), add pictures as attachments (request 301), write
 * the title and fill in the form. 确定 checks the network, the title and the approvers, then asks
 * the page for its form (getFormHtmlAndroid); the page hands it back through bgapp.getHtml, which
 * uploads the pictures and starts the work item; the screen then closes with result 12.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActWorkAdd extends BaseActivity implements OnClickListener {

	Context context;
	EditText titleEdit;
	TextView typeText, workflowText, nextNodeText, approvalModeText, approvalStaffText;
	private GridView gridView;
	WebView webView;
	WorkAccessoryForselectListView accessoryListView;
	ImageAdapter imageAdapter;
	/** The pictures picked as attachments (copies in the cache folder). */
	List files = new ArrayList();
	LinkedList typeList = new LinkedList(), workflowList = new LinkedList(), nextNodeList = new LinkedList();
	int typeId, workflowId, workflowVersion, nextNodeId, nextNodeApproveMode;
	/** The chosen approvers' ids as ",5,8"; empty until one is picked. */
	String staffIdString = "";
	ArrayList staffIds = new ArrayList();
	List selectedStaffs;
	String workTitle, formHtml;
	AlertDialog selectDialog;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workflow_add);
		context = this;
		View topBar = findViewById(R.id.home_top);
		((TextView) topBar.findViewById(R.id.top_title)).setText("发起工作");
		((TextView) topBar.findViewById(R.id.top_btn_right)).setText("确定");
		topBar.findViewById(R.id.linear_btn_left).setOnClickListener(this);
		topBar.findViewById(R.id.linear_btn_right).setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.work_title);
		typeText = (TextView) findViewById(R.id.work_type);
		workflowText = (TextView) findViewById(R.id.workflow_type);
		nextNodeText = (TextView) findViewById(R.id.workflow_nextnode);
		approvalModeText = (TextView) findViewById(R.id.workflow_approlmode);
		approvalStaffText = (TextView) findViewById(R.id.workflow_approlstaff);
		gridView = (GridView) findViewById(R.id.gridView);
		findViewById(R.id.img_type).setOnClickListener(this);
		findViewById(R.id.img_flowtname).setOnClickListener(this);
		findViewById(R.id.img_nextnode).setOnClickListener(this);
		findViewById(R.id.select_img).setOnClickListener(this);
		TextView addAccessory = (TextView) findViewById(R.id.df_work_accessory_add);
		addAccessory.setVisibility(View.VISIBLE);
		addAccessory.setOnClickListener(this);
		accessoryListView = (WorkAccessoryForselectListView) findViewById(R.id.df_work_accessory_list);
		accessoryListView.setVisibility(View.VISIBLE);
		imageAdapter = new ImageAdapter(this);
		webView = (WebView) findViewById(R.id.webview_form);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The form page hands the filled-in form back through getHtml.
		webView.addJavascriptInterface(this, "bgapp");
		webView.loadUrl("https://api.workflow.example/workflow/getform?access_token=" + userSession.getAccessToken());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			workTitle = titleEdit.getText().toString();
			if (!NetworkUtil.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
			} else if ("".equals(workTitle)) {
				Toast.makeText(context, "请输入工作名称！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(staffIdString)) {
				Toast.makeText(context, "请选择审批人！", Toast.LENGTH_SHORT).show();
			} else {
				webView.loadUrl("javascript:getFormHtmlAndroid()");
			}
			break;
		case R.id.img_type:
			new WorkTypeTask().execute();
			break;
		case R.id.img_flowtname:
			List names = new ArrayList();
			for (Object workflow : workflowList) {
				names.add(((AnnouncementAdapter) workflow).getName());
			}
			showChoices(names, 1);
			break;
		case R.id.img_nextnode:
			List nodeNames = new ArrayList();
			for (Object node : nextNodeList) {
				nodeNames.add(((WorkNextNodeList) node).getName());
			}
			showChoices(nodeNames, 2);
			break;
		case R.id.select_img:
			if (!NetworkUtil.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.networkstatus_false, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, ShareStaffAdrBookListActivity.class);
			// Mode 0 lets any staff be picked; the others offer the node's staff.
			if (nextNodeApproveMode != 0) {
				intent.putStringArrayListExtra("StaffList", staffIds);
			}
			startActivityForResult(intent, 201);
			break;
		case R.id.df_work_accessory_add:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, 301);
			break;
		}
	}

	/** A list dialog: kind 0 picks a type, 1 a workflow, 2 a next node. */
	private void showChoices(List names, final int kind) {
		if (names.isEmpty()) {
			return;
		}
		selectDialog = new AlertDialog.Builder(context).create();
		selectDialog.show();
		Window window = selectDialog.getWindow();
		window.setContentView(R.layout.dialog_workselectnode);
		ListView listView = (ListView) window.findViewById(R.id.selectnode_list);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, names));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				selectDialog.cancel();
				if (kind == 0) {
					typeId = Integer.parseInt(String.valueOf(((String[]) typeList.get(position))[0]));
					typeText.setText(((String[]) typeList.get(position))[1]);
					new WorkflowListTask().execute();
				} else if (kind == 1) {
					selectWorkflow(position);
				} else {
					selectNextNode(position);
				}
			}
		});
	}

	/** Takes a workflow: its form goes into the page, then its first nodes are fetched. */
	final void selectWorkflow(int position) {
		AnnouncementAdapter workflow = (AnnouncementAdapter) workflowList.get(position);
		workflowId = workflow.getId();
		workflowVersion = workflow.getVersion();
		workflowText.setText(workflow.getName());
		webView.loadUrl("javascript:setFormHtmlAndroid('" + HtmlUtil.escapeForJs(workflow.getForm()) + "')");
		new NextNodeTask().execute();
	}

	/** Takes a node: its approval mode shows, and its staff are the approvers offered. */
	final void selectNextNode(int position) {
		WorkNextNodeList node = (WorkNextNodeList) nextNodeList.get(position);
		nextNodeId = node.getId();
		nextNodeApproveMode = node.getApproveMode();
		nextNodeText.setText(node.getName());
		String passType = node.getPassType() == 0 ? "一人通过向下流转" : "全部通过向下流转";
		String mode = nextNodeApproveMode == 0 ? "审批时自由指定" : nextNodeApproveMode == 1 ? "审批时从经办人列表中指定" : "直属主管";
		approvalModeText.setText(passType + "," + mode);
		staffIds = new ArrayList();
		String names = "";
		for (Object o : StaffListParser.parseStaffs(node.getStaffs())) {
			StaffInfo staff = (StaffInfo) o;
			staffIds.add(String.valueOf(staff.getId()));
			names += (names.length() == 0 ? "" : ",") + staff.getName();
		}
		approvalStaffText.setText(names);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 201 && resultCode == 20 && data != null && data.getExtras() != null) {
			String select = data.getExtras().getString("staffs");
			List ids = new ArrayList();
			if (select != null && !"".equals(select)) {
				for (String id : select.split(",")) {
					ids.add(id);
				}
			}
			selectedStaffs = StaffHelper.getStaffsByIds(context, ids);
			showStaffs();
		} else if (requestCode == 301 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = copyToCache(data.getData());
			if (file != null) {
				files.add(file);
				accessoryListView.setAdapter(imageAdapter);
			}
		}
	}

	/** Shows the picked approvers; tapping one drops it. */
	final void showStaffs() {
		staffIdString = "";
		for (Object staff : selectedStaffs) {
			staffIdString += "," + ((StaffInfo) staff).getId();
		}
		gridView.setVisibility(View.VISIBLE);
		StaffAdapter staffAdapter = new StaffAdapter(context);
		staffAdapter.setList(selectedStaffs);
		gridView.setAdapter(staffAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				selectedStaffs.remove(position);
				showStaffs();
			}
		});
	}

	/** A copy of the picked picture in the cache folder, for the upload; null when it can't be read. */
	private File copyToCache(Uri uri) {
		try {
			String name = uri.getLastPathSegment();
			File file = new File(getCacheDir(), System.currentTimeMillis() + "_"
					+ (name == null ? "picture.jpg" : name.replaceAll("[^\\w.-]", "_")));
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (Exception e) {
			ToastUtil.show(context, "无法读取该图片");
			return null;
		}
	}

	// form 表单交互接口
	@JavascriptInterface
	public void getHtml(String formString) {
		formHtml = formString;
		if (formHtml != null && !"".equals(formHtml)) {
			// the page calls on its own thread; the task and its dialog start on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					new WorkflowAddAsyn().execute();
				}
			});
		}
	}

	/** The pictures as the attachment rows: thumbnail, name and 删除. */
	static class ImageAdapter extends BaseAdapter {
		final ActWorkAdd activity;

		ImageAdapter(ActWorkAdd activity) {
			this.activity = activity;
		}

		public int getCount() {
			return activity.files.size();
		}

		public Object getItem(int position) {
			return activity.files.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(activity).inflate(R.layout.df_work_accessory_item, null);
			File file = (File) activity.files.get(position);
			((ImageView) row.findViewById(R.id.df_work_accessory_image)).setImageURI(Uri.fromFile(file));
			((TextView) row.findViewById(R.id.df_work_accessory_name)).setText(file.getName());
			row.findViewById(R.id.df_work_accessory_delete).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					activity.files.remove(position);
					activity.accessoryListView.setAdapter(ImageAdapter.this);
				}
			});
			return row;
		}
	}

	/** The work types ({"typeid","typename"}), then the type dialog. */
	private class WorkTypeTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return NodeApi.getWorkTypes(userSession.getAccessToken());
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			if (!ResponseChecker.isValid(result)) {
				ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
				return;
			}
			typeList = new LinkedList();
			List names = new ArrayList();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					String name = array.getJSONObject(i).optString("typename");
					typeList.add(new String[] { String.valueOf(array.getJSONObject(i).optInt("typeid")), name });
					names.add(name);
				}
			} catch (Exception e) {
				// no types
			}
			showChoices(names, 0);
		}
	}

	/** The workflows of the type; the first is taken. */
	private class WorkflowListTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return NodeApi.getWorkflows(userSession.getAccessToken(), typeId);
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			if (!ResponseChecker.isValid(result)) {
				ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
				return;
			}
			workflowList = ListParser.parseWorkflows(result);
			if (workflowList.size() > 0) {
				selectWorkflow(0);
			}
		}
	}

	/** The nodes the workflow starts with; the first is taken. */
	private class NextNodeTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return NodeApi.getNextNodes(userSession.getAccessToken(), workflowId, workflowVersion);
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			if (!ResponseChecker.isValid(result)) {
				ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
				return;
			}
			nextNodeList = ListParser.parseNextNodes(result);
			if (nextNodeList.size() > 0) {
				selectNextNode(0);
			} else {
				Toast.makeText(context, "不存在下一节点", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Uploads the pictures (/fileupload), then starts the work item with their ids. */
	private class WorkflowAddAsyn extends AsyncTask {
		@Override
		protected void onPreExecute() {
			progressDialog = LoadingDialog.createDialog(context, "处理中...");
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String token = userSession.getAccessToken();
			String attachmentIds = "";
			for (Object file : files) {
				String result = HttpClientHelper.upload(token, HttpClientHelper.HOST + "/fileupload", null, "file", (File) file);
				if (!ResponseChecker.isSuccess(result)) {
					return result;
				}
				try {
					attachmentIds += (attachmentIds.length() == 0 ? "" : ",") + new JSONArray(result).getJSONObject(0).getInt("Id");
				} catch (Exception e) {
					return result;
				}
			}
			return WorkApi.addWork(token, workTitle, workflowId, formHtml, nextNodeId, staffIdString, attachmentIds);
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if (!ResponseChecker.isValid(result)) {
				ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
				return;
			}
			if (ResponseChecker.getIntValue(result, "workid") > 0) {
				Toast.makeText(context, "提交成功！", Toast.LENGTH_LONG).show();
				setResult(12, null);
				finish();
			}
		}
	}
}

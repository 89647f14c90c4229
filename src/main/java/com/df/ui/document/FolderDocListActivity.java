/*
 * Shows the documents of one folder, given by the DocInfo in the "info" extra, in a
 * pull-to-refresh CustomListView. Data is loaded in pages of 20 from DocService on a four-thread
 * pool. The load-more, refresh, search, click and handler helpers all receive this activity and
 * share its package fields: orderType, keyword, the cursors and docList. requestDocs picks a
 * first-page or next-page request from orderType and then calls loadDocs. loadDocs makes the
 * blocking network call on the calling thread, so it runs inside executor tasks such as
 * DocListLoader. It appends parsed results to docList or stores errorMessage.
 */
package com.df.ui.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.service.document.DocService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.json.DocJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.DocInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderDocListActivity extends SwipeBackActivity {

	/**
	 * Size of the fixed pool that runs list loads.
	 */
	private static int threadCount = 4;
	EditText selectUserEdit;
	CustomListView listView;
	Handler handler;

	ExecutorService executor;
	Activity activity;
	DocListAdapter adapter;
	String lastUpdateTime;
	LinearLayout loadingLayout;
	/**
	 * Backs the adapter; loadDocs appends to it and onActivityResult removes rows from it.
	 */
	LinkedList docList = new LinkedList();
	/**
	 * "2" asks for the first page; any other value continues after the last loaded item. "1" also
	 * sets loadState when the device is offline.
	 */
	String orderType = "2";
	// load动作
	int loadState = 0;
	/**
	 * Holds the most recently parsed page.
	 */
	LinkedList newDocs = new LinkedList();
	int pageIndex = 0;
	int scrollState = 0;

	int totalCount = 0;

	private int viewMode = 0;

	private TextView titleView;
	DocInfo docInfo;
	private View homeTop;
	private LinearLayout leftBtnLayout;
	private LinearLayout rightBtnLayout;
	private Button leftButton;
	private ImageView titleIcon;
	String filterDate;
	private String folderTitle = "";// 文件夹名称
	private int docType;
	String errorMessage;

	String lastUpdateCursor;

	String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.menu_blue_head_pulltorefresh);
		activity = this;
		docInfo = (DocInfo) getIntent().getSerializableExtra("info");
		docType = docInfo.getDocType();// 文档类型
		folderTitle = docInfo.getFolderTitle();
		homeTop = findViewById(R.id.home_top);
		leftBtnLayout = (LinearLayout) homeTop
				.findViewById(R.id.linear_btn_left);
		rightBtnLayout = (LinearLayout) homeTop
				.findViewById(R.id.linear_btn_right);
		leftButton = (Button) homeTop.findViewById(R.id.top_btn_left);
		leftButton.setBackgroundResource(R.drawable.btn_back);
		rightBtnLayout.setVisibility(View.GONE);
		titleIcon = (ImageView) findViewById(R.id.img);
		titleIcon.setVisibility(View.GONE);
		titleView = (TextView) homeTop.findViewById(R.id.top_title);
		titleView.setText(folderTitle);
		leftBtnLayout.setOnClickListener(new DocBackClickListener(this));
		listView = (CustomListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		listView.setOnLoadMoreListener(new DocLoadMoreListener(this));
		listView.setOnRefreshListener(new DocRefreshListener(this));
		adapter = new DocListAdapter(activity, docList, viewMode);
		listView.setAdapter(adapter);
		// The pool must exist before the initial DocListLoader is submitted below; onDestroy shuts
		// it down.
		executor = Executors.newFixedThreadPool(threadCount);
		selectUserEdit = (EditText) findViewById(R.id.select_user);
		selectUserEdit.addTextChangedListener(new DocSearchWatcher(this));
		// 刷新消息
		handler = new DocRefreshHandler(this);
		// 异步初始加载列表数据
		executor.submit(new DocListLoader(this));
		listView.setOnItemClickListener(new DocItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Queued loads may still finish, but no new tasks are accepted after this.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode: 11 deletes a row, 12 reloads from the first
		// page.
		switch (resultCode) {
		case 11:
			Bundle bundle = data.getExtras();
			// getInt yields an int, so LinkedList.remove(int) removes by position "rowindex", not
			// by value.
			docList.remove(bundle.getInt("rowindex"));
			adapter.notifyDataSetChanged();
			break;
		case 12:
			orderType = "2";
			// Setting "2" first makes requestDocs clear filterDate and the cursor before fetching.
			executor.submit(new DocListLoader(this));
			break;
		default:
			break;
		}
	}

	// "2" loads from the start; otherwise continues after the last item's update time
	static void requestDocs(FolderDocListActivity activity) {
		if ("2".equals(activity.orderType)) {
			// Empty filter and cursor ask the server for the first page.
			activity.filterDate = "";
			activity.lastUpdateCursor = "";
			activity.loadDocs();
		} else {
			// The cursor is the first 19 characters of the last item's update time, the length of
			// a "yyyy-MM-dd HH:mm:ss" stamp; this needs a time at least that long. With no item
			// shown the time is empty, which encodes to the first page's empty cursor.
			activity.lastUpdateTime = activity.docList.isEmpty() ? "" : ((DocInfo) activity.docList
					.get(activity.docList.size() - 1)).getUpdateTime()
					.substring(0, 19);
			// The cursor is the trimmed time in Base64, taken from the string's bytes in the
			// platform default charset.
			activity.lastUpdateCursor = Base64.encodeToString(
					activity.lastUpdateTime.getBytes(), Base64.DEFAULT);
			activity.loadDocs();
		}
	}

	/**
	 * Fetches one page using the current keyword, filterDate and lastUpdateCursor, which
	 * requestDocs must set beforehand.
	 */
	final void loadDocs() {

		// Offline, nothing is fetched and docList is left unchanged.
		if (!NetworkUtil.isNetworkAvailable(FolderDocListActivity.this)) {
			if ("1".equals(orderType)) {
				loadState = 1;
			}
		} else {
			DocService.init();
			// Arguments: current staff id, search keyword, date filter, cursor, page size 20 and
			// this folder's id.
			String result = DocService.getDocList(
					BaseActivity.currentUser.getStaffId(), keyword, filterDate,
					lastUpdateCursor, 20, docInfo.getId());
			if (ResponseChecker.getInstance().isSuccess(result)) {
				newDocs = DocJsonParser.parseDocs(result);
				// An empty page leaves docList as it was.
				if (newDocs.size() > 0) {
					docList.addAll(newDocs);
				}
			} else {
				// Kept in a field for a helper to show; docList is left unchanged on failure.
				errorMessage = ResponseChecker.getInstance().getErrorMessage(
						activity, result);
			}

		}
	}

}

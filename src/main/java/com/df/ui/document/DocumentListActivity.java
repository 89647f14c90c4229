/*
 * Shows the document center list of folders and documents, with refresh, load-more, search and
 * item clicks handled by listener classes. onCreate picks a plain or side-menu layout from the
 * "come" extra and creates the adapter over folderList. When online, it submits
 * DocumentListLoadRunnable to a four-thread pool. When offline, it shows the document layout and a
 * toast instead. loadDocuments, run off the main thread, fetches folders first and fills the rest
 * of a 20-row page with documents. It leaves its results in fetchedFolders, docList, errorMsg and
 * offlineFlag. Result code 11 from a child removes one row, and 12 reloads everything.
 */
package com.df.ui.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parse.DocumentListParser;
import com.df.bg.util.parse.FolderListParser;
import com.df.bg.util.validate.ResultValidator;
import com.df.bg.view.model.DocInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文档首页列表
 */
@SuppressLint("HandlerLeak")
public class DocumentListActivity extends MenuActivity {

	// 现在activity
	Activity activity;

	CustomListView listView;

	Handler handler;

	private static int threadPoolSize = 4;

	ExecutorService executor;

	// 菜单头部
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button leftButton;
	private TextView titleView;
	private ImageView emptyImage;

	DocListAdapter adapter;

	// 空布局
	LinearLayout loadingLayout;

	// 文档中心布局
	private RelativeLayout docLayout;

	// 内容布局
	private LinearLayout contentLayout;

	String lastUpdateTime;
	String errorMsg;

	EditText userSearchInput;

	/**
	 * Backs the adapter. Result code 11 removes an entry by the returned row index.
	 */
	LinkedList folderList;

	// 偏移量
	int folderPage = 0;

	/**
	 * 0 resets every paging cursor for a full reload. Any other value continues from the last
	 * fetched folder and document. Only 1 marks the page offline.
	 */
	int refreshMode = 0;
	int pendingCount = 0;
	int docCount = 0;

	DocInfo currentDoc = new DocInfo();
	// 选中状态
	int selectedPosition = 0;
	// 搜索
	String searchKeyword = "";

	// 0为在线状态，1为离线
	int offlineFlag = 0;

	// 进入方式
	private int entryMode = 0;

	String encodedSyncTime;
	String lastSyncTime;

	/**
	 * Sent as the offset of the document request.
	 */
	int docPage = 0;

	LinkedList docList = new LinkedList();

	LinkedList fetchedFolders = new LinkedList();

	/**
	 * Sent as the parent of the folder request.
	 */
	int parentFolderId = 0;

	// 联网获取文件夹和文档列表
	static void loadDocuments(DocumentListActivity listActivity) {
		// A full reload empties both sync-time cursors and restarts folder paging.
		if (listActivity.refreshMode == 0) {
			listActivity.lastSyncTime = "";
			listActivity.encodedSyncTime = "";
			listActivity.folderPage = 0;
		} else {
			// Folder paging continues from the id of the last fetched folder, not from a row
			// count.
			if (listActivity.fetchedFolders.size() > 0) {
				listActivity.folderPage = ((DocInfo) listActivity.fetchedFolders
						.get(listActivity.fetchedFolders.size() - 1)).getId();
			}
			if (listActivity.docList.size() > 0) {
				// Keeps the first 19 characters of the last document's update time. The time must
				// be at least that long, or substring throws.
				listActivity.lastUpdateTime = ((DocInfo) listActivity.docList
						.get(listActivity.docList.size() - 1)).getUpdateTime().substring(0, 19);
				// Base64.DEFAULT wraps lines and ends the encoded text with a line feed.
				listActivity.encodedSyncTime = Base64.encodeToString(listActivity.lastUpdateTime.getBytes(), Base64.DEFAULT);
			}
		}
		// With no network, nothing is fetched and the lists keep their contents.
		if (!NetworkUtil.isNetworkAvailable(listActivity)) {
			if (listActivity.refreshMode == 1) {
				listActivity.offlineFlag = 1;
			}
		} else {
			// Folders are only requested while no documents are held. Once documents exist,
			// fetchedFolders is emptied so a full page of documents is requested.
			if (listActivity.docList.size() == 0) {
				// 文件夹列表
				String result = DocumentRequest.getInstance().getFolderList(BaseActivity.UserSession.getToken(),
						"https://api.deskapp.example/document/folderlist", listActivity.searchKeyword,
						listActivity.parentFolderId, listActivity.folderPage, 20);
				if (ResultValidator.getInstance().isSuccess(result)) {
					// Each list is replaced only by a non-empty successful body. Otherwise it
					// keeps its previous contents.
					if (result != null && !"".equals(result)) {
						listActivity.fetchedFolders = FolderListParser.parse(result);
					}
				} else {
					listActivity.errorMsg = ResultValidator.getInstance().getErrorMessage(listActivity.activity, result);
				}
			} else {
				listActivity.fetchedFolders.clear();
			}
			// 文件夹不足一页时用文档补足
			if (listActivity.fetchedFolders.size() < 20) {
				String result = DocumentRequest.getInstance().getDocumentList(BaseActivity.UserSession.getToken(),
						listActivity.searchKeyword, listActivity.lastSyncTime, listActivity.encodedSyncTime,
						20 - listActivity.fetchedFolders.size(), listActivity.docPage);
				if (ResultValidator.getInstance().isSuccess(result)) {
					if (result != null && !"".equals(result)) {
						listActivity.docList = DocumentListParser.parse(result);
					}
				} else {
					listActivity.errorMsg = ResultValidator.getInstance().getErrorMessage(listActivity.activity, result);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		activity = this;

		// Entry mode 1 shows the plain layout with a back button and makes the back key close the page.
		// Other modes build the side-menu layout through initViews.
		entryMode = getIntent().getIntExtra("come", 0);

		if (entryMode == 1) {
			setContentView(R.layout.menu_blue_head_pulltorefresh);
		} else {
			super.initViews(R.layout.menu_blue_head_pulltorefresh);
		}

		// 初始化界面
		topBar = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);

		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		emptyImage = findViewById(R.id.img);
		// The empty-state image starts hidden.
		emptyImage.setVisibility(View.GONE);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.document_center);

		// Only entry mode 1 gets a back button. The side-menu layout keeps its own left button.
		if (entryMode == 1) {
			leftButton.setBackgroundResource(R.drawable.btn_back);
			leftButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		rightButtonLayout.setOnClickListener(new DocumentListRightListener(this));
		listView = (CustomListView) findViewById(R.id.mListView);
		// 空view
		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		docLayout = (RelativeLayout) findViewById(R.id.docLinear);

		// 内容布局
		contentLayout = (LinearLayout) findViewById(R.id.linear);

		// 线程池
		executor = Executors.newFixedThreadPool(threadPoolSize);

		listView.setOnRefreshListener(new DocumentListRefreshListener(this));

		// 最下面
		listView.setOnLoadListener(new DocumentListLoadMoreListener(this));
		// 创建adapter
		folderList = new LinkedList();
		// The adapter wraps folderList, so later changes to that list show after
		// notifyDataSetChanged.
		adapter = new DocListAdapter(activity, folderList,
				selectedPosition);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DocumentItemClickListener(this));

		// 搜索
		userSearchInput = (EditText) findViewById(R.id.select_user);
		userSearchInput.addTextChangedListener(new DocumentSearchWatcher(this));
		handler = new DocumentListHandler(this);

		// 网络是ok 环境
		if (NetworkUtil.isNetworkAvailable(activity)) {
			refreshMode = 0;
			executor.submit(new DocumentListLoadRunnable(this));
		} else {
			loadingLayout.setVisibility(View.GONE);
			docLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			ToastUtil.show(activity, "网络连接异常，请检查网络配置");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 11:
			// Result 11 needs data carrying "rowindex", the position to drop from folderList.
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("rowindex");
			folderList.remove(position);
			adapter.notifyDataSetChanged();
			break;
		case 12:
			// Result 12 reloads from scratch with all paging cursors reset.
			refreshMode = 0;
			executor.submit(new DocumentListLoadRunnable(this));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow also interrupts a load that is still running.
		executor.shutdownNow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In entry mode 1, the back key finishes the activity and is reported as
		// handled.
		if (entryMode == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}

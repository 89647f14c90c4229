/*
 * Shows the forum list, using a per-user local database as the cache and the server as the source.
 * Background loads run as ForumLoadRunnable on a fixed pool of four threads. loadMode decides
 * whether a load is the first one, a load-more or a manual refresh. loadListData reads pages of 20
 * rows from the database by offset and calls loadForumData only when it needs server data. For a
 * first load or refresh, loadForumData replaces this user's cached rows; for a load-more, it
 * appends them. topics holds the rows shown, pageTopics holds the latest page, and
 * ForumListHandler is created before the first load is submitted.
 */
package com.df.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.DataCounter;
import com.df.bg.db.dao.ForumDao;
import com.df.bg.net.request.ForumRequestBuilder;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ForumJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BBSForumListActvity extends MenuActivity {
	private View topBar;
	private LinearLayout leftLayout, rightLayout;
	Button rightButton;
	private Button leftButton;
	private TextView titleText;
	private ImageView emptyImage;
	CustomListView listView;
	ForumListAdapter adapter;
	/**
	 * Size of the worker pool used for list loads.
	 */
	private static int threadCount = 4;// 线程池个数
	Context context;
	String errorMsg;
	Handler handler;

	/**
	 * topics is the whole list on screen; pageTopics is the last page, either parsed from the
	 * server or read from the database.
	 */
	LinkedList topics = new LinkedList();
	LinkedList pageTopics = new LinkedList();

	/**
	 * pageStart and lastId are the paging values sent to the server; a load-more sets lastId to
	 * the forumId of the last row shown.
	 */
	int pageStart = 0;
	int lastId = 0;
	private int pageSize = 20;
	private int userId = 0;
	String typeCode = "c_kqgly";
	// 页面类型，1 表示独立打开（显示返回按钮）
	private int listType = 0;
	// 加载模式：0为初始数据加载，1为列表底部数据加载，2为手工刷新
	int loadMode = 0;
	int loadFailed = 0;

	ExecutorService executor = Executors.newFixedThreadPool(threadCount);

	// 从服务器加载列表数据并保存到本地
	final void loadForumData() {
		// When offline, nothing changes, so pageTopics keeps its previous contents; loadFailed is
		// set only for a load-more.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadMode == 1) {
				loadFailed = 1;
			}
			return;
		} else {
			String responseValue = ForumRequestBuilder.getInstance().getForumList(
					UserSession.getSessionKey(), pageStart, lastId,
					pageSize);
			if (ResponseChecker.getInstance()
					.isSuccess(responseValue)) {
				pageTopics = ForumJsonParser
						.parseForumList(responseValue);
				// An empty server page leaves the cached rows as they were.
				if (pageTopics.size() > 0) {
					// A first load or refresh deletes this user's cached ForumInfo rows before
					// saving, so forums removed on the server disappear; a load-more only appends.
					if (loadMode == 0 || loadMode == 2) {
						DataCounter
								.getInstance()
								.deleteByUser(context,
										"ForumInfo",
										userId);
					}
					new ForumDao(context).saveList(pageTopics,
							userId);
				}
			} else {
				// On a failed response the error text is stored in errorMsg and the cache stays
				// unchanged.
				errorMsg = ResponseChecker
						.getInstance().getErrorMessage(context, responseValue);
			}
		}
	}

	// 从本地数据库按偏移量读取一页数据
	final LinkedList queryForums(int offset) {
		// The query is limited to this user, sorted by forumid descending, 20 rows per page, which
		// matches pageSize.
		String where = "userid = " + userId;
		return ForumDao.getInstance()
				.query(context, where, "forumid", "desc", 20, offset);
	}

	static LinkedList queryFirstPage(BBSForumListActvity actvity) {
		return actvity.queryForums(0);
	}

	// 按加载模式刷新或追加列表数据，本地数据不足时再从服务器获取
	static void loadListData(BBSForumListActvity actvity) {
		// A first load or refresh resets the paging values; topics is replaced only when the
		// server returned rows, otherwise the current list stays.
		if (actvity.loadMode == 0 || actvity.loadMode == 2) {
			actvity.pageStart = 0;
			actvity.lastId = 0;
			actvity.loadForumData();
			if (actvity.pageTopics.size() > 0) {
				actvity.topics = actvity.queryForums(0);
			}
		}
		if (actvity.loadMode == 1) {
			// A load-more first reads the next page from the database at offset topics.size(); for
			// example, with 40 rows shown it reads rows 40 to 59.
			actvity.pageTopics = actvity.queryForums(actvity.topics.size());
			if (actvity.pageTopics.size() > 0) {
				actvity.topics.addAll(actvity.pageTopics);
			} else {
				// When the database has no more rows, the last shown forumId becomes lastId, the
				// server is asked, and the same offset is read again; this needs topics to be
				// non-empty.
				actvity.lastId = ((ForumInfo) actvity.topics.get(actvity.topics
						.size() - 1)).getForumId();
				actvity.loadForumData();
				actvity.pageTopics = actvity.queryForums(actvity.topics.size());
				if (actvity.pageTopics.size() > 0) {
					actvity.topics.addAll(actvity.pageTopics);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any request that returns result code 12 starts a refresh in mode 2.
		switch (resultCode) {
		// 更新列表信息
		case 12:
			loadMode = 2;
			executor.submit(new ForumLoadRunnable(this));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		// A "type" extra of 1 opens the list on its own with a back button; any other value embeds
		// it in the menu layout.
		listType = getIntent().getIntExtra("type", 0);
		if (listType == 1) {
			setContentView(R.layout.bbsforummain);
		} else {
			super.initViews(R.layout.bbsforummain);
		}

		userId = UserSession.getUserId();
		context = this;

		topBar = findViewById(R.id.home_top);
		leftLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		rightButton = (Button) topBar.findViewById(R.id.top_btn_right);
		rightButton.setVisibility(View.GONE);
		emptyImage = (ImageView) findViewById(R.id.img);
		emptyImage.setVisibility(View.GONE);
		rightLayout.setOnClickListener(new ForumListRightClickListener(this));

		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.bbs_group);

		/* 获取并且处理数据 */
		listView = (CustomListView) findViewById(R.id.forummain_lv);

		listView.setOnRefreshListener(new ForumListRefreshListener(this));
		listView.setOnLoadListener(new ForumListLoadMoreListener(this));
		listView.setOnItemClickListener(new ForumItemClickListener(this));

		if (listType == 1) {
			leftButton.setBackgroundResource(R.drawable.btn_back);
			leftLayout.setOnClickListener(new ForumListBackClickListener(this));
		}

		// ForumCacheTask is started before the network load is submitted to the pool.
		new ForumCacheTask(this).execute();
		handler = new ForumListHandler(this);
		executor.submit(new ForumLoadRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// shutdown lets a running load finish but accepts no new tasks.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// The menu key is consumed and does nothing.
		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:
			// Back closes a list opened on its own; otherwise MenuActivity decides.
			if (listType == 1) {
				finish();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}

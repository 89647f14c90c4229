/*
 * Shows the user's albums in a pull-to-refresh, load-more list whose rows are always read from the
 * local database in pages of 20, with the server used to refill that store. Loading runs on a
 * fixed pool of four threads through AlbumLoadRunnable, and AlbumListHandler, created in onCreate,
 * passes results to the main thread. loadMode picks the path: 0 and 2 fetch the server's first
 * page and replace the cached albums, while 1 first reads the next local page and asks the server
 * for albums after the last shown one only when that page is empty. albums, newAlbums, pageOffset,
 * errorMessage and loadState are written by the worker and read elsewhere, so their values depend
 * on that order.
 */
package com.df.ui.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.BbsForumDao;
import com.df.bg.db.query.AlbumQuery;
import com.df.bg.request.PictureRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parse.AlbumParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AlbumInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册列表：
 */
@SuppressLint("HandlerLeak")
public class AlbumListActivity extends MenuActivity {
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private Button leftBtn;
	private TextView titleText;
	private ImageView headerImage;
	/**
	 * Size of the fixed pool that runs the load tasks.
	 */
	private static int threadCount = 4;
	CustomListView listView;
	AlbumListAdapter adapter;

	Activity activity;

	/**
	 * pageStart and pageOffset are sent to the server; for load-more, pageOffset holds the id of
	 * the last album shown, and it is 0 for a first page.
	 */
	int pageStart;
	int pageOffset;

	/**
	 * Set when the server answer is not a success.
	 */
	String errorMessage;

	Handler handler;

	/**
	 * albums is the list on screen; newAlbums holds the last page from the server or from the
	 * local store.
	 */
	LinkedList albums = new LinkedList();
	LinkedList newAlbums = new LinkedList();
	/**
	 * 每页加载的数据条数
	 */
	private int pageSize = 20;

	private int listType = 0;

	/**
	 * 加载模式 0：初始加载，1：加载更多，2：刷新
	 */
	int loadMode = 0;

	/**
	 * 加载状态：1-加载更多时无网络
	 */
	int loadState = 0;

	ExecutorService executor = Executors
			.newFixedThreadPool(AlbumListActivity.threadCount);

	static LinkedList queryFirstPage(AlbumListActivity activity) {
		return activity.queryAlbums(0);
	}

	/** 按加载模式从服务器同步并从本地读取相册 */
	static void fetchAlbums(AlbumListActivity activity) {
		// Initial load or refresh: reset the paging and fetch the first page; the local list is
		// re-read only when the server sent rows, so otherwise albums stays as it was.
		if (activity.loadMode == 0 || activity.loadMode == 2) {
			activity.pageStart = 0;
			activity.pageOffset = 0;
			activity.loadAlbums();
			if (activity.newAlbums.size() > 0) {
				activity.albums = activity.queryAlbums(0);
			}
		}
		if (activity.loadMode == 1) {
			// The pages are added to a copy, not to the list the adapter shows on the main
			// thread; the handler hands the copy to the adapter.
			activity.albums = new LinkedList(activity.albums);
			// The local read begins at the shown count; with 40 albums shown, rows 40 to 59 are
			// read.
			activity.newAlbums = activity.queryAlbums(activity.albums.size());
			if (activity.newAlbums.size() > 0) {
				activity.albums.addAll(activity.newAlbums);
			} else {
				// With no more local rows, the server is asked for albums after the id of the last
				// one shown, or after 0 for an empty list, and the local store is read again at
				// the same index.
				activity.pageOffset = activity.albums.isEmpty() ? 0 : ((AlbumInfo) activity.albums
						.get(activity.albums.size() - 1)).getAlbumId();
				activity.loadAlbums();
				activity.newAlbums = activity.queryAlbums(activity.albums
						.size());
				if (activity.newAlbums.size() > 0) {
					activity.albums.addAll(activity.newAlbums);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code, whatever request opened the other screen.
		switch (resultCode) {
		case 11:// 删除
			Bundle extras = data.getExtras();
			// Result 11 takes the "rowindex" extra and drops that row from the shown list.
			int rowindex = extras.getInt("rowindex");
			albums.remove(rowindex);
			adapter.notifyDataSetChanged();
			break;
		case 12:// 刷新列表
			// Result 12 reloads the list in refresh mode on the pool.
			loadMode = 2;
			executor.submit(new AlbumLoadRunnable(this));
			break;
		}
	}

	/**
	 * Fetches one server page into newAlbums and stores it locally; in modes 0 and 2 the user's
	 * cached albums are deleted first, but only when the server returned rows, so an empty answer
	 * keeps the old cache.
	 */
	final void loadAlbums() {
		if (NetworkUtil.isConnected(this)) {
			String jsonString = "";

			jsonString = PictureRequest.getAlbums(UserSession.getToken(),
					pageStart, pageOffset, pageSize);
			if (ResponseChecker.isSuccess(jsonString)) {
				newAlbums = AlbumParser.parseAlbums(jsonString);
				if (newAlbums.size() > 0) {
					if (loadMode == 0 || loadMode == 2) {
						new BbsForumDao(activity).deleteAlbums(UserSession
								.getUserId());
					}
					new BbsForumDao(activity).saveAlbums(newAlbums,
							UserSession.getUserId());
				}
			} else {
				errorMessage = ResponseChecker.getInstance()
						.getErrorMessage(activity, jsonString);
			}

		} else {
			// Offline during load-more is marked in loadState as 1; offline in the other modes
			// sets nothing.
			if (loadMode == 1) {
				loadState = 1;
			}
		}
	}

	/**
	 * Reads up to 20 of the current user's albums, highest albumid first, starting at queryIndex;
	 * the 20 matches pageSize.
	 */
	final LinkedList queryAlbums(int queryIndex) {
		String where = "userid = " + UserSession.getUserId();
		return AlbumQuery.query(activity, where, "albumid", "desc", 20,
				queryIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);

		// Type 1 means the screen was opened on its own with a plain layout; otherwise the menu
		// activity's frame wraps it.
		listType = getIntent().getIntExtra("type", 0);
		if (listType == 1) {
			setContentView(R.layout.bbsforummain);
		} else {

			super.initViews(R.layout.bbsforummain);
		}

		activity = this;
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		leftBtn = (Button) topBar.findViewById(R.id.top_btn_left);
		headerImage = (ImageView) findViewById(R.id.img);
		headerImage.setVisibility(View.GONE);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.menu_view_imgcenter);

		listView = (CustomListView) findViewById(R.id.forummain_lv);
		// The back button is only set up in the standalone mode.
		if (listType == 1) {
			leftBtn.setBackgroundResource(R.drawable.btn_back);
			leftButton.setOnClickListener(new AlbumListBackListener(this));
		}

		rightButton.setOnClickListener(new AlbumListAddListener(this));

		listView.setOnRefreshListener(new AlbumRefreshListener(this));

		listView.setOnLoadMoreListener(new AlbumLoadMoreListener(this));

		listView.setOnItemClickListener(new AlbumItemClickListener(this));

		handler = new AlbumListHandler(this);

		// Starts the initial load with loadMode 0.
		executor.submit(new AlbumLoadRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// Interrupts any load still running so it does not outlive the screen.
		executor.shutdownNow();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened on its own (without the menu layout), the back key closes the screen and
		// other keys get the plain default handling.
		if (listType == 1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		} else {
			// Inside the menu frame, keys go to the menu activity's own handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}

/*
 * Shows the announcement list, kept in a local database and refreshed from the server. loadData
 * fetches a batch into the shared announcements list and caches it, and queryAnnouncements reads
 * rows back from the database, filtered by role and search keyword. fetchData picks the steps from
 * loadMode and updates items, the list the screen shows. LoadDataTask runs on a pool of four
 * threads, first from onCreate and later from onActivityResult.
 */
package com.df.ui.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.AnnouncementDb;
import com.df.bg.db.dao.AnnouncementDao;
import com.df.bg.db.dao.DataCounter;
import com.df.bg.net.AnnouncementRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.AnnouncementParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseValueOf")
public class ActAnnouncement extends MenuActivity {
	private static int threadCount = 4;
	private View headView;
	private LinearLayout headLeftLayout;
	private LinearLayout headRightLayout;
	private Button leftButton;
	private TextView titleText;
	EditText searchEdit;
	CustomListView listView;
	AnnouncementAdapter adapter;
	LinearLayout loadingView;
	String errorMessage;
	/**
	 * Shut down in onDestroy.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(threadCount);
	private LinearLayout listContainer;
	Context context;
	Handler hander = new AnnouncementHandler(this);
	Dialog dialog;

	/**
	 * Static, so it is shared by every instance; it holds the last server batch or local query,
	 * and fetchData tests its size to decide what to do next.
	 */
	public static LinkedList announcements = new LinkedList();
	/**
	 * 0 sends the newest shown item's time to the server, 2 reloads with no time and resets the
	 * stored counter, and 1 appends older rows.
	 */
	int loadMode = 0;
	/**
	 * Set to 1 only when the device is offline during loadMode 1, and cleared whenever the network
	 * is available.
	 */
	int networkError = 0;

	private int type = 0;

	final void loadData(String page, String time) {
		// Both are reset first, so an offline or failed call leaves announcements empty, and only
		// a failed response sets errorMessage.
		errorMessage = "";
		announcements = new LinkedList();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (loadMode == 1) {
				networkError = 1;
			}
		} else {
			networkError = 0;
			String filter = "";
			String str = UserInfo.getToken();

			filter = keyword;
			// The token, keyword, page and time are sent, and str is reused to hold the response.
			str = AnnouncementRequest.getAnnouncementList(str, filter, page, time);

			if (ResponseChecker.getInstance().isSuccess(str)) {
				// The parse result is assigned inside the condition, so announcements keeps the
				// parsed rows even when none were saved.
				if (null != str   && !"".equals(str) && (announcements = AnnouncementParser.parse(str))
						.size() > 0) {
					if (this.loadMode == 2) {
						// In loadMode 2 the counter for this user is reset before the new rows are
						// saved.
						DataCounter.reset(context, "AnnouncementInfo",UserInfo.getUserId());

					}
					new AnnouncementDb(context).saveAll(announcements,UserInfo.getUserId());

				}
				return;
			}
			errorMessage = ResponseChecker.getInstance().getErrorMessage(context, str);

		}
	}

	final LinkedList queryAnnouncements(int mType) {
		String filterStr = null;
		// Role 1 sees every row for its user id; role 0 sees only rows with curstatus 0.
		if(UserInfo.getUserRole()==1){
			filterStr=" a.userid = "+UserInfo.getUserId();

		}else if(UserInfo.getUserRole()==0){
			filterStr=" a.userid = "+UserInfo.getUserId()+" and curstatus = 0";

		}

		if (!keyword.trim().equals("")) {
			// 转义单引号，避免破坏SQL语句
			String escapedKeyword = keyword.replace("'", "''");
			// For a keyword of Bob's, the clause becomes title like '%Bob''s%' or content like
			// '%Bob''s%'.
			filterStr = filterStr + " and (a.title like '%"+escapedKeyword+"%' or a.content like '%"+escapedKeyword+"%')";
		}
		// Rows come newest first by last update time; mType is passed through, and fetchData sends
		// 0 for the first page and the shown item count for later pages.
		return AnnouncementDao.query(context, filterStr, "a.lastupdatetime", "desc",mType);
	}

	static LinkedList queryFirstPage(ActAnnouncement activity) {
		return activity.queryAnnouncements(0);
	}

	// 按加载模式请求网络数据，再从本地读取列表
	static void fetchData(ActAnnouncement activity) {
		if (activity.loadMode == 0 || activity.loadMode == 2) {
			// In mode 0 the page argument is the first shown item's last update time, or empty
			// when nothing is shown yet; mode 2 always sends an empty one.
			activity.loadData(activity.loadMode == 0 && activity.items.size() > 0
					? ((AnnouncementInfo) activity.items.get(0)).getLastUpdateTime() : "", "");
			// items is replaced with the first local page only when the server returned rows;
			// otherwise the shown list stays as it was.
			if (announcements.size() > 0) {
				activity.items = activity.queryAnnouncements(0);
			}
		}
		if (activity.loadMode == 1) {
			// The local database is tried first. Only when it has no more rows are older rows
			// fetched from the server, starting at the oldest shown item's time (with no time, as
			// for the first page, when no item is shown).
			if ((announcements = activity.queryAnnouncements(activity.items.size())).size() > 0) {
				activity.items.addAll(announcements);
			} else {
				activity.loadData("", activity.items.isEmpty() ? "" : ((AnnouncementInfo) activity.items.get(activity.items.size() - 1)).getLastUpdateTime());
				if ((announcements = activity.queryAnnouncements(activity.items.size())).size() > 0) {
					activity.items.addAll(announcements);
				}
			}
		}
	}

	/**
	 * Backing list for the adapter, newest first; load-more rows are appended at its end.
	 */
	LinkedList items = new LinkedList();
	/**
	 * Empty means no keyword filter in either query.
	 */
	String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type=this.getIntent().getIntExtra("type",0);

		// Type 1 sets the layout directly, without the menu frame that initViews adds.
		if(type==1){
			setContentView(R.layout.pulltorefreshlistselecthead);
		}else{
			super.initViews(R.layout.pulltorefreshlistselecthead);
		}


		 context = this;

		headView = findViewById(R.id.home_top);
		headLeftLayout = (LinearLayout) headView
				.findViewById(R.id.linear_btn_left);
		headRightLayout = (LinearLayout) headView
				.findViewById(R.id.linear_btn_right);
		titleText = (TextView) headView.findViewById(R.id.top_title);

		leftButton = (Button) headView.findViewById(R.id.top_btn_left);

		titleText.setText("公告");
		// Only type 1 shows and wires the back button.
		if (type == 1){
			leftButton.setBackgroundResource(R.drawable.btn_back);
			headLeftLayout.setOnClickListener(new AnnouncementBackListener(this));
		}
		// The right header button is shown and wired only for role 1.
		if(UserInfo.getUserRole()==1){
			headRightLayout.setVisibility(View.VISIBLE);
			headRightLayout.setOnClickListener(rightClickListener);
		}else{
			headRightLayout.setVisibility(View.GONE);
		}
		listView = (CustomListView) findViewById(R.id.mListView);
		listView.setSelector(android.R.color.transparent);
		// 加载数据
		loadingView = (LinearLayout) findViewById(R.id.loading);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(itemClickListener);
		listContainer = (LinearLayout) findViewById(R.id.linear);
		listContainer.setVisibility(View.VISIBLE);
		// 初始化过滤条件
		searchEdit = (EditText) findViewById(R.id.select_user);// 搜索条件
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// The first load runs in loadMode 0 with no items, so the server gets an empty time.
		executor.submit(new LoadDataTask(this));

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened with type 1 (without the menu layout), back closes the screen; other keys get
		// the plain default handling.
		if(type==1){
			if (keyCode == KeyEvent.KEYCODE_BACK)
				this.finish();
			else
				return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	      // Returning true marks the back key as handled after finishing.
	      return true;
	}

	@Override
	public void onDestroy() {
		// Running tasks may finish, but no new task is accepted after this.
		executor.shutdown();
		super.onDestroy();
	}

	View.OnClickListener rightClickListener = new HeadRightClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new AnnouncementItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Code 11 removes the row at the returned index, 12 fetches newer rows, and 13 reloads the
		// whole list.
		switch (resultCode) {
			case 11:
				Bundle b_t = intent.getExtras();
				// On this LinkedList an int argument removes by index, not by value.
				items.remove(b_t.getInt("rowindex"));
				adapter.notifyDataSetChanged();
				break;
			case 12: // 重新请求数据
				loadMode = 0;
				executor.submit(new LoadDataTask(this));
				break;
			case 13: // 重新请求数据
				loadMode = 2;
				executor.submit(new LoadDataTask(this));
				break;
		}

		
	}

}

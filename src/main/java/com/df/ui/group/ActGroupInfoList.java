/*
 * Shows the signed-in user's groups as a pull-to-refresh list that pages twenty rows at a time.
 * loadGroups fetches a page from the server and caches it in the local database. queryGroups reads
 * pages back from that cache with the search text applied, and loadGroupData chooses between them
 * according to loadMode. The work runs on a four-thread pool. The helper objects built in onCreate
 * receive this activity, so groups, pageData, loadMode and errorMessage are state they share with
 * the pool threads.
 */
package com.df.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.service.remote.GroupService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.RefreshView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class ActGroupInfoList extends MenuActivity {
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button leftButton, rightButton;
	private TextView titleView;
	private ImageView imageView;
	RefreshView refreshView;
	CustomListView listView;
	Handler handler;
	// Size of the pool below; reloads submitted from onCreate and onActivityResult can therefore
	// run at the same time.
	private static int THREAD_COUNT = 4;
	LinkedList groups = new LinkedList();
	ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
	LinearLayout loadingLayout;
	Activity activity;
	GroupListAdapter adapter;
	ProgressDialog progressDialog;
	// 0 and 2 reload from the first page and 1 appends the next page; only 0 also clears the
	// cached rows before saving new ones.
	int loadMode = 0;
	// Set to 1 only when an append (mode 1) finds no network, and reset to 0 whenever the network
	// is available.
	int loadFailed = 0;
	// Sent to the server as the page argument and stored as DataIflag, which queryGroups filters
	// on, so cached rows saved under another value are not shown.
	private int pageNo = 1;
	String errorMessage = null;
	// Latest batch, either fetched or read from the cache; loadGroupData tests its size to decide
	// the next step.
	LinkedList pageData = null;
	private LinearLayout searchLayout;
	EditText searchEdit;
	String searchKeyword = "";
	// The "type" extra; 1 means the screen is opened without the menu layout and gets a back
	// button instead.
	private int fromMenu = 0;
	int pendingCount;

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		switch (resCode) {
		case 11:
			Bundle resBundle = data.getExtras();
			int position = resBundle.getInt("rowindex");

			groups.remove(position);
			adapter.notifyDataSetChanged();

			break;
		case 13:
			executor.submit(new ReloadGroupsRunnable(this));
			break;
		case 12:
			executor.submit(new ReloadGroupsRunnable(this));
			break;
		default:
		}
	}

	// Fetches up to 20 groups after startIndex for the current pageNo and keyword, and on a
	// non-empty answer writes them to the cache; on failure it sets errorMessage and leaves the
	// cache as it was.
	final void loadGroups(int startIndex) {
		String result = "";
		errorMessage = "";
		pageData = new LinkedList();
		// 检查网络连接状态
		boolean isNetworkAvaliable = NetworkUtil.isNetworkAvailable(this);
		// No network: nothing is fetched, pageData stays empty, and only an append is marked as
		// failed.
		if (!isNetworkAvaliable) {
			if (loadMode == 1) {
				loadFailed = 1;
			}
		} else {
			loadFailed = 0;
			result = GroupService.getInstance().getGroups(pageNo, UserSession.getToken(), searchKeyword, 0, startIndex, 20);
			// The flag is reused here to hold whether the response counts as a success.
			isNetworkAvaliable = ResponseChecker.getInstance().isSuccess(result);
			if (isNetworkAvaliable) {
				if ((result != null) && (!"".equals(result))) {
					pageData = new LinkedList();
					pageData = ListParser.parseGroups(result);
				}
				// An empty page leaves the cache untouched, so the rows already cached stay
				// visible.
				if (pageData.size() > 0) {
					if (loadMode == 0) {
						// Only a mode-0 refresh clears this page's cached rows for the user, which
						// drops groups the server no longer returns; modes 1 and 2 only add rows.
						GroupInfoQuery.getInstance().clearGroups(activity, pageNo, UserSession.getUserId());
					}
					// 2：保存当前记录
					GroupInfoQuery.getInstance().saveGroups(activity, pageData, UserSession.getUserId(), pageNo);
				}
			} else {
				errorMessage = ResponseChecker.getInstance().getErrorMessage(activity, result);
			}
			if (!String.valueOf(0).equals(result))
				loadFailed = 0;
		}
	}

	// Reads one page of cached groups for pageNo and the current user, newest group id first, with
	// the search keyword applied to name and summary.
	final LinkedList queryGroups(int startIndex) {
		String whereClause = "DataIflag = " + pageNo + " and userid = " + UserSession.getUserId();
		if (!searchKeyword.trim().equals("")) {
			// Single quotes are doubled so the keyword stays inside the SQL literal; for example,
			// O'Neil becomes O''Neil.
			String keyword = searchKeyword.replace("'", "''");
			whereClause += " and ( " + "groupname like '%" + keyword + "%'" + " or summary like '%" + keyword
					+ "%')";
		} else {
			// A keyword of only spaces is reset to "", so later checks see no search.
			searchKeyword = "";
		}

		// Sorted by groupid descending, 20 rows, skipping startIndex rows.
		return GroupInfoQuery.getInstance().queryGroups(activity, whereClause, "groupid", "desc", 20,
				startIndex);
	}

	// Reads the first page of groups from the local database
	static LinkedList queryFirstPage(ActGroupInfoList list) {
		return list.queryGroups(0);
	}

	// Refreshes the list (load mode 0 or 2) or appends the next page (load mode 1)
	static void loadGroupData(ActGroupInfoList list) {
		// Refresh: fetch the first page, then replace the shown list with the first cached page;
		// if the server returned nothing, the current list is kept.
		if (list.loadMode == 0 || list.loadMode == 2) {
			list.loadGroups(0);
			if (list.pageData.size() > 0) {
				list.groups = list.queryGroups(0);
			}
		}
		if (list.loadMode == 1) {
			// Append: read the next 20 rows from the cache at an offset equal to the number
			// already shown, and go to the server only when the cache has none left.
			list.pageData = list.queryGroups(list.groups.size());
			if (list.pageData.size() > 0) {
				list.groups.addAll(list.pageData);
			} else {
				// The last group's id is passed as startIndex (0, as for the first page, when no
				// group is shown).
				list.loadGroups(list.groups.isEmpty() ? 0 : ((GroupInfo) list.groups.get(list.groups.size() - 1)).getId());
				// After fetching, the same offset is read again, so rows the fetch just saved
				// become visible.
				list.pageData = list.queryGroups(list.groups.size());
				if (list.pageData.size() > 0) {
					list.groups.addAll(list.pageData);
				}
			}
		}
	}

	View.OnClickListener clickListener = new GroupClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered so the application-wide exit helper can close this screen with the others.
		ExitApplication.getInstance().addActivity(this);
		activity = this;
		fromMenu = getIntent().getIntExtra("type", 0);
		// Type 1 sets the layout directly; otherwise the MenuActivity wrapper builds it.
		if (fromMenu == 1) {
			setContentView(R.layout.pulltorefreshlistselecthead);
		} else {
			super.initViews(R.layout.pulltorefreshlistselecthead);
		}

		topBar = findViewById(R.id.home_top);

		leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		rightButton = (Button) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.group_my);
		imageView = (ImageView) findViewById(R.id.img);
		imageView.setVisibility(View.GONE);

		rightButton.setBackgroundResource(R.drawable.btn_add);
		rightButtonLayout.setOnClickListener(new AddGroupListener(this));
		if (fromMenu == 1) {
			leftButton.setBackgroundResource(R.drawable.btn_back);
			leftButtonLayout.setOnClickListener(new BackButtonListener(this));
		}

		listView = (CustomListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnLoadListener(new PullLoadListener(this));

		// The adapter is bound to this list object, so row removals in onActivityResult show up
		// after notifyDataSetChanged.
		groups = new LinkedList();
		adapter = new GroupListAdapter(activity, groups);
		listView.setListAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));

		searchLayout = (LinearLayout) findViewById(R.id.linear);
		searchLayout.setVisibility(View.VISIBLE);
		searchEdit = (EditText) findViewById(R.id.select_user);
		searchEdit.setHint("搜索 名称/摘要");
		searchEdit.setHintTextColor(Color.parseColor("#D3D3D3"));
		searchEdit.addTextChangedListener(new SearchTextChangeWatcher(this));

		handler = new LoadHandler(this);

		// The first load runs off the UI thread as soon as the views exist.
		executor.submit(new ReloadGroupsRunnable(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With type 1 (without the menu layout), back closes the screen and other keys get the
		// plain default handling.
		if (fromMenu == 1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				return true;
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// shutdownNow also interrupts loads that are still running, so none keeps going after the
		// screen is gone.
		executor.shutdownNow();
		super.onDestroy();
	}
}

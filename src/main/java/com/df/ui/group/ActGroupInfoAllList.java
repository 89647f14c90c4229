/*
 * Lists every group of data flag 2 for the current user, with search, pull-to-refresh and
 * load-more paging. Server results are written into a local database, and the list is filled only
 * from that cache: loadGroups fetches and stores a page, queryGroups reads 20 rows filtered by
 * buildQueryWhere, and the static loadGroupData combines them according to loadMode. The work runs
 * on a four-thread pool that is created with the activity and shut down in onDestroy. Returned
 * codes 12 and 13 trigger a reload, and code 11 removes one row.
 */
package com.df.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.GroupParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({ "UseValueOf", "HandlerLeak" })
public class ActGroupInfoAllList extends BaseActivity implements View.OnClickListener {

	private View topBar;
	private LinearLayout leftLayout, rightLayout;
	private Button leftButton;
	private TextView titleView;
	private ImageView imageView;

	private LinearLayout searchLayout;
	EditText searchInput;

	CustomListView listView;
	Activity activity;
	Handler handler;

	GroupListAdapter adapter;
	LinearLayout loadingView;
	ProgressDialog progressDialog;

	LinkedList groupList = new LinkedList();
	private static int threadPoolSize = 4;
	ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);

	// 0 refreshes and replaces the cache, 2 refreshes while keeping the cached rows, and 1 appends
	// the next page.
	int loadMode = 0;
	int loadState = 0;

	// The same flag filters both the server request and the local query, so both refer to one set
	// of groups.
	private int dataFlag = 2;
	String errorMessage = null;

	LinkedList newGroups = null;

	String searchKeyword = "";

	final String buildQueryWhere() {
		// For user 7 and keyword "ab" this yields "DataIflag = 2 and userid = 7 and ( groupname
		// like '%ab%' or summary like '%ab%')".
		String where = "DataIflag = " + this.dataFlag + " and userid = "
				+ userSession.getUserId();
		if (!this.searchKeyword.trim().equals("")) {
			// Quotes are doubled so the keyword stays inside the SQL literal.
			String keyword = this.searchKeyword.replace("'", "''");
			where = where + " and ( groupname like '%" + keyword
					+ "%' or summary like '%" + keyword + "%')";
		} else {
			// A blank keyword is cleared, so later requests send an empty search rather than
			// spaces.
			this.searchKeyword = "";
		}
		return where;
	}

	final void loadGroups(int offset) {
		// Both fields are reset first, so newGroups is never null and an offline call reports zero
		// new groups.
		this.errorMessage = "";
		this.newGroups = new LinkedList();

		if (!NetworkUtil
				.isNetworkAvailable(this)) {
			// Offline, loadState becomes 1 only while appending; refreshes leave it as it was.
			if (this.loadMode == 1) {
				this.loadState = 1;
			}
		} else {
			this.loadState = 0;
			GroupRequest
					.getInstance();
			String response = GroupRequest
					.getGroupList(this.dataFlag, userSession.getToken(),
							this.searchKeyword, 0, offset, 20);

			if (ResponseChecker.getInstance().isSuccess(response)) {
				if ((response != null) && (!"".equals(response))) {
					this.newGroups = new LinkedList();
					this.newGroups = GroupParser.parseGroupList(response);
				}

				// Only a non-empty result touches the cache, so a failed or empty fetch keeps the
				// old rows. In mode 0 the cached groups of this flag and user are deleted before
				// saving, so a refresh replaces the cache; modes 1 and 2 add to it.
				if (this.newGroups.size() > 0) {
					if (this.loadMode == 0)
						GroupInfoQuery
								.getInstance().deleteGroups(
										this.activity,
										this.dataFlag,
										userSession.getUserId());
					GroupInfoQuery.getInstance().saveGroups(
							this.activity, this.newGroups,
							userSession.getUserId(), this.dataFlag);
				}
			} else {
				this.errorMessage = ResponseChecker.getInstance()
						.getErrorMessage(this.activity, response);
			}

			if (!String.valueOf(0).equals(response))
				this.loadState = 0;
		}
	}

	final LinkedList queryGroups(int pagenum) {
		String where = buildQueryWhere();
		return GroupInfoQuery.getInstance().queryGroups(
				this.activity, where, "groupid", "desc", 20, pagenum);
	}

	// Refreshes the list (mode 0/2) or appends the next page (mode 1),
	// fetching from the server when the local data runs out.
	static void loadGroupData(ActGroupInfoAllList list) {
		if (list.loadMode == 0 || list.loadMode == 2) {
			// Offline or with nothing new, newGroups is empty and the list on screen stays as it
			// is.
			list.loadGroups(0);
			if (list.newGroups.size() > 0) {
				list.groupList = list.queryGroups(0);
			}
		}
		// Mode 1 first pages through the cache using the current row count.
		if (list.loadMode == 1) {
			// With 20 groups shown and the last id 57, this queries from 20; if nothing is cached
			// there, loadGroups(57) fetches more and the same query runs again.
			list.newGroups = list.queryGroups(list.groupList.size());
			if (list.newGroups.size() > 0) {
				list.groupList.addAll(list.newGroups);
			} else {
				// When the cache runs out, the id of the last shown group is sent to the server
				// before querying again. Because rows are ordered by groupid descending, that id
				// is the lowest shown (0, as for the first page, when none is shown).
				list.loadGroups(list.groupList.isEmpty() ? 0 : ((GroupInfo) list.groupList.get(list.groupList.size() - 1)).getId());
				list.newGroups = list.queryGroups(list.groupList.size());
				if (list.newGroups.size() > 0) {
					list.groupList.addAll(list.newGroups);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.activity = this;

		setContentView(R.layout.pulltorefreshlistselecthead);

		topBar = findViewById(R.id.home_top);
		leftLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);

		titleView.setText(R.string.group_all);
		imageView = (ImageView) findViewById(R.id.img);
		imageView.setVisibility(View.GONE);
		leftButton.setBackgroundResource(R.drawable.btn_back);
		leftLayout.setOnClickListener(new BackClickListener(this));
		rightLayout.setVisibility(View.GONE);

		listView = (CustomListView) findViewById(R.id.mListView);
		loadingView = (LinearLayout) findViewById(R.id.loading);

		listView.setOnRefreshListener(new GroupRefreshListener(this));
		listView.setOnLoadListener(new GroupLoadMoreListener(this));

		groupList = new LinkedList();
		adapter = new GroupListAdapter(this.activity, groupList);
		listView.setCustomAdapter(adapter);
		listView.setOnItemClickListener(this.itemClickListener);

		searchLayout = ((LinearLayout) findViewById(R.id.linear));
		searchLayout.setVisibility(View.VISIBLE);
		searchInput = (EditText) findViewById(R.id.select_user);
		searchInput.setHint("搜索 名称/摘要");
		searchInput.setHintTextColor(Color.parseColor("#D3D3D3"));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		handler = new GroupListHandler(this);
		// The handler is set before the first load is submitted, so it exists when that load runs.
		executor.submit(new LoadGroupsRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			this.finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	static int sortOrder = 0;

	@Override
	protected void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 12:
			executor.submit(new LoadGroupsRunnable(this));
			break;
		case 13:
			executor.submit(new LoadGroupsRunnable(this));

			break;
		case 11:
			Bundle extras = data.getExtras();
			// getInt returns an int, so this calls LinkedList.remove(int) and removes by position;
			// data must carry "rowindex" for this code.
			groupList.remove(extras.getInt("rowindex"));
			adapter.notifyDataSetChanged();

			break;
		}
	}
}

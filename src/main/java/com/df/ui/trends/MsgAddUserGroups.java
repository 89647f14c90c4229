/*
 * Lists the user's groups for picking, backed by a local database cache that is filled from the
 * server page by page. loadGroupList builds a where clause for the current user, data type and
 * optional keyword, then reads up to 20 rows ordered by groupid descending. When the cache has
 * nothing for that request, it calls loadGroups to fetch from the server. loadGroups stores
 * fetched groups through GroupInfoQuery and records the outcome in emptyFlag, networkError and
 * errorMessage. onCreate sets up the list, its listeners and a four-thread pool, then submits a
 * GroupsLoadTask.
 */
package com.df.ui.trends;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.db.dao.DataCounter;
import com.df.bg.net.request.GroupRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.DataParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgAddUserGroups extends BaseActivity {
	/**
	 * Static, so the latest parsed page is shared by every instance; loadGroups replaces it only
	 * when the response is non-empty.
	 */
	public static LinkedList groupList;
	/**
	 * Static count of cached rows matching the last where clause, refreshed in modes 0 and 2 only.
	 */
	public static int totalCount = 0;
	int userId;
	CustomListView listView;
	GroupSelectAdapter adapter;
	LinkedList groups = new LinkedList();
    private Button backButton;
    private View topBar;
    private LinearLayout leftButton;	// 左边按钮
    private LinearLayout rightButton;
	private TextView titleView;
	/**
	 * Chooses the path in loadGroupList and loadGroups. 0 reads the cache first; 2 refetches from
	 * the server and clears the cached groups before saving; any other value appends the next
	 * page. emptyFlag and networkError are set to 1 only in mode 1.
	 */
	int loadMode = 0;
	public int networkError = 0;
	int dataType = 1;
	public int emptyFlag = 0;
	private static int threadPoolSize = 4;
	// 多线程处理
	ExecutorService executor;
	Handler handler;	
	Context context;
	private LinearLayout footerView;
	LinearLayout loadingView;
	private LinearLayout emptyView;
	TextView loadMoreView;	
	ProgressDialog progressDialog;
	String errorMessage;
	
	/**
	 * lastGroupId 0 asks for the first page; otherwise it is the id of the last shown group, used
	 * to request the next 20 from the server. Nothing is returned: results go into the database
	 * and the flags.
	 */
	final void loadGroups(int lastGroupId) {
		if (NetworkUtil.isNetworkConnected(this)) {
			String httpResponse = GroupRequest.getInstance().getGroupList(dataType, 
						  UserSession.getUserToken(), keyword, pageIndex, lastGroupId, 20);
			if (ResponseChecker.prepare().isValid(httpResponse)) {
				if (null != httpResponse && !"".equals(httpResponse)) {
					groupList = DataParser.parseGroups(httpResponse);
				}
				// In mode 2 the cached groups for this type and user are deleted only after a
				// non-empty page has arrived, so a refresh that returns nothing keeps the old
				// rows.
				if (groupList.size() > 0) {
					if (this.loadMode == 2) {
						GroupInfoQuery.prepare().clearGroups(context, dataType, userId);
					}

					GroupInfoQuery.prepare().saveGroups(context, groupList, userId, dataType);
					emptyFlag = 0;
				} else if (groupList.size() == 0 && 1 == this.loadMode) {
					emptyFlag = 1;
				} else {
					emptyFlag = 0;
				}
			} else {
				errorMessage = ResponseChecker.prepare().getErrorMessage(this.context, httpResponse);
			}
			// networkError is cleared for any response other than the string "0", whether or not
			// it was valid.
			if (!String.valueOf(0).equals(httpResponse)) {
				networkError = 0;
			}
		} else {
			if (this.loadMode == 1) {
				networkError = 1;
			}
		}	
	}

	// 为列表设置下拉刷新监听
	static void attachRefreshListener(MsgAddUserGroups groups) {
		groups.listView.setOnRefreshListener(new GroupsRefreshListener(groups));
	}

	// 从本地库读取群组，本地无数据时先从服务器加载
	static void loadGroupList(MsgAddUserGroups groups) {
		String where = "DataIflag = " + groups.dataType + " and userid = " + groups.userId;
		// A non-blank lastKeyword restricts the query to groups whose name or summary contains it.
		// It is also copied to keyword, which loadGroups sends to the server.
		if (!groups.lastKeyword.trim().equals("")) {
			groups.searchFlag = 1;
			// Single quotes are doubled so the keyword stays inside the SQL string literal; for
			// example, Bob's becomes Bob''s.
			String escapedKeyword = groups.lastKeyword.replace("'", "''");
			where = where + " and ( groupname like '%" + escapedKeyword
					+ "%' or summary like '%" + escapedKeyword + "%')";
			groups.keyword = groups.lastKeyword;
		}
		if (groups.loadMode == 0) {
			totalCount = DataCounter.getInstance().getCount(groups.context, "GroupInfo", where);
			groups.groups = GroupInfoQuery.prepare().queryGroups(groups.context, where, "groupid", "desc", 20, 0);
			// An empty cache triggers one server fetch of the first page, after which the count
			// and rows are read again.
			if (totalCount == 0) {
				groups.loadGroups(0);
				totalCount = DataCounter.getInstance().getCount(groups.context, "GroupInfo", where);
				groups.groups = GroupInfoQuery.prepare().queryGroups(groups.context, where, "groupid", "desc", 20, 0);
			}
		} else if (groups.loadMode == 2) {
			groups.loadGroups(0);
			totalCount = DataCounter.getInstance().getCount(groups.context, "GroupInfo", where);
			groups.groups = GroupInfoQuery.prepare().queryGroups(groups.context, where, "groupid", "desc", 20, 0);
		} else {
			// Appending reads the next 20 cached rows after those already shown, using the current
			// list size as the offset.
			LinkedList list = GroupInfoQuery.prepare().queryGroups(groups.context, where, "groupid", "desc", 20,
					groups.groups.size());
			if (list.size() > 0) {
				groups.emptyFlag = 0;
				for (int i = 0; i < list.size(); i++) {
					groups.groups.add(list.get(i));
				}
			} else {
				// Once the cache is used up, this fetches the next server page after the last
				// shown group's id, then repeats the same offset query. Example: with 20 shown and
				// 20 cached, the first query returns nothing, loadGroups(id of the 20th) saves
				// more rows, and the offset-20 query appends them. groups must hold at least one
				// entry here.
				groups.loadGroups(((GroupInfo) groups.groups.get(groups.groups.size() - 1)).getGroupId());
				LinkedList moreList = GroupInfoQuery.prepare().queryGroups(groups.context, where, "groupid", "desc", 20,
						groups.groups.size());
				for (int i = 0; i < moreList.size(); i++) {
					groups.groups.add(moreList.get(i));
				}
			}
		}
	}
	
	int pageIndex = 0;
	int resultCount = 0;
	String lastKeyword = "";
	String keyword = ""; 
	int searchFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.context = this;
		setContentView(R.layout.pulltorefreshlistselecthead);		
		this.userId = UserSession.getUserId();
		
	    topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		backButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.group_my);
		backButton.setBackgroundResource(R.drawable.btn_back);
		rightButton.setVisibility(View.GONE);

		// 返回监听
		leftButton.setOnClickListener(new GroupsBackListener(this));		
				
		this.listView = (CustomListView) findViewById(R.id.mListView);
		footerView = (LinearLayout) LayoutInflater.from(this.context).
				inflate(R.layout.pull_reflesh_listfooter_more, null);
		loadMoreView = (TextView) footerView.findViewById(R.id.load_more);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		listView.addHeaderView(footerView);
		listView.setOnLoadMoreListener(new GroupsLoadMoreListener(this));
		
		groups = new LinkedList();
		adapter = new GroupSelectAdapter(this, this.context, groups);
		listView.setAdapter(adapter);
		emptyView = (LinearLayout) findViewById(R.id.linear);
		emptyView.setVisibility(View.GONE);
			    
	    listView.setOnItemClickListener(new GroupItemClickListener(this));	    		

		// handler is assigned before GroupsLoadTask is submitted, so the field is already set when
		// the task starts.
		executor = Executors.newFixedThreadPool(threadPoolSize);
		handler = new GroupsHandler(this);
		executor.submit(new GroupsLoadTask(this));
	}

	@Override
	protected void onDestroy() {
		// shutdown lets tasks already submitted finish but accepts no new ones; executor is null
		// only if onCreate stopped before creating it.
		if (executor != null) {
			executor.shutdown();
		}
		super.onDestroy();
	}
	
}

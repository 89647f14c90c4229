/*
 * Shows the logged-in user's groups in a pull-to-refresh list, cached in a local table and read
 * back 20 rows at a time. onCreate wires the views and listeners and queues a LoadGroupsRunnable
 * on a four-thread pool. reloadGroups picks its path by loadMode: modes 0 and 2 fetch from the
 * server, replace the cached rows and reread the first local page, and mode 1 appends the next
 * local page, going to the server only when the table has no more rows. loadGroups resets and then
 * fills the shared fields errorMessage, pageData and isLoading on each call. onActivityResult
 * drops one row or queues a reload, depending on the result code.
 */
package com.df.ui.im;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.net.api.GroupRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.GroupInfoParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyGroupListActivity extends SwipeBackActivity {
	
	/** 线程池的线程数量 */
	private static int threadCount = 4;
	CustomListView listView;
	Handler handler;
	LinearLayout loadingLayout;

	private LinearLayout filterLayout;
	EditText searchInput;
	
	/** 当前活动窗口 */
	Activity activity;
	/** 组适配器 */
	GroupAdapter adapter;
	/** 处理中的窗口 */
	ProgressDialog progressDialog;
	/** 加载对应的组 */
	LinkedList groups = new LinkedList();
	/** 线程池对象 */
	ExecutorService executor = Executors.newFixedThreadPool(threadCount);
	
	/** 0:刷新或第一次加载1:下拉加载新 */
	int loadMode = 0;
	/** 是否在加载中，0:可以加载 1:不可以加载 */
	int isLoading = 0;
	/**
	 * The value 1 is sent to the server and also used as the DataIflag filter on local rows, so
	 * the rows saved and the rows queried belong to the same set.
	 */
	private int dataFlag = 1;
	/** 下载数据错误信息 */
	String errorMessage = null;
	/**从服务器指定的分页取出的项*/
	LinkedList pageData = null;
	/**
	 * An empty keyword means no name or summary filter, both in the local query and in the server
	 * request.
	 */
	String keyword = "";

	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button rightButton;
	private Button leftButton; 
	private TextView titleView;
	private ImageView imageView;

	/**
	 * 分页加载模式下做处理；
	 * 
	 * @param pageIndex
	 *            当前最小页
	 */
	final void loadGroups(int pageIndex) {
		// Resetting both fields first means a call without network leaves an empty page and an
		// empty error, not the values from the previous call.
		errorMessage = "";
		pageData = new LinkedList();
		// Without network nothing is requested or saved; in modes 0 and 2 isLoading keeps whatever
		// value it had.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadMode == 1) { // 网络不可用时，如果是加载新数据，所以不可以再进行加载
				isLoading = 1;
			}
		} else {
			isLoading = 0;
			// pageIndex is 0 for a reload; for a next-page load reloadGroups passes the group id
			// of the last loaded row.
			String resultXml = GroupRequest.fetchGroups(dataFlag, UserSession.getLoginName(), keyword, 0, pageIndex, 0);
			if (ResponseChecker.isValid(resultXml)) { // 结果验证
				// 下载数据正确的先清空以前旧的数据表数据，再存放新的数据表
				if (resultXml != null && !"".equals(resultXml)) {
					pageData = new LinkedList();
					pageData = GroupInfoParser.parse(resultXml);
				}
				// A reload replaces the cached rows, also with none when nothing matched; an empty
				// next page keeps them.
				if (pageData.size() > 0 || loadMode == 0 || loadMode == 2) {
					if (loadMode == 0 || loadMode == 2) { // 刷新/第一次加载，需要删除以前的
						GroupInfoQuery.deleteGroups(activity, dataFlag, UserSession.getUserId());
					}
					GroupInfoQuery.saveGroups(activity, pageData, UserSession.getUserId(), dataFlag);
				}
			} else { // 有错误信息获取错误问题
				// Only an invalid response fills errorMessage, and then pageData stays the empty
				// list made at the start.
				errorMessage = ResponseChecker.getInstance().getErrorMessage(activity, resultXml);
			}
			if (!String.valueOf(0).equals(resultXml)) {
				isLoading = 0;
			}
		}
	}

	/**
	 * 获取查询本地数据LinkedList
	 * 
	 * @param pageIndex
	 *            本地查询的起始位置
	 */
	final LinkedList queryLocalGroups(int pageIndex) {
		// Every local query is limited to this dataFlag and the current user's id.
		String sql = "DataIflag = " + dataFlag + " and userid = " + UserSession.getUserId();
		if (!"".equals(keyword.trim())) {
			// 单引号转义，避免关键字破坏查询语句
			String escapedKeyword = keyword.replace("'", "''");
			// For example, the keyword a'b becomes a''b and matches rows whose groupname or
			// summary contains a'b.
			sql += " and ( groupname like '%" + escapedKeyword + "%' or summary like '%" + escapedKeyword + "%')";
		} else {
			// A keyword of only spaces is cleared, so the next server request also gets an empty
			// keyword.
			keyword = "";
		}
		// Rows are ordered by groupid descending, and up to 20 are read from start position
		// pageIndex, so with 40 rows loaded the call reads the rows after those 40.
		return GroupInfoQuery.queryGroups(activity, sql, "groupid", "desc", 20, pageIndex);
	}

	/**
	 * 按当前加载模式刷新或追加组数据
	 */
	void reloadGroups() {
		// Modes 0 and 2 both reload from the server; the list is then read again, also when
		// nothing came back.
		if (loadMode == 0 || loadMode == 2) {
			loadGroups(0);
			groups = queryLocalGroups(0);
		}
		if (loadMode == 1) {
			// 先取本地的下一页，本地没有再从服务器下载
			pageData = queryLocalGroups(groups.size());
			if (pageData.size() > 0) {
				groups.addAll(pageData);
			} else {
				// The server is asked by the id of the last loaded group, not by row count: if
				// that id is 305, pageIndex is 305, and an empty list asks with 0.
				loadGroups(groups.isEmpty() ? 0 : ((GroupInfo) groups.get(groups.size() - 1)).getGroupId());
				// The local table is read again at the same offset to pick up whatever loadGroups
				// just saved.
				pageData = queryLocalGroups(groups.size());
				// When the server returned nothing new, groups stays as it was.
				if (pageData.size() > 0) {
					groups.addAll(pageData);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode标识请求者
		// resultCode 为回应码
		// data 为所携带的数据
		switch (resultCode) { // 响应返回结果的不同处理
		// Result 11 carries in "rowindex" the position of the row to drop, which is removed from
		// the list and the adapter is told to redraw.
		case 11:
			Bundle bundle = data.getExtras();
			int i = bundle.getInt("rowindex");
			groups.remove(i); // 删除列表项
			adapter.notifyDataSetChanged();
			break;
		// Results 12 and 13 both reload the list on a pool thread.
		case 12:
			executor.submit(new LoadGroupsRunnable(this));
			break;
		case 13:
			executor.submit(new LoadGroupsRunnable(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Shutting down the pool stops new load tasks from being accepted; a task already running
		// can still finish.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		activity = this;
		setContentView(R.layout.pulltorefreshlistselecthead);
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
        // The add button is given its image, but its layout is hidden, so no add action shows in
        // the top bar.
        rightButtonLayout.setVisibility(View.GONE);
        leftButton.setBackgroundResource(R.drawable.btn_back);
        leftButtonLayout.setOnClickListener(new MyGroupBackListener(this));

		// 绑定Views对象
		listView = (CustomListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		listView.setOnRefreshListener(new PullRefreshListener(this));
	
		// 初始化组适配器
		groups = new LinkedList();
		adapter = new GroupAdapter(activity, groups);
		listView.setListAdapter(adapter); // 绑定自定义的适配器对象
	
		// 设置listView的项点击监听器
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		filterLayout = (LinearLayout) findViewById(R.id.linear);
		// The filter area is hidden, although the search box inside it is still given a hint and a
		// text watcher below.
		filterLayout.setVisibility(View.GONE);

		// 绑定搜索对象，利用输入的改变而改变
		searchInput = (EditText) findViewById(R.id.select_user);
		searchInput.setHint("搜索 名称/摘要"); // 添加提示字
		searchInput.setHintTextColor(Color.parseColor("#D3D3D3")); // 灰色;
		// 绑定搜索条件关键监听器
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	
		handler = new LoadHandler(this);
		executor.submit(new LoadGroupsRunnable(this));
	
	}
	
}

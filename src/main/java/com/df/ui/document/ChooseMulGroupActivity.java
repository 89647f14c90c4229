/*
 * A multi-select picker for the user's groups, backed by a local database cache that is filled
 * from the server on demand. onCreate builds the top bar with back and confirm listeners and a
 * pull-to-refresh list whose adapter wraps groupInfos. It then submits ChooseGroupLoadRunnable to
 * a four-thread pool. loadGroups reads groups for the current user and dataFlag from the database
 * in pages of 20, newest groupid first, filtered by the keyword. It calls loadData to fetch from
 * the server and save into the database when the cache is empty, on every refresh, or when
 * load-more runs past the stored rows. loadMode must be set before loadGroups runs, because it
 * picks which of these paths is taken.
 */
package com.df.ui.document;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.CommonDao;
import com.df.bg.db.dao.GroupDao;
import com.df.bg.net.request.GroupRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parse.GroupListParser;
import com.df.bg.util.validate.ResultValidator;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择我的群组（多选）
 */
public class ChooseMulGroupActivity extends SwipeBackActivity {

	Context context;

	CustomListView listView;

	Handler handler;

	private static int threadPoolSize = 4;

	ExecutorService executor;

	// 菜单头部
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	ChooseGroupAdapter adapter;

	ProgressDialog progressDialog;
	Map groupMap;

	// 0首次加载,1上拉加载更多,2下拉刷新
	int loadMode = 0;

	// 加载更多
	TextView loadMoreText;

	/**
	 * Set to 1 only when a load-more attempt finds no network. Cleared again once a request
	 * returns anything other than the string form of 0.
	 */
	public int retryFlag = 0;

	/**
	 * Scopes every request, database delete, save and query to one data set. It stays 1 in the
	 * code shown here.
	 */
	int dataFlag = 1;

	int lastRequestId = 0;

	// 列表项
	private LinkedList groupList;

	// 空布局
	LinearLayout loadingLayout;

	LinkedList groupInfos = new LinkedList();

	String errorMsg;
	/**
	 * 1 only when a load-more fetch returns an empty list. Every other successful fetch resets it
	 * to 0.
	 */
	public int noDataFlag = 0;

	// 内容布局
	private LinearLayout contentLayout;

	// 页脚布局
	private LinearLayout footerLayout;

	String keyword = "";
	int searchFlag = 0;
	int userId;
	int pageOffset = 0;
	/**
	 * Set by loadGroups from the keyword, and sent by loadData. Clearing the keyword sets it
	 * back to blank, so the server filter follows the local one.
	 */
	String appliedKeyword = "";

	// 群组总数
	public static int totalCount = 0;

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the activity with ExitApplication so it can be closed together with the other
		// registered activities.
		ExitApplication.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.pulltorefreshlistselecthead);
		groupMap = new HashMap();
		userId = UserSession.getUserId();
		// 初始化界面
		topBar = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);

		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		rightButton = (Button) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.group_my);

		leftButton.setBackgroundResource(R.drawable.btn_back);
		rightButton.setBackgroundDrawable(null);
		rightButton.setText("确定");
		rightButton.setTextAppearance(context, R.style.top_btn_right_text);

		// 绑定事件
		leftButtonLayout.setOnClickListener(new ChooseGroupBackListener(this));
		rightButtonLayout.setOnClickListener(new ChooseGroupConfirmListener(this));

		listView = (CustomListView) findViewById(R.id.mListView);

		footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_reflesh_listfooter_more, null);

		loadMoreText = (TextView) footerLayout.findViewById(R.id.load_more);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		listView.addHeaderView(footerLayout);

		listView.setOnRefreshListener(new ChooseGroupRefreshListener(this));

		// The adapter keeps this list instance. Load-more appends to it in place, while first load
		// and refresh assign a new list to groupInfos.
		groupInfos = new LinkedList();
		// 初始化adapter
		adapter = new ChooseGroupAdapter(this, context, groupInfos);
		listView.setAdapter(adapter);

		// 内容布局
		contentLayout = (LinearLayout) findViewById(R.id.linear);
		contentLayout.setVisibility(View.GONE);

		// 创建线程池
		executor = Executors.newFixedThreadPool(threadPoolSize);

		// The handler is created before the first load is submitted, so it is already set when the
		// background task starts.
		handler = new ChooseGroupHandler(this);

		// 提交 线程
		executor.submit(new ChooseGroupLoadRunnable(this));

	}

	@Override
	protected void onDestroy() {
		// shutdown stops new submissions but lets a load that is already running finish.
		executor.shutdown();
		super.onDestroy();
	}

	// 加载数据
	final void loadData(int lastGroupId) {
		// With no network, no request is made and the group fields keep their values. Only
		// load-more marks the page for a retry.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadMode == 1) {
				retryFlag = 1;
			}
		} else {
			// Asks for at most 20 groups. Callers pass 0 as lastGroupId to start from the top, or
			// the id of the last shown group to continue after it.
			String result = GroupRequest.getInstance().getGroupList(dataFlag, UserSession.getToken(),
					appliedKeyword, lastRequestId, lastGroupId,
					20);

			// 结果校验
			if (ResultValidator.getInstance().isSuccess(result)) {
				// 创建群组集合
				if (result != null && !"".equals(result)) {
					// groupList is only replaced when the body is non-empty. Otherwise the list
					// from the previous call is checked below.
					groupList = GroupListParser.parse(result);
				}
				// 首先判断数据不为空，添加到数据库。

				if (groupList.size() > 0) {
					// 清空数据
					if (loadMode == 2) {
						GroupDao.getInstance().deleteGroups(context, dataFlag,
								userId);
					}
					// 数据库更新
					GroupDao.getInstance().saveGroups(
									context,
									groupList,
									userId,
									dataFlag);
					noDataFlag = 0;// 有数据
				} else if (groupList.size() == 0 && loadMode == 1) {
					noDataFlag = 1;// 无数据
				} else {
					noDataFlag = 0;// 有数据
				}

			} else {
				// 请求异常
				errorMsg = ResultValidator.getInstance().getErrorMessage(context, result);
			}

			// retryFlag is cleared for any result except the string form of 0, including results
			// that failed validation.
			if (!String.valueOf(0).equals(result)) {

				retryFlag = 0;

			}

		}
	}

	// 设置上拉加载更多的监听
	static void setLoadMoreListener(ChooseMulGroupActivity activity) {
		// Static helper that attaches the load-more listener to the given activity's list.
		activity.listView.setOnLoadListener(new ChooseGroupLoadMoreListener(activity));
	}

	// 从数据库读取群组，本地没有数据时先联网获取
	static void loadGroups(ChooseMulGroupActivity activity) {
		int index = 0;
		// The base filter limits rows to this data set and this user. The keyword clause is
		// appended to it in both name and summary.
		String where = "DataIflag = " + activity.dataFlag + " and userid = " + activity.userId;
		if (!activity.keyword.trim().equals("")) {
			// searchFlag is set here for a non-blank keyword but is not reset by this method.
			activity.searchFlag = 1;
			// 转义单引号，避免拼接出错误的SQL
			String escapedKeyword = activity.keyword.replace("'", "''");
			where = where + " and ( groupname like '%" + escapedKeyword
					+ "%' or summary like '%" + escapedKeyword + "%')";
			activity.appliedKeyword = activity.keyword;
		} else {
			activity.appliedKeyword = "";
		}
		// loadMode 0 serves from the cache and only goes online when the cache is empty. 2 always
		// fetches first. Any other value pages further into the list.
		if (activity.loadMode == 0) {
			totalCount = CommonDao.getInstance().count(activity.context, "GroupInfo", where);
			activity.groupInfos = GroupDao.getInstance().queryGroups(activity.context, where, "groupid", "desc", 20, 0);
			// If the first query finds nothing, one fetch from the start is made, and the count
			// and first page are queried again from the refreshed database.
			if (totalCount == 0) {
				activity.loadData(0);
				totalCount = CommonDao.getInstance().count(activity.context, "GroupInfo", where);
				activity.groupInfos = GroupDao.getInstance().queryGroups(activity.context, where, "groupid", "desc", 20, 0);
			}
		} else if (activity.loadMode == 2) {
			activity.loadData(0);
			totalCount = CommonDao.getInstance().count(activity.context, "GroupInfo", where);
			activity.groupInfos = GroupDao.getInstance().queryGroups(activity.context, where, "groupid", "desc", 20, 0);
		} else {
			// The current list size is the query offset. For example, with 40 groups shown, this
			// reads the next 20 stored rows, if any exist.
			LinkedList list = GroupDao.getInstance().queryGroups(activity.context, where, "groupid", "desc", 20,
					activity.groupInfos.size());
			if (list.size() > 0) {
				activity.noDataFlag = 0;
				for (; index < list.size(); index++) {
					activity.groupInfos.add((GroupInfo) list.get(index));
				}
			} else {
				// 本地没有更多数据，从最后一个群组开始联网获取
				activity.loadData(((GroupInfo) activity.groupInfos.get(activity.groupInfos.size() - 1)).getGroupId());
				LinkedList moreList = GroupDao.getInstance().queryGroups(activity.context, where, "groupid", "desc", 20,
						activity.groupInfos.size());
				for (; index < moreList.size(); index++) {
					activity.groupInfos.add((GroupInfo) moreList.get(index));
				}
			}
		}
	}

}

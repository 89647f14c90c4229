/*
 * Lists the questions of one class and group from a local QandaDao cache that is kept in step with
 * QandaService. onCreate reads the "classid", "classname" and "groupid" extras, wires the list,
 * search and title listeners, starts a four-thread executor and submits LoadListTask. loadItems is
 * the data path. Modes 0 and 2 pull newer items from the server into the cache and re-read it,
 * while mode 1 pages further rows from the cache and goes to the server only when the cache runs
 * out. The fields items, newItems, errorMessage, offlineFlag and loadMode carry state between
 * these methods and the task and listener classes that are given this activity.
 */
package com.df.ui.qanda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.df.bg.dao.QandaDao;
import com.df.bg.net.QandaService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.QandaListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.QandaAllInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseValueOf")
public class ActQandaList extends BaseActivity {

	BaseListAdapter adView;
	// 问题类别ID
	int classId = 0;
	Context context;
	// 顶部title
	private LinearLayout btnLeft;
	private LinearLayout btnRight;
	private Button btnLeftImage;
	// 标题栏中
	TextView titleView;
	// 标题栏
	private View homeTop;
	int currentPage;
	LinearLayout loadingLayout;
	CustomListView listView;
	String className;
	private ImageView img;
	private LinearLayout linearTextImg;
	private LinearLayout linearSearch;
	EditText search;
	int groupId;
	/**
	 * Size of the fixed thread pool created in onCreate.
	 */
	private static int threadPoolSize = 4;
	QandaListAdapter listAdapter;
	Handler listHandler;
	LinkedList items;
	ExecutorService executor;
	Dialog loadingDialog;
	/**
	 * Every syncFromServer call resets errorMessage to "" and newItems to an empty list, so both
	 * describe only the latest sync.
	 */
	String errorMessage = null;
	LinkedList newItems = null;
	int dataFlag = 0;
	/**
	 * Modes 0 and 2 replace the list with the newest data (first load or pull-down refresh); mode
	 * 1 appends further rows.
	 */
	int loadMode = 0;
	/**
	 * Set to 1 only when a mode-1 load finds no network; the next online sync resets it to 0.
	 */
	int offlineFlag = 0;
	boolean hasMore = true;
	String loadingText = "正在加载....";
	String keyword = "";
	/**
	 * Seven filter labels; filterList is a fixed-size list backed by the same array.
	 */
	private String[] filterNames = new String[] {
			"待解决",
			"已解决",
			"常见问题",
			"全部问题", "零回答", "我提的", "我回复的" };
	List filterList = Arrays.asList(filterNames);

	final LinkedList queryLocalList() {
		// Selects cached rows for the current data flag, user, group and class. For example, the
		// keyword "已解决" gives status 1 and adds LIKE tests on staff name, class name and title,
		// plus "a.curstatus like '%1%'".
		String selection = "a.DataIflag=" + dataFlag
				+ " and a.userid = "
				+ UserSession.getUserId() + " and groupid = "
				+ groupId + " and classid = " + classId;
		if (!keyword.trim().equals("")) {
			// The keywords "待解决", "已解决" and "关闭" map to status 0, 1 and 2. Any other keyword uses
			// -1, which no status matches.
			int status = -1;
			if ("待解决".equals(keyword)) {
				status = 0;
			} else if ("已解决".equals(keyword)) {
				status = 1;
			} else if ("关闭".equals(keyword)) {
				status = 2;
			}
			// 转义单引号，避免破坏查询语句
			String escapedKeyword = keyword.replace("'", "''");
			selection += " and (b.staffname like '%" + escapedKeyword
					+ "%' or a.classname like '%" + escapedKeyword
					+ "%' or a.title like '%" + escapedKeyword
					+ "%' or a.curstatus like '%" + status + "%')";
		}
		// Rows are sorted newest update first, which is why loadItems treats index 0 as the newest
		// item. In mode 1 the last argument is the number of rows already shown (20 after a first
		// page of 20); in every other mode it is 0.
		LinkedList list = QandaDao.queryList(context, selection,
				"a.lastupdatetime", "desc", loadMode == 1 ? items.size() : 0);
		return list;
	}

	final void syncFromServer(String start, String end) {
		errorMessage = "";
		newItems = new LinkedList();
		if (!NetworkUtil.isAvailable(context)) {
			// Without a network, only mode 1 sets the offline flag. Modes 0 and 2 leave
			// offlineFlag as it was and return with no items.
			if (loadMode == 1) {
				offlineFlag = 1;
			}
		} else {
			// 是否离线
			offlineFlag = 0;
			String response = QandaService.fetchList(
					UserSession.getToken(), dataFlag, classId,
					keyword, start, end);
			if (ResponseChecker.isSuccess(response)) {
				// An empty body leaves newItems empty, so nothing is written to the cache.
				if (response != null && !"".equals(response) ) {
					newItems = QandaListParser.parse(response);
				}
				// Only a non-empty result touches the cache. Modes 0 and 2 first drop the cached
				// rows for this data flag and class, so the cache then mirrors the server's latest
				// list; mode 1 only adds rows.
				if (newItems.size() > 0) {
					// 同步删除本地该分类下所有的问答项目
					// 第一次加载或下拉刷新
					if (loadMode == 0 || loadMode == 2) {
						new QandaDao(context)
								.deleteByClass(dataFlag, classId);
					}
					QandaDao.saveList(context, newItems, dataFlag,
							UserSession.getUserId());
				}
			} else {
				// On failure the message comes from ResponseChecker, and newItems stays empty.
				errorMessage = ResponseChecker.getInstance()
						.getErrorMessage(context, response);
			}
		}
	}

	AdapterView.OnItemClickListener headerClickListener = new QandaHeaderClickListener(
			this);

	// 详情
	AdapterView.OnItemClickListener itemClickListener = new QandaItemClickListener(this);

	// 根据加载模式刷新或追加列表数据
	static void loadItems(ActQandaList list) {
		// The first shown item is the newest, so its update time is the start bound for fetching
		// newer ones; an empty list sends "". The list is re-read from the cache only if the sync
		// returned items, so a failed or empty refresh keeps the current rows.
		if (list.loadMode == 0 || list.loadMode == 2) {
			list.syncFromServer(list.items.size() > 0
					? ((QandaAllInfo) list.items.get(0)).getLastUpdateTime()
					: "", "");
			if (list.newItems.size() > 0) {
				list.items = list.queryLocalList();
			}
		}
		// Mode 1 takes more rows from the cache first. It asks the server for items older than the
		// last one only when the cache has none (for all items, as a first load, when none is
		// shown).
		if (list.loadMode == 1) {
			list.newItems = list.queryLocalList();
			if (list.newItems.size() > 0) {
				list.items.addAll(list.newItems);
			} else {
				// The end bound is the update time of the oldest shown item. After the sync, the
				// same cache query, given the count of shown rows, picks up whatever was saved.
				list.syncFromServer("", list.items.isEmpty() ? "" : ((QandaAllInfo) list.items
						.get(list.items.size() - 1)).getLastUpdateTime());
				list.newItems = list.queryLocalList();
				if (list.newItems.size() > 0) {
					list.items.addAll(list.newItems);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, whatever the request code. Code 11 removes the row at
		// the returned "rowindex" (3 removes the fourth row), so data must carry that extra; codes
		// 12 and 13 reload the list on the executor.
		switch (resultCode) {
		case 11:
			Bundle b = data.getExtras();
			items.remove(b.getInt("rowindex"));
			listAdapter.notifyDataSetChanged();
			break;
		case 12:
			executor.submit(new LoadListTask(this));
			break;
		case 13:
			executor.submit(new LoadListTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.pulltorefreshlistselecthead);
		Intent intent = getIntent();
		classId = intent.getIntExtra("classid", 0);
		className = intent.getStringExtra("classname");
		groupId = intent.getIntExtra("groupid", 0);
		context = ActQandaList.this;
		homeTop = findViewById(R.id.home_top);
		btnLeft = (LinearLayout) this.homeTop
				.findViewById(R.id.linear_btn_left);
		btnRight = (LinearLayout) this.homeTop
				.findViewById(R.id.linear_btn_right);
		btnLeftImage = (Button) this.homeTop.findViewById(R.id.top_btn_left);
		titleView = (TextView) this.homeTop.findViewById(R.id.top_title);
		img = (ImageView) this.homeTop.findViewById(R.id.img);
		img.setVisibility(View.VISIBLE);
		linearTextImg = (LinearLayout) this.homeTop.findViewById(R.id.linear_text_img);
		titleView.setText(R.string.qa_solved);

		btnLeftImage.setBackgroundResource(R.drawable.btn_back);
		btnLeft.setOnClickListener(new ListLeftButtonListener(this));
		btnRight.setOnClickListener(new ListRightButtonListener(this));
		linearTextImg
				.setOnClickListener(new ListTitleClickListener(this));

		listView = (CustomListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// 设置事件处理
		listView.setOnRefreshListener(new PullDownListener(this));
		listView.setOnLoadListener(new PullUpListener(this));

		// 创建并设置Adapter;
		items = new LinkedList();
		// The adapter receives the items list created here, together with dataFlag, which is still
		// 0, and the group.
		listAdapter = new QandaListAdapter((Activity) context, items, dataFlag,
				groupId);
		listView.bindAdapter(listAdapter);

		linearSearch = (LinearLayout) findViewById(R.id.linear);
		linearSearch.setVisibility(View.VISIBLE);
		search = (EditText) findViewById(R.id.select_user);
		search.setHint("搜索 标题/内容");
		search.setHintTextColor(Color.parseColor("#D3D3D3"));
		search.addTextChangedListener(new SearchTextWatcher(this));

		listView.setOnItemClickListener(itemClickListener);
		// The executor must exist before LoadListTask is submitted, and before any result arrives,
		// because onActivityResult also submits to it.
		executor = Executors.newFixedThreadPool(threadPoolSize);
		listHandler = new ListHandler(this);
		// 启动从网络加载并显示最新的问题数据
		executor.submit(new LoadListTask(this));
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts loads that are still running and drops queued ones once the
		// screen is gone.
		executor.shutdownNow();
		super.onDestroy();
	}

}

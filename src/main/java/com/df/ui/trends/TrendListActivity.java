/*
 * A screen that lists trends from a local table, filled from the network in the background.
 * Network results go through loadTrends into TrendDao, keyed by userId and dataFlag, and
 * queryTrends reads them back. loadTrendData picks the order of fetch and query from listType. The
 * tasks submitted to executor share state through the fields dataList, tempList and errorMessage.
 * loadTrends must run before queryTrends, or the query finds no new rows.
 */
package com.df.ui.trends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.db.dao.DataCounter;
import com.df.bg.db.dao.TrendDao;
import com.df.bg.service.TrendRequest;
import com.df.bg.service.common.CacheManager;
import com.df.bg.util.DateUtil;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.TrendParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TrendInfo;
import com.df.ui.main.MenuActivity;
import com.df.ui.trinea_autolistview.DropDownListView;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.PullRefreshHelper;
import com.df.ui.util.widget.CustomWidget;
import com.calretor.office.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseValueOf")
public class TrendListActivity extends MenuActivity {
	TextView titleView;
	
	private ImageView imgView;

	private LinearLayout btnRight;
	private LinearLayout textImgLayout;
	
	@SuppressWarnings("unused")
	private LinearLayout filterLayout;
	Dialog dialog;
	EditText userSearchEdit;
	CustomWidget customWidget;

	RefreshTask refreshTask;
	ExecutorService executor;
	/**
	 * Size of the fixed pool that LoadTask and the later reload tasks run on.
	 */
	private static int threadPoolSize = 4;

	LinkedList dataList;
	TrendListAdapter adapter;
	DropDownListView listView;
	LinearLayout loadingLayout;

	Context context;
	int dataFlag = 0;
	int listType = 0;
	LinkedList tempList = null;

	String errorMessage;
	String loadingText = "正在加载....";
	
	private int userId;
	int selectedIndex;
	Intent intent;
	int totalCount;

	/**
	 * Seven category labels; typeList is a fixed-size list view over this array.
	 */
	private String[] typeNames = { "近期动态", "发给我的", "我关注的", "提到我的", "我的动态",
			"我收藏的", "我隐藏的"};

	List typeList = Arrays.asList(typeNames);
	
	boolean enabled = true;
	//搜索时关键词
	String keyword = "";

	Bundle extras = new Bundle();
	AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
	private AdapterView.OnItemClickListener itemClickListenerTwo = new ItemClickHandlerTwo(this);

	/**
	 * tempList is reset first, so after an early return (no network or an invalid response)
	 * callers see size 0 and errorMessage holds the reason. On success the parsed rows are stored
	 * under userId and dataFlag, where queryTrends finds them.
	 */
	final void loadTrends(String iDate, String pageindex) {
		this.tempList = new LinkedList();
		
		if (!NetworkUtil.isConnected(this)) {
			errorMessage = getResources().getString(R.string.networkstatus_false);
			return;
		} else {
			CacheManager.clear();
			Context context = this.context;
			int typeInt = dataFlag;
			String token = UserSession.getToken();
			String sType = keyword;

			// dataFlag picks the category and keyword carries the search text; the two date
			// strings are passed through unchanged.
			String response = TrendRequest.init().request(typeInt, token, sType, iDate, pageindex);
			if (!ResponseChecker.getInstance().isValid(response)) {
				errorMessage = ResponseChecker.getInstance().getError(context,response);
				return;
			}
			// A null or empty response leaves tempList empty, so nothing is inserted or counted.
			if (response != null && !"".equals(response)) {
				tempList = TrendParser.parseTrends(response);
			}
			if (tempList.size() > 0) {
				// Only listType 2 also bumps the per-category counter for this user.
				if (listType == 2) {
					DataCounter.init().increment(context, "TrendsInfo", dataFlag, UserSession.getUserId());
				}
				TrendDao.init().insert(context, tempList, userId, dataFlag);	
			}
		}
	}

	/**
	 * Callers pass 0 for the first page, or dataList.size() to get the rows after those already
	 * shown. Rows come newest lastupdatetime first.
	 */
	final LinkedList queryTrends(int size) {
		// The filter is built by joining two ints, so it always names exactly one category and one
		// user.
		String where = "DataIflag = " + dataFlag + " and userid = " + userId;
		return TrendDao.init().query(context, where, "lastupdatetime", "desc",size);
	}

	static LinkedList queryFirstPage(TrendListActivity activity) {
		return activity.queryTrends(0);
	}

	/**
	 * 列表类型为0或2时拉取比首项更新的动态，否则先从本地库分页，本地没有时再拉取比末项更早的动态
	 */
	static void loadTrendData(TrendListActivity activity) {
		if (activity.listType != 0 && activity.listType != 2) {
			activity.tempList = activity.queryTrends(activity.dataList.size());
			if (activity.tempList.size() > 0) {
				activity.dataList.addAll(activity.tempList);
			} else {
				// Example: with 20 items shown and no more local rows, the 20th item's formatted
				// lastUpdateTime goes as pageindex. Rows from position 20 on are then appended.
				activity.loadTrends("",
						activity.dataList.size() > 0
						? DateUtil.formatDate(((TrendInfo) activity.dataList.get(activity.dataList.size() - 1)).getLastUpdateTime())
						: "");
				activity.tempList = activity.queryTrends(activity.dataList.size());
				if (activity.tempList.size() > 0) {
					activity.dataList.addAll(activity.tempList);
				}
			}
		} else {
			// For listType 2 the date is always empty, even when items exist. When anything new
			// arrives, dataList is replaced by a fresh first page rather than appended to.
			activity.loadTrends(activity.listType == 0 && activity.dataList.size() > 0
					? DateUtil.formatDate(((TrendInfo) activity.dataList.get(0)).getLastUpdateTime()) : "", "");
			if (activity.tempList.size() > 0) {
				activity.dataList = activity.queryTrends(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addActivity(this);

		super.initViews(R.layout.drop_down_listview_demo);
		
		this.context = this;
		userId = UserSession.getUserId();
		btnRight = (LinearLayout) findViewById(R.id.linear_btn_right);	
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(R.string.trends_all);
		
		//顶栏ICON
		imgView = (ImageView) findViewById(R.id.img);
		imgView.setVisibility( View.VISIBLE);
		textImgLayout = (LinearLayout) findViewById(R.id.linear_text_img);
		
		btnRight.setOnClickListener(new RightButtonClickListener(this));
		textImgLayout.setOnClickListener(new TitleClickListener(this));
		
		listView = (DropDownListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		// Item clicks go to ItemClickHandlerTwo; itemClickListener is not attached here.
		listView.setOnItemClickListener(itemClickListenerTwo);

		executor = Executors.newFixedThreadPool(threadPoolSize);
		
		filterLayout = (LinearLayout) findViewById(R.id.linear);
		filterLayout.setVisibility(View.GONE);

		userSearchEdit = (EditText) findViewById(R.id.select_user);
		
		userSearchEdit.addTextChangedListener(new SearchTextWatcher(this));

		listView.setOnDropDownListener(new ListDropDownListener(this));
		
		listView.setOnBottomListener(new ListBottomListener(this));
		// 加载数据
		dataList = new LinkedList();
		// The adapter is bound to dataList before the first LoadTask is submitted, so that task
		// fills a list the view already shows.
		adapter = new TrendListAdapter((Activity) context, dataList);

		listView.setAdapter(adapter);
		// Set before LoadTask is submitted, so the first load takes the branch that fetches trends
		// newer than the first item.
		listType = 0;
		refreshTask = new RefreshTask(this);
		
		executor.submit(new LoadTask(this));
		
		new PullRefreshHelper(this).start(0);
		
		Intent intent = getIntent();
		//验证是否是登陆进入的Activity
		if(intent.getBooleanExtra("isLogin", false)){
			new LoginTask(this).execute();
		}
		
		new SearchTask(this).execute();
		new InitTask(this).execute();
	}

	/**
	 * 二次点击退出应用
	 */
	private long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// lastBackPressTime starts at 0, so the first press only shows the hint; a second
			// press within 2000 ms exits the process.
			long time = System.currentTimeMillis() - lastBackPressTime;
			if (time > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				ExitApplication.getInstance().exit();
				System.exit(0);
			}
			break;
		// The hardware menu key opens or closes the side menu.
		case KeyEvent.KEYCODE_MENU:
			menuScrollView.toggleMenu();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// shutdown lets running tasks finish but refuses new submissions.
		if (executor != null) {
			executor.shutdown();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 11 removes the row at the returned rowindex; code 12 reloads; code 13 bumps the
		// category counter and then reloads.
		switch (resultCode) {
		case 11:
			Bundle extras = data.getExtras();
			dataList.remove(extras.getInt("rowindex"));
			adapter.notifyDataSetChanged();
			break;
		case 12:
			executor.submit(new LoadTask(this));
			break;
		case 13:
			DataCounter.init().increment(this.context, "TrendsInfo", dataFlag, UserSession.getUserId());
			executor.submit(new LoadTask(this));
			break;
		default:
			break;
		}
	}
}

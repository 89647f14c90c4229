/*
 * Lets the user pick staff to share with. Staff ids from the "StaffList" intent extra are both
 * joined into a comma string for the server request and quoted into an SQL filter. onCreate wires
 * the views, adds a floating letter overlay to the WindowManager and submits the first background
 * load. That load fetches the server list, replaces the local StaffInfo rows for this flag and
 * user, then reads rows back through buildQuery. onDestroy stops the executor and removes the
 * overlay.
 */
package com.df.ui.notepad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.StaffInfoDao;
import com.df.bg.db.dao.TableCleaner;
import com.df.bg.net.service.StaffService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.StaffParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.view.AlphabetListView;
import com.df.ui.util.view.LetterSelectListener;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareStaffAdrBookListActivity extends SwipeBackActivity implements LetterSelectListener {

	
	String errorMessage;// 错误信息
	boolean dataLoaded;
	
	Context context;

    private View topBar;
    private LinearLayout leftButton, rightButton;
    private TextView rightText,titleText;

	
	LinearLayout loadingView;
	Map extraMap;
	CustomListView listView;
	StaffAdrBookAdapter adapter;
	EditText searchEdit;
	Handler handler;

	private ArrayList staffIdList;
	
	LinkedList staffList;
	
		
	/** 固定的容量，共4个 */
	private int poolSize = 4;
	//创建一个程池， 同期使用 4 个线程
	ExecutorService executor = Executors.newFixedThreadPool(poolSize);

	/**
	 * Set to 1 by setSearchLoaded; loadStaffFromServer reads it to decide whether a missing
	 * network counts as an error.
	 */
	int loadState = 0;// 加载状态
	int errorState= 0;// 错误标识

	
	private LinearLayout footerView;// listview底部布局
	TextView footerMessage;
	String keyword = "";
	private AlphabetListView alphabetList;// 右侧字母表

	
	TextView overlayText;//中央提示
	private WindowManager windowManager;//创建view需要
	private boolean overlayAdded = false;
	private HideOverlayTask hideOverlayTask;

	// 字母对应的列表位置
	static HashMap letterIndexMap = new HashMap();

	String staffIdsJoined = "";
	int dataFlag = 0;
	
	/**
	 * Builds the WHERE text for StaffInfoDao.queryStaffList. Example: dataFlag 0, user id 5,
	 * keyword "O'Neil", ids ["a","b"] gives "DataIflag=0 and a.userid = 5 and (staffname like
	 * '%O''Neil%' or pycode like '%O''Neil%') and a.staffid in('a','b')".
	 */
	final String buildQuery() {
		String query = "DataIflag=" + dataFlag + " and a.userid = "
				+ UserSession.getUserId();
		if (!keyword.trim().equals("")) {
			// 转义单引号，避免拼接出错误的 SQL
			String safeKeyword = keyword.replace("'", "''");
			query += " and (staffname like '%" + safeKeyword + "%'"
					+ " or pycode like '%" + safeKeyword + "%')";
		}
		// The id filter is added only when onCreate has also joined the ids into staffIdsJoined,
		// so a list of empty ids adds no clause.
		if (staffIdList != null && staffIdList.size() > 0 && !staffIdsJoined.equals("")) {
			StringBuilder inList = new StringBuilder();
			for (Object staffId : staffIdList) {
				if (inList.length() > 0) {
					inList.append(",");
				}
				inList.append("'").append(String.valueOf(staffId).replace("'", "''")).append("'");
			}
			query += " and a.staffid in(" + inList + ")";
		}
		return query;
	}

	// 有网络时从服务器获取员工列表，保存到本地后再按条件查询
	void loadStaffFromServer() {
		// Without a network nothing is fetched and staffList is left as it was; errorState becomes
		// 1 only after setSearchLoaded has run.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadState == 1) {
				errorState = 1;
			}
		} else {
			errorState = 0;
			String response = StaffService.requestStaffList(0, UserSession.getAccountId(), 0, 0,
					keyword, 0, 0, staffIdsJoined);
			if (ResponseChecker.isSuccess(response)) {
				staffList = StaffParser.parseStaffList(response);
				if (staffList != null) {
					// Clearing first means the table holds only this response for the current flag
					// and user. Re-querying then applies the local keyword and id filter to the
					// saved rows.
					TableCleaner.clearTable(context, "StaffInfo", dataFlag, UserSession.getUserId());
					StaffInfoDao.saveStaffList(context, staffList, dataFlag, UserSession.getUserId());
					staffList = StaffInfoDao.queryStaffList(context, buildQuery());
				}
			} else {
				// On a failed response staffList keeps its previous contents and only errorMessage
				// changes.
				errorMessage = ResponseChecker.getInstance().getErrorMessage(context, response);
			}
		}
	}

	void setSearchLoaded() {
		loadState = 1;
	}

	@Override
	public final void onLetterSelected(String s) {
		if (s != null && s.trim().length() > 0) {
			overlayText.setText(s);
			overlayText.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 700 ms timer, so quick repeated
			// selections do not hide the overlay early.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 700);
			if (letterIndexMap.get(s) != null) {
				// The map is raw, so the stored position must be cast back to Integer.
				int index = (Integer) letterIndexMap.get(s);
				listView.setSelection(index);
			}
		}
	}

	@SuppressLint("UseSparseArrays") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.blue_head_pulltorefresh_se);

		staffIdList = getIntent().getStringArrayListExtra("StaffList");
	
		// 数组变换成 以 逗号分割的字符串
        if(staffIdList != null && staffIdList.size() > 0)
        {
        	// Joins the ids in order, for example ["3","7"] becomes "3,7". The first element is
        	// cast to String, while later ones are concatenated as-is.
        	for (int i = 0; i < staffIdList.size(); i++)
    		{
    			if (staffIdsJoined.equals(""))
    			{
    				staffIdsJoined = (String) staffIdList.get(i);
    			} else
    			{
    				staffIdsJoined = staffIdsJoined + "," + staffIdList.get(i);
    			}

    		}
        }
		
		

        
  
        extraMap = new HashMap();

		context = this;

        topBar = findViewById(R.id.home_top);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
        rightText.setText(R.string.sure);
        titleText = (TextView) topBar.findViewById(R.id.top_title);
        titleText.setText(R.string.share_who);

		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.list_footer, null);

		footerMessage = (TextView) footerView.findViewById(R.id.tv_msg);// 底部提示
		loadingView = (LinearLayout) footerView.findViewById(R.id.loading);// 底部圆形进度
		listView = (CustomListView) findViewById(R.id.objInfo_list);// 列表
		listView.setOnRefreshListener(new StaffRefreshListener(this));
		alphabetList = (AlphabetListView) findViewById(R.id.lll_v);// 右侧字母表
		alphabetList.setLetterSelectListener(this);

		staffList = new LinkedList();

		adapter = new StaffAdrBookAdapter(this,context,staffList);
		listView.setListAdapter(adapter);

		footerMessage.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		hideOverlayTask = new HideOverlayTask(this);
		handler = new OverlayHandler(this);

        leftButton.setOnClickListener(new BackClickListener(this));
        
        listView.setOnItemClickListener(new ItemClickListener(this));
        
        rightButton.setOnClickListener(new RightClickListener(this));

		searchEdit = (EditText) findViewById(R.id.select_user);
		searchEdit.setHint("搜索");
		searchEdit.setHintTextColor(Color.parseColor("#D3D3D3"));
		// 搜索内容输入
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));// 添加文字改变事件


		// loadState is reset to 0 only when a network is available; otherwise it keeps its current
		// value.
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadState = 0;
		}
		// 中央提示
		overlayText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 2, 24, -3);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// On a fresh instance overlayAdded is false, so the overlay is added once. The flag also
		// tells onDestroy whether there is a view to remove.
		if (overlayAdded) {
			windowManager.updateViewLayout(overlayText, lp);
		} else {
			windowManager.addView(overlayText, lp);
			overlayAdded = true;
		}
		
		loadNew();
	}

	// 在后台线程加载员工列表
	private void loadNew() {
		// Runs the load on the 4-thread pool so the network and database work stays off the UI
		// thread.
		executor.submit(new LoadStaffTask(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets already submitted loads finish but rejects new ones. The overlay must be
		// removed by hand because it belongs to the WindowManager, not the activity layout.
		executor.shutdown();
		if (overlayAdded) {
			windowManager.removeView(overlayText);
			overlayAdded = false;
		}
	}

	
}

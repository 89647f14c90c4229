/*
 * Shows a searchable list of attendance positions of the type passed as "positionType". onCreate
 * binds a PositionAdapter to the positions list, attaches search and item-click listeners, and
 * submits LoadPositionsRunnable to a four-thread pool. loadPositions fetches positions from the
 * server for a search text. It parses them into searchResultList when a keyword is set, or into
 * positionList otherwise, then appends them to positions on the UI thread. loadState gates
 * fetching, resetLoadState reopens the gate, and onDestroy shuts the pool down.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.net.PositionRequest;
import com.df.bg.util.parse.PositionParser;
import com.df.bg.util.result.ResultChecker;
import com.df.bg.view.model.PositionInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*************************************************************
 * 功能：选择考勤位置  列表方式
 *
 */
@SuppressLint({"UseValueOf", "NewApi"})
public class ActPositionSelect extends BaseActivity {
	
	private View topBar;
	private LinearLayout rightBtn;
	private LinearLayout leftBtn;
	private Button backBtn;
	private TextView titleText;
	private LinearLayout contentLayout;
	Context context;
	
	CustomListView listView;			  // 全局变量，考勤位置列表
	
	EditText searchEdit;         // 搜索框
	LinearLayout loadingLayout;  // 等待框布局
	ProgressDialog progressDialog;
	// The list the adapter displays; loaded items are appended to it rather than replacing it.
	LinkedList positions;
	 PositionAdapter  adapter;  // 定义一个适配器（listView适配器，自定义）
	 
	 int loadState = 0;    // 等待状态连接
	 
	 Handler handler= new PositionListHandler(this);  // 更新列表

	  private static int threadPoolSize = 4;
	  
	  // Static, so results persist across instances; onCreate resets positionList to an empty
	  // list.
	  public static LinkedList positionList;   // 全局的考勤地址 
	  
	  ExecutorService executor;  // 线程池
	  public static LinkedList searchResultList;
	  int positionType = 0;   // 位置类型
	  String keyword = "";    // 搜索关键字
	  String errorMsg;
	  
	// 请求位置列表，有关键字时放入搜索结果，否则放入原地址列表
	static void loadPositions(final ActPositionSelect select, String searchText) {
		// Fetches only while loadState is 0; the network call runs on whatever thread calls this,
		// and only the list update is posted to the UI thread.
		if (select.loadState == 0) {
			select.errorMsg = "";
			String serverUrl = CheckConfig.getServerUrl();
			String result = PositionRequest.getPositions(serverUrl, searchText, select.positionType);
			if (ResultChecker.isSuccess(result)) {
				if (result != null && !"".equals(result)) {
					// The target list is picked by the activity's keyword field, not by
					// searchText, so both must agree for search results to land in
					// searchResultList.
					if (!"".equals(select.keyword)) {
						searchResultList = new LinkedList();
						searchResultList = PositionParser.parsePositions(result);
					} else {
						positionList = new LinkedList();
						positionList = PositionParser.parsePositions(result);
					}
				}
			} else {
				// On failure only errorMsg is set; the static lists keep their earlier contents,
				// and the runnable below still runs and appends them.
				select.errorMsg = ResultChecker.getInstance().getErrorMessage(select.context, result);
			}
			// Results are appended to positions, the list the adapter displays, on the UI thread,
			// before the handler's redraw (sent after this).
			select.runOnUiThread(new Runnable() {
				public void run() {
					if (!"".equals(select.keyword)) {
						// With a keyword but no results nothing is appended, and the full
						// positionList is not used as a fallback.
						if (searchResultList != null && searchResultList.size() > 0) {
							for (int i = 0; i < searchResultList.size(); i++) {
								// Items are appended without clearing positions first, so a caller
								// that wants a fresh list must empty it before calling.
								select.positions.add((PositionInfo) searchResultList.get(i));
							}
							return;
						}
					} else if (positionList != null && positionList.size() > 0) {
						for (int i = 0; i < positionList.size(); i++) {
							select.positions.add((PositionInfo) positionList.get(i));
						}
					}
				}
			});
		}
	}

	static void resetLoadState(ActPositionSelect select) {
		// Puts the gate back to 0 so the next loadPositions call fetches again.
		select.loadState = 0;
	}

	@Override
	protected void onDestroy() {
		if (executor != null) {
			// shutdown lets tasks already submitted finish but accepts no new ones.
			executor.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		
		context = this;
		
		positionType = getIntent().getIntExtra("positionType", 0); 
		
		setContentView(R.layout.position_select_listview);   // 总界面
		
		topBar = findViewById(R.id.home_top);		
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("选择考勤位置");
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		backBtn = (Button) topBar.findViewById(R.id.top_btn_left);
		backBtn.setBackgroundResource(R.drawable.btn_back);
		rightBtn.setVisibility(View.GONE);
		
		// 左按钮监听，与按钮监听实现方式不同，点击在有效区域内都能够有相应
		leftBtn.setOnClickListener(new PositionListBackListener(this));
		
		
		listView  = (CustomListView)findViewById(R.id.mListView);        	// 获取控件
		loadingLayout =(LinearLayout)findViewById(R.id.loading);        // 获取等待框对象
		
		// 设置用户界面
		contentLayout = (LinearLayout)findViewById(R.id.linear);
		contentLayout.setVisibility(View.VISIBLE);	
		searchEdit = (EditText) findViewById(R.id.select_user);
		searchEdit.setHint("搜索 位置名称");
		searchEdit.setHintTextColor(Color.parseColor("#D3D3D3"));  // 设置提示字的样式
		
		executor = Executors.newFixedThreadPool(threadPoolSize); // 初始化创建线程			
		
		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));  // 输入文字监听器
		
		this.listView.setOnItemClickListener(new PositionItemClickListener(this));   // 普通选项单击
		
		positionList = new LinkedList();
		// positions is created before the adapter, so the adapter and loadPositions share the same
		// list object.
		positions =new LinkedList();
		
		 // 创建新的适配器
		adapter = new PositionAdapter(context,positions);		  
		listView.bindAdapter(adapter);
		
		// Replaces the handler built at construction with a new one for this instance.
		handler= new PositionListHandler(this);  // 更新列表
		
		// Submitted last, after the adapter is bound, so loaded items land in the list on screen.
		executor.submit(new LoadPositionsRunnable(this));   // 根据线程池，启动获取位置线程			
		
	}
	

}

package com.df.ui.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.api.PositionApi;
import com.df.bg.db.StaffPositionStore;
import com.df.bg.db.dao.StaffPositionDao;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.StaffPositionParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.StaffPositionInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 外勤定位查询
 */
public class ActCheckMyPosition extends MenuActivity
{
	//加载方式：1表示加载下一页，0和2表示重新加载
	int loadState = 0;
	LinearLayout loadingView; //加载中的布局
	Handler handler = new PositionHandler(this);
	int offlineFlag = 0;
	private int pageType = 0;
	private static int threadPoolSize = 4;//线程池大小
	private View topBar;
	private LinearLayout rightButton;
	private TextView titleView;
	//加载控件
	ProgressDialog progressDialog;
	String errorMessage;
	//线程池
	ExecutorService executor;

	//上下文
	Context context;
	//数据适配器
	PositionListAdapter adapter;
	//列表控件
	CustomListView listView;
	//数据集合 
	LinkedList items;
	private LinearLayout contentLayout; //页面列表内容的外框
	
	String keyword = "";
	EditText searchInput;//搜索框
	
	//外勤位置数据
	public static LinkedList currentPositions; 
	
	/**
	 * Reads the current user's stored positions whose staff name contains keyword.
	 */
	final LinkedList queryPositions(int page)
	{
		//申请新的执行对象
    	StaffPositionDao helper = StaffPositionDao.getInstance();
    	
    	String userClause = "a.userid = " + BaseActivity.userSession.getUserId();
    	
    	//转义单引号，避免关键字破坏查询语句
    	String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
    	// For example, the keyword O'Neil becomes like '%O''Neil%'.
    	String where = userClause + " and (b.staffname like '%" + safeKeyword + "%')";
    	
    	// Callers pass 0 for the first page and items.size() for later pages, so the argument
    	// works as a row offset.
    	return helper.query(context, where, "positionid", "desc", page);
	}
	
	/**
	 * When offline, only a next-page load marks offlineFlag; when online, the flag is cleared. On
	 * failure, errorMessage holds the server's message; on success, a reload replaces the stored rows
	 * (with none when nothing matched) and a next page adds its rows.
	 */
	final void fetchPositionsFromServer(int currentPage)
	{
		errorMessage = "";
		if(!NetworkUtil.isNetworkAvailable(context))
		{
			if(loadState == 1)
			{
				offlineFlag = 1;
			};
		}
		else
		{
			offlineFlag = 0;
			
			String token = BaseActivity.userSession.getToken();
			String response = PositionApi.queryPositions(token, keyword, currentPage);
			
			if(ResponseChecker.isSuccess(response))
		    {
		    	if(response != null && !"".equals(response))
		    	{
		    		//执行解析
		    		currentPositions = new LinkedList();
		    		currentPositions = StaffPositionParser.parse(response);
		    		
		    		if(currentPositions.size() > 0 || loadState != 1)
		    		{
		    			if(loadState == 0 || loadState == 2)
		    			{
		    				//重新加载时先清除本地记录
		    				// Only a reload clears this user's stored rows, so next-page fetches
		    				// add to what is already stored.
		    				new StaffPositionStore(context).clear(BaseActivity.userSession.getUserId());
		    			}
		    			
		    			new StaffPositionStore(context).save(currentPositions, BaseActivity.userSession.getUserId());
		    		}
		    	}
		    }
		    else
		    {
		    	errorMessage = ResponseChecker.getInstance().getErrorMessage(context, response);
		    }
		}
	}
	
	private LinkedList queryFirstPage()
	{
		return queryPositions(0);
	}
	
	/**
	 * 按加载方式读取数据，本地没有下一页时再向服务器请求
	 */
	void loadPositions()
	{
		if(loadState == 0 || loadState == 2)
		{
			// Local rows are reread on every reload: after a fetch they are what the server
			// answered (none when nothing matched), offline or on failure the stored ones.
			fetchPositionsFromServer(0);
			items = queryPositions(0);
		}
		
		if(loadState == 1)
		{
			// A next page is taken from local storage first. The server is asked only when nothing
			// more is stored, after the last element (from the start when there is none).
			if((currentPositions = queryPositions(items.size())).size() > 0)
			{
				items.addAll(currentPositions);
			}
			else
			{
				// The last loaded positionId is passed in the page argument of the server request.
				fetchPositionsFromServer(items.isEmpty() ? 0 : ((StaffPositionInfo)items.get(items.size() - 1)).getPositionId());
				if((currentPositions = queryPositions(items.size())).size() > 0)
				{
					items.addAll(currentPositions);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//将activity添加到容器中
		ExitApplication.getInstance().addActivity(this);

		super.onCreate(savedInstanceState);
		
		context = this;
		
		pageType = getIntent().getIntExtra("type", 0);
		
		// Type 1 sets the layout directly; other types go through MenuActivity.initViews.
		if(pageType == 1)
		{
			//加载模板 
			setContentView(R.layout.pulltorefreshlistselecthead);
		}
		else
		{
			super.initViews(R.layout.pulltorefreshlistselecthead);
		}
		
		topBar = findViewById(R.id.home_top);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		titleView.setText("外勤位置");
		
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		
		//添加选择视图
		listView = (CustomListView) findViewById(R.id.mListView);
		//加载中的布局
		loadingView = (LinearLayout)findViewById(R.id.loading);
		contentLayout = (LinearLayout)findViewById(R.id.linear);
		contentLayout.setVisibility(View.VISIBLE);
	
		//搜索框
		searchInput = (EditText)findViewById(R.id.select_user);
		searchInput.setHint("搜索 姓名");
		searchInput.setHintTextColor(Color.parseColor("#D3D3D3"));

		//线程池
		executor = Executors.newFixedThreadPool(threadPoolSize);
		
		/**
		 * TextWatcher是一个接口
		 * 当EditText的文字改变时会调用相应的方法
		 */
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		// currentPositions and items must exist before the first LoadPositionsTask runs, because
		// loadPositions reads both.
		currentPositions = new LinkedList();
	    listView.setOnRefreshListener(new PositionRefreshListener(this)); // 监听刷新
	    listView.setOnLoadMoreListener(new PositionLoadMoreListener(this)); // 加载下一页
	    items = new LinkedList();
	    adapter = new PositionListAdapter(context, items);
	    listView.bindAdapter(adapter);
		    
	    handler = new PositionHandler(this);
	    executor.submit(new LoadPositionsTask(this));
	}
	
	@Override
	public void onDestroy()
	{
		//释放线程池
		if(executor != null)
		{
			executor.shutdown();
		}
		super.onDestroy();
	}
  
 /** 
  * 在子activity 中重写onActivityResult，会在Activity跳转回来时调用该方法来实现双方数据传递 
  * 其中requestCode用于区分是哪个子activity传过来的数据 
  * resultCode用于区分数据是由子activity的哪个返回动作返回的 
  */ 
 @Override  
 public void onActivityResult (int requestCode, int resultCode, Intent data) 
 {  
     super.onActivityResult(requestCode, resultCode, data); 

     // Result 11 removes the row at the "rowindex" extra, so data must carry it. Results 12 and 13
     // reload the list on the thread pool.
     switch(resultCode)
     {
        case 11:
        	Bundle extras = data.getExtras();
            int index = extras.getInt("rowindex");
         
            //删除元素
            items.remove(index);
            //通知改变列表
            adapter.notifyDataSetChanged();
        	
            break;
        case 12:
        	executor.submit(new LoadPositionsTask(this));
        	break;
        case 13:
        	executor.submit(new LoadPositionsTask(this));
        	break;
     }
}  
}

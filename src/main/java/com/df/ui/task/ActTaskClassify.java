/*
 * Lists the task categories of one project, which the caller passes as taskProjectId, for picking.
 * onCreate sets up the list and search box and submits a LoadClassifyTask to a four-thread pool.
 * loadClassifies reads pages from the local database using buildWhereClause. On a first load, or
 * when the local rows run out, it first calls fetchClassifies, which asks the server and saves the
 * rows to TaskClassifyDb. loadMode drives this path: 0 is a first load, 1 loads more, and 2, like
 * 0, clears the cache before saving.
 */
package com.df.ui.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.TaskClassifyDb;
import com.df.bg.db.dao.RecordCountHelper;
import com.df.bg.db.dao.TaskClassifyHelper;
import com.df.bg.net.TaskClassifyRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.DataParser;
import com.df.bg.view.model.TaskClassifyInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description 分类加载类
 */
@SuppressLint({ "HandlerLeak", "UseValueOf" })
public class ActTaskClassify extends BaseActivity 
{
	//执行上下文
	Context context;

	//布局标识
	String classSn;

	//项目编号
	private int projectId;

	//定义布局对象
	CustomListView listView;

	//等待布局
	LinearLayout loadingLayout;

	//自定义下拉加载数据适配器
	ClassifyAdapter adapter;

	//顶端组件
	private View topBar;

	//左上角返回
	private LinearLayout leftButton;

	//页面标题
	private TextView titleText;

	//顶端右侧按钮布局
	private LinearLayout rightButton;

	//顶端菜单按钮
	private Button leftTopButton;

	//数据集合
	public static LinkedList classifyList;

	// The rows the list shows: a first load replaces this reference with a new query result, and
	// other modes append to it.
	LinkedList classifyItems;

	// Static count of cached rows matching the current filter, taken only on a first load.
	public static int classifyCount;

	//处理器
	Handler handler;

	//执行线程池
	private static int threadPoolSize = 4;

	// Fixed pool of threadPoolSize threads, shut down in onDestroy.
	ExecutorService executor;

	//错误信息
	String errorMessage;

	//列表头部的加载更多视图
	private View footerView;

	//查询输入框
	EditText userSearchEdit;

	// A blank value, after trimming, adds no name filter to the query.
	String searchName = "";

	// buildWhereClause sets this to 1 when a non-blank search name adds the name filter.
	int filterApplied;

	//加载更多文本
	TextView loadMoreText;

	//定义条件
	int lastClassifyId = 0;

	// 0 first load, 1 load more; fetchClassifies also clears the cache for 2, and loadClassifies
	// treats any nonzero mode like load-more.
	int loadMode = 0;

	// Passed to the server as its flag argument; loadClassifies sets it to 0 before each fetch.
	int pageOffset;

	//用户编号
	private int userId;

	//用户令牌
	private String userToken;

	// Set to 1 when a load-more finds no network.
	public int offlineFlag = 0;

	// 1 means a load-more fetch returned no rows; cleared when rows arrive from the server or the
	// local page.
	public int emptyFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		//获取执行上下文
		context = this;

		//设置Activity
		setContentView(R.layout.pulltorefreshlistselecthead);

		//获取用户信息
		userId = BaseActivity.userSession.getUserId();

		// The token authorizes the category request in fetchClassifies.
		userToken = userSession.getToken();

		//获取布局标识
		classSn = getIntent().getStringExtra("classSn");

		//初始化数据
		projectId = getIntent().getIntExtra("taskProjectId", 0);

		//设置参数
		loadMode = 0;

		//获取顶端布局
		topBar = findViewById(R.id.home_top);

		//获取顶端返回按钮布局
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);

		//获取顶端菜单按钮布局
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		//获取顶端菜单按钮
		leftTopButton = (Button) topBar.findViewById(R.id.top_btn_left);

		//获取顶端标题
		titleText = (TextView) topBar.findViewById(R.id.top_title);

		//设置顶端菜单图标
		leftTopButton.setBackgroundResource(R.drawable.btn_back);

		//隐藏顶端右侧按钮布局
		rightButton.setVisibility(View.GONE);

		titleText.setText("项目");

		//为标题栏添加后退事件
		leftButton.setOnClickListener(new BackClickListener(this));

		//获取下拉侦听数据
		listView = (CustomListView) findViewById(R.id.mListView);

		loadingLayout=(LinearLayout)findViewById(R.id.loading);

		//添加下拉加载数据事件
		listView.setOnRefreshListener(new LoadMoreListener(this));

		//构造加载更多视图
		footerView=LayoutInflater.from(context).inflate(R.layout.pull_reflesh_listfooter_more, null);

		loadMoreText=(TextView)footerView.findViewById(R.id.load_more);

		//为下拉标题添加标识
		listView.addHeaderView(footerView);

		//初始化数据列表
		classifyItems = new LinkedList();

		//初始化数据适配器
		adapter = new ClassifyAdapter(this,context,classifyItems);

		listView.setListAdapter(adapter);

		//为列表添加事件
		listView.setOnItemClickListener(new ClassifyItemClickListener(this));

		//处理线程初始化
		executor=Executors.newFixedThreadPool(threadPoolSize);

		//检索数据初始化
		handler=new ClassifyHandler(this);

		//初始化查询信息
		userSearchEdit = (EditText) findViewById(R.id.select_user);

		//添加查询事件
		userSearchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// The first load runs on the pool with loadMode 0, off the UI thread.
		executor.submit(new LoadClassifyTask(this));
	}

	@Override
	protected void onDestroy()
	{
		//关闭线程池
		if(executor!=null)
			executor.shutdown();
		super.onDestroy();
	}

	//从服务端获取分类并缓存到本地数据库
	final void fetchClassifies(int flag,int lastId){
		//判断网络是否可用
		if(!NetworkUtil.isNetworkAvailable(this)){
			// Without a network nothing is fetched and the cached rows stay; only a load-more
			// records this as offline.
			if(loadMode==1)
				this.offlineFlag=1;
			return;
		}
		// lastId is a cursor: 0 asks from the start, a positive id asks for rows older than it.
		String response = TaskClassifyRequest.getClassifyList(userToken, projectId, flag, lastId);
		if(ResponseChecker.isSuccess(response)){
			classifyList = DataParser.parseTaskClassifies(response); 

			// The cache is cleared only when the server returns rows, so an empty reply never
			// wipes the categories already stored.
			if(classifyList.size()>0){
				//不是下拉处理或者是第一次处理时，删除缓存
				if(loadMode==0||loadMode==2){
					//清空数据库缓存
					// Clearing is keyed by user id alone, so this user's cached categories for
					// every project are removed. In mode 1 new rows are added to what is kept.
					new TaskClassifyDb(context).clearByUser(BaseActivity.userSession.getUserId());
				}
				//根据更新数据
				// Rows are saved with projectId and userId so the filter from buildWhereClause
				// finds them.
				new TaskClassifyDb(context).saveClassifies(classifyList,projectId,userId);
				this.emptyFlag = 0;
			}else{
				// An empty reply on load-more marks the end of the data; in modes 0 and 2 it is
				// not treated as empty.
				if(classifyList.size()==0&&loadMode==1){
					this.emptyFlag = 1;	
				}else{
					this.emptyFlag = 0;

				}
			}
		}else{
			// A failed response leaves the cache untouched and only records the error text.
			errorMessage = ResponseChecker.getInstance().getErrorMessage(context, response);
		}
	}

	//构造SQL条件
	final String buildWhereClause()
	{
		// With projectId 5, userId 9 and search "Bob's", the result is " projectid = 5 and userid
		// = 9 and ( classifyname like '%Bob''s%')".
		String where = " projectid = "+projectId+" and userid = "+userId;
		if(!(searchName.trim()).equals(""))
		{
			this.filterApplied=1;
			//转义单引号，避免破坏SQL条件
			where+= " and ( classifyname like '%"+searchName.replace("'", "''")+"%')";
		}
		return where;
	}

	static void setRefreshListener(ActTaskClassify classify)
	{
		// Replaces the LoadMoreListener that onCreate installed on the list.
		classify.listView.setOnRefreshListener(new ListRefreshListener(classify));
	}

	//从本地数据库加载分类，本地没有更多数据时先从服务端同步
	static void loadClassifies(ActTaskClassify classify)
	{
		// Built once, so the count and both page queries use the same filter.
		String where = classify.buildWhereClause();
		if(classify.loadMode==0)
		{
			classify.pageOffset = 0;
			classify.lastClassifyId = 0;
			// A first load always syncs from the start (offset 0, cursor 0) before reading the
			// cache.
			classify.fetchClassifies(classify.pageOffset, classify.lastClassifyId);
			classifyCount = RecordCountHelper.getCount(classify.context, "TaskClassifyInfo", where);
			classify.classifyItems = TaskClassifyHelper.queryClassifies(classify.context, where, "classifyid", "desc", 0);
		}
		else
		{
			// The last argument is how many rows are already shown, so the query continues after
			// them.
			LinkedList list = TaskClassifyHelper.queryClassifies(classify.context, where, "classifyid", "desc", classify.classifyItems.size());
			if(list.size()>0)
			{
				classify.emptyFlag = 0;
				for(int i=0;i<list.size();i++)
				{
					classify.classifyItems.add(list.get(i));
				}
			}
			else
			{
				// The cache is exhausted here. Rows are sorted by classifyid descending, so the
				// last shown row's id is the cursor for fetching older ones (0, as on a first
				// load, when no row is shown).
				classify.pageOffset = 0;
				classify.lastClassifyId = classify.classifyItems.isEmpty() ? 0 : ((TaskClassifyInfo)classify.classifyItems.get(classify.classifyItems.size()-1)).getId();
				// In mode 1 the fetched rows are added to the cache, not replacing it.
				classify.fetchClassifies(classify.pageOffset, classify.lastClassifyId);
				// Re-queries from the same position, so the newly saved older rows are appended;
				// if offline or the fetch failed, this query adds nothing new.
				LinkedList moreList = TaskClassifyHelper.queryClassifies(classify.context, where, "classifyid", "desc", classify.classifyItems.size());
				for(int i=0;i<moreList.size();i++)
				{
					classify.classifyItems.add(moreList.get(i));
				}
			}
		}
	}
}

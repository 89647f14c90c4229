/*
 * Lists question classes in a pull-to-refresh list. onCreate picks a standalone layout with a back
 * button when the "type" extra is 1, or a menu-framed one otherwise. It then binds
 * QandaClassAdapter to classList and submits ClassListLoader to a pool of poolSize threads. The
 * handler, the refresh, load-more and item-click listeners all receive this activity.
 * loadClassList only acts while loadState is 0, and returning from request 106 with extras resets
 * it to 0 and loads again.
 */
package com.df.ui.qanda;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.data.QandaClassDb;
import com.df.bg.net.QandaService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.QandaClassParser;
import com.df.bg.util.result.ResultChecker;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("ResourceAsColor")
public class ActQandaClassInfoList extends MenuActivity {
	
	private View topBar;
	CustomListView listView;
	Context context;
	private LinearLayout leftButton,rightButton;
	private ImageView headerImage;
	private Button backButton;
	private TextView  titleView;
	LinearLayout loadingLayout;
	ProgressDialog progressDialog;
	QandaClassAdapter adapter;
	private int listType;
    private final int requestCode = 106;
	private LinearLayout contentLayout;
	
	//异步线程
	private static int poolSize = 4;
	ExecutorService executor;
	Handler handler;
	//加载状态
	int loadState;
	/**
	 * Set to 1 when loading without a network, and to 0 after a fetch whose result is not the
	 * string "0".
	 */
	int staleState;
	
    
    LinkedList classList = new LinkedList();
    String errorMessage = null;
    LinkedList userIds = null;

	// Loads the class list from the server into the local database, then reads it back sorted by class id
	static void loadClassList(ActQandaClassInfoList list) {
		// The user id is concatenated into the query's where clause, so only that user's stored
		// classes are read back.
		String selection = "userid = " + BaseActivity.userInfo.getId();
		if (list.loadState == 0) {
			if (!NetworkUtil.isNetworkAvailable(list)) {
				if (list.loadState == 0) {
					list.staleState = 1;
				}
			} else {
				String result = QandaService.fetchClassList(BaseActivity.userInfo.getToken());
				if (ResultChecker.isSuccess(result)) {
					if (result != null && !"".equals(result)) {
						list.userIds = new LinkedList();
						// The list created on the line above is replaced at once by the parser's
						// result.
						list.userIds = QandaClassParser.parse(result);
					}
					if (list.userIds.size() > 0) {
						if (list.loadState == 0) {
							// Clearing the table before insertAll leaves only the classes from the
							// latest fetch.
							new QandaClassDb(list.context).deleteAll();
						}
						new QandaClassDb(list.context).insertAll(list.userIds, BaseActivity.userInfo.getId());
					}
				} else {
					// On a failed result the stored rows stay as they were, and only the message
					// is kept.
					list.errorMessage = ResultChecker.getInstance().getErrorMessage(list.context, result);
				}
				if (!String.valueOf(0).equals(result)) {
					list.staleState = 0;
				}
			}
			// This read runs whether or not the network was reachable, so without a network the
			// list shows the classes stored by an earlier fetch.
			list.classList = QandaClassDb.getClassList(list.context, selection, "classid", "desc");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){//正确的返回码
			// this.requestCode is the field 106, not the parameter that shares its name.
			if(requestCode == this.requestCode){//检查请求代码是否正确
				if(data.getExtras()!=null){//如果返回的数据不为空
					//加载数据
					loadState = 0;
					executor.submit(new ClassListLoader(this));
				}
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);ExitApplication.getInstance().addActivity(this);
      context=this;
      Intent intent =getIntent();
      listType=intent.getIntExtra("type",0);
      if (listType==1){
    	  this.setContentView(R.layout.pulltorefreshlistselecthead);
      }
      else{
    	  super.initViews(R.layout.pulltorefreshlistselecthead);
      }
      topBar=this.findViewById(R.id.home_top);
      leftButton=(LinearLayout) topBar.findViewById(R.id.linear_btn_left);
      rightButton=(LinearLayout) topBar.findViewById(R.id.linear_btn_right);
      backButton=(Button)topBar.findViewById(R.id.top_btn_left);
      titleView=(TextView)topBar.findViewById(R.id.top_title);
      titleView.setText("全部分类");
      
      headerImage=(ImageView) findViewById(R.id.img);
      headerImage.setVisibility(View.GONE);
      
      rightButton.setVisibility(View.GONE);

      if (listType==1){
      backButton.setBackgroundResource(R.drawable.btn_back);
      leftButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            finish();
          }
        });
      }
      listView=(CustomListView)this.findViewById(R.id.mListView);
      loadingLayout=(LinearLayout)findViewById(R.id.loading);
      listView.setOnRefreshListener(new ClassListRefreshListener(this));
      
      listView.setOnLoadListener(new ClassListLoadMoreListener(this));
      
      classList= new LinkedList();
      adapter=new QandaClassAdapter(context, this.classList);
      listView.setListAdapter(adapter);
      listView.setOnItemClickListener(new ClassItemClickListener(this));
      contentLayout=(LinearLayout) findViewById(R.id.linear);
      contentLayout.setVisibility(View.GONE);
      
    
      // onDestroy calls shutdown, which lets submitted loads finish but accepts no new ones.
      executor = Executors.newFixedThreadPool(poolSize);
      handler = new ClassListHandler(this);
      executor.submit(new ClassListLoader(this));
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      if (executor != null) {
        executor.shutdown();
      }
    }
       
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode== KeyEvent.KEYCODE_BACK) {
    		// The standalone type-1 screen closes on back; otherwise MenuActivity handles the key.
    		// The menu key is consumed, so it has no effect here.
    		if (listType==1){
    			finish();
    			return true;
    		}
    		return super.onKeyDown(keyCode, event);
    	}
    	if(keyCode== KeyEvent.KEYCODE_MENU) {
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    
    
   
}

/*
 * Screen for moving a forum topic to another board: it takes the topic from the "info" extra and
 * lets the user pick a target from the boards stored locally for the current user. onCreate must
 * run first, because it sets context and userId, which showBoardDialog uses to build its query.
 * The board names go into boardNames in descending forumid order and appear in a single-choice
 * dialog whose choices go to BoardChoiceListener. The name view's clicks go to
 * BoardPickClickListener and the right-hand "确定" button to ConfirmMoveClickListener.
 */
package com.df.ui.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.ForumDao;
import com.df.bg.db.dao.DataCounter;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 移动帖子到其他论坛
 */
public class MoveTopicActivity extends SwipeBackActivity
{
	private BBSTopicInfo topicInfo;
	private TextView titleView;
	private TextView rightButtonText;
	private TextView boardLabel;
	
	Dialog boardDialog;
	TextView boardNameView;

	Context context;

	String[] boardNames;
	LinkedList boardList = new LinkedList();
	int selectedBoardIndex = 0;

	
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private View topBar;
	
	int userId;
	/**
	 * Forum id of the topic being moved; it stays 0 when no intent extra or no topic was supplied.
	 */
	int topicForumId;
	int pendingFlag;
	
	/**
	 * 读取当前用户的板块列表并弹出选择框
	 */
	void showBoardDialog()
	{
		// Counts this user's ForumInfo rows; the count is handed to ForumDao.query below together
		// with 0, so the query's size follows how many boards are stored.
		int count = DataCounter.getCount(context, "ForumInfo", "userid = " + userId);
		
		LinkedList list = ForumDao.query(context, "userid = " + userId, "forumid", "desc", count, 0);
		
		// When the query yields no rows, boardNames keeps what it held before (null on the first
		// call), and the dialog below is still built from it.
		if(list != null && list.size() > 0)
		{
			boardNames = new String[list.size()];
			for(int i = 0; i < list.size(); i++)
			{
				boardNames[i] = ((ForumInfo)list.get(i)).getForumName();
			}
		}
		
		// Item 0 starts checked; with the descending forumid order, that is the board with the
		// highest forumid.
		new AlertDialog.Builder(context).setTitle("选择板块名称:")
			.setSingleChoiceItems(boardNames, 0, new BoardChoiceListener(this)).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//将activity添加到容器中
	    ExitApplication.getInstance().addActivity(this);
	    //加载布局文件
	    setContentView(R.layout.move_doc);
	    
	    context = this;
	    
	    userId = userSession.getUserId();
	    
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView)topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		titleView.setText("移动帖子");
		rightButtonText.setText("确定");
		
		boardLabel = (TextView)findViewById(R.id.tv);
		boardLabel.setText("板块名称: ");
		boardNameView = (TextView)findViewById(R.id.select_folder_name);
		boardNameView.setHint("选择板块名称");
		boardNameView.setOnClickListener(new BoardPickClickListener(this));
		
		leftButton.setOnClickListener(new MoveBackClickListener(this));
		rightButton.setOnClickListener(new ConfirmMoveClickListener(this)); 
		
		//获取参数
		if(getIntent() != null)
		{
		    // The topic arrives as a Parcelable under "info"; only its forum id is copied out
		    // here.
		    topicInfo = (BBSTopicInfo)getIntent().getParcelableExtra("info");

		    if(topicInfo != null)
		    {
		    	topicForumId = topicInfo.getForumId();
		    }
		}
	}
}

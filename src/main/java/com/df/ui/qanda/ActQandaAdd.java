/*
 * Screen for composing a question, sent either to a group (when the incoming "groupid" is
 * positive) or to a class. onCreate reads the intent extras, hides the class and invite rows in
 * the group case, and starts LoadAccountTask. The invite image opens a staff picker for result
 * 101, and onActivityResult turns the returned comma-separated ids into names for inviteStaffView
 * and into staffIds. The confirm button checks class, title, content and reward in that order,
 * then starts the group or class submit task with this activity.
 */
package com.df.ui.qanda;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.db.dao.StaffHelper;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActQandaAdd extends BaseActivity implements View.OnClickListener {
	Context context;
	private View topBar;
	private LinearLayout leftButton, rightButton;
	private TextView rightButtonText, titleView;
	
	private LinearLayout classLayout;//分类
	private LinearLayout  inviteLayout;//邀的员工
	private TextView inviteStaffView;//被邀请员工
	private ImageView inviteImage;//邀请员工
	TextView classView,allRewardView ;
	EditText titleEdit,contentEdit,rewardEdit;
	String[] qaOptions;
	Dialog dialog;
	private List staffList;
	LinkedList itemList;
	StaffInfo account;

	int classId,groupId;
	String className,staffIds;
	private String groupName;
/**
 * staffIds starts as an empty string rather than null, so it holds a value even when no staff are
 * ever picked.
 */
public ActQandaAdd(){
	staffIds = "";
}
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 matches the request started from the invite image in onClick; 20 is the result code
		// this screen accepts as a completed pick.
		switch(requestCode){
		case 101:
			//被分享员工列表返回
			if(20 == resultCode ){
				
				//接收发送人的ID
				Bundle bundle=data.getExtras();
				if(bundle != null){
					String staffs=bundle.getString("staffs");//获得人员的ID
					String idArray [];
					List<String> mlist= new ArrayList<String>();
					// A null or empty "staffs" leaves mlist empty instead of splitting into a
					// single blank id.
					if(staffs != null && !"".equals(staffs)){
						idArray = staffs.split(",");//获取传递过来的员工ID串
						for(int i = 0; i < idArray.length; i++){
							mlist.add(idArray[i]);
						}
					}
					staffList = StaffHelper.getStaffList(context, mlist);
					staffs = "";
					// Names are prepended and ids appended. Staff A (id 3) then B (id 5) give
					// names "B,A," and staffIds ",3,5", the ids of this pick alone.
					staffIds = "";
					for(Iterator<StaffInfo> it = staffList.iterator(); it.hasNext();){
						StaffInfo staffInfo = it.next();
						staffs = staffInfo.getName()+","+staffs;
						staffIds = staffIds+","+staffInfo.getId();//跟新员工ID字符串
					}
					// Because each name is followed by a comma, the shown text ends with a
					// trailing comma, such as "B,A,".
					inviteStaffView.setText(staffs);
				}
			}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		// Only the first failing check shows a toast. In the group case, groupId is nonzero, so
		// the class check is skipped even if the label is blank.
		case R.id.linear_btn_right:
			//提交问题
			//判断输入,分类
			
			if(groupId == 0 && "".equals(classView.getText().toString())){
				//提示选择
				Toast.makeText(context, "请选择问题分类！", Toast.LENGTH_LONG).show();
			}else if("".equals(titleEdit.getText().toString())){
				Toast.makeText(context, "请输入标题！", Toast.LENGTH_LONG).show();
				
			}else if("".equals(contentEdit.getText().toString())){
				Toast.makeText(context, "请输入内容！", Toast.LENGTH_LONG).show();
				
			}//判断积分
			else if(!"".equals(rewardEdit.getText().toString()) && Integer.parseInt(rewardEdit.getText().toString()) > account.getTotalScore() - account.getUsedScore()){
				Toast.makeText(context, "积分不够！", Toast.LENGTH_LONG).show();
				
				
			}else{
				// A positive groupId sends the question to the group task; zero or less sends it
				// to the class task.
				if(groupId > 0)
					//提交到群
					new SubmitGroupQuestionTask(this).execute();
				
				else
					//提交到类
					new SubmitClassQuestionTask(this).execute();
			}
			
			break;
		case R.id.linear_qa_class:
			// The class list is loaded only when a positive classid came in, so otherwise tapping
			// the class row does nothing.
			if(classId > 0)
				new LoadQuestionClassesTask(this).execute();
			break;
		case R.id.img_qa_invite:
			Intent it = new Intent();
			// "classsn" tells the picker which screen is asking, and 101 routes its answer to
			// onActivityResult.
			it.putExtra("classsn", "ActQandaAdd");
			it.setClass(this.context, ShareStaffAdrBookListActivity.class);
			this.startActivityForResult(it, 101);
			break;
		}
	}

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.qanda_add);
		this.context=this;
	
		topBar=this.findViewById(R.id.home_top);
		leftButton=(LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton=(LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		rightButtonText=(TextView)topBar.findViewById(R.id.top_btn_right);
		titleView=(TextView)topBar.findViewById(R.id.top_title);
		titleView.setText("提问");
		
		leftButton.setOnClickListener(this);
		rightButtonText.setText("确定");
		rightButton.setOnClickListener(this);
		
		classLayout = (LinearLayout)this.findViewById(R.id.linear_qa_class);
		inviteLayout = (LinearLayout)this.findViewById(R.id.linear_invite);
		classView = (TextView)this.findViewById(R.id.tv_qa_class);
		
		inviteStaffView = (TextView)this.findViewById(R.id.qa_invitstaff);
		rewardEdit = (EditText)this.findViewById(R.id.tv_qa_reward);
		allRewardView = (TextView)this.findViewById(R.id.qa_allreward);
		inviteImage = (ImageView)this.findViewById(R.id.img_qa_invite);
		
		titleEdit = (EditText)this.findViewById(R.id.et_qa_title);
		contentEdit = (EditText)this.findViewById(R.id.et_qa_content);
		
		// groupId is read here so the class and invite rows are hidden before listeners are
		// attached; it is read again from the same intent further down.
		groupId = this.getIntent().getIntExtra("groupid", 0);
		if(groupId > 0){
			classLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
		}
		
		classLayout.setOnClickListener(this);
		inviteImage.setOnClickListener(this);
 		// Gaining focus in the content box takes focus off the reward box, and the title box does
 		// the same to the content box.
 		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					rewardEdit.clearFocus();
			}
			
			
    	});
		
		titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					contentEdit.clearFocus();
			}
			
			
    	});
		
		Intent iT = this.getIntent();
		classId = iT.getIntExtra("classid", 0);
		className = iT.getStringExtra("classname");
		groupId = iT.getIntExtra("groupid", 0);
		groupName = iT.getStringExtra("groupname");
		
		// In the group case the class label shows the group name instead of the class name.
		if(groupId > 0){
			classView.setText(groupName);
		}else
			classView.setText(className);
		
		// The reward check in onClick compares against account's scores.
		new LoadAccountTask(this).execute();
	}

}

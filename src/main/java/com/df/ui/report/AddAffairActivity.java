/*
 * Lets the user fill in a new affair (content, importance, status, finish time and remark) and
 * submit it to the server. onCreate binds the views and presets the status label from the incoming
 * "currentpos" tab index. onClick copies the form into fields that AddOneAffairTask reads on its
 * background thread. A successful add chains into getOneAffairTask with the returned id; that task
 * fetches the stored record, inserts it through AffairDao and finishes with a result carrying
 * currentpos and an update flag.
 */
package com.df.ui.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.AffairDao;
import com.df.bg.request.AffairRequest;
import com.df.bg.util.DataParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AffairInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 事务新增的界面
 */
public class AddAffairActivity extends SwipeBackActivity implements View.OnClickListener {

	Context context;

	private View topBar;//头部信息
	private LinearLayout leftButton,rightButton;//左右按钮
	private TextView  titleView;
	//view related
	private EditText contentEdit;
	private CheckBox priorityBox;
	private TextView dateStartView;
	private EditText remarkEdit;
	private LinearLayout statusLayout;
	private LinearLayout finishLayout;
	TextView statusView;
	private LinearLayout dateLayout;//日期按钮
	private DateTimePickerDialog datePicker;//日期对话框
	String content; // 内容
	int priority=1; // 默认非重要
	int status; // 1待办 2完成 3在办
	String encodedDateStart = ""; // 完成日期 
	String remark = ""; // 备注	
	
	/**
	 * The order matters because the picked index plus one is the status code: 0 gives 1 (待办), 1
	 * gives 2 (完成) and 2 gives 3 (在办).
	 */
	static final String[] statusLabels = new String[]{"待办","完成","在办"};
	/**
	 * Tab index taken from the "currentpos" extra, defaulting to 0; it is sent back unchanged in
	 * every intent this screen builds.
	 */
	int currentPos;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linear_btn_left:
			   // The synthesized event has a repeat count of 0, so it takes the back branch of
			   // onKeyDown just like a real key press.
			   this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.linear_btn_right:// 保存
			//内容
			content = contentEdit.getText().toString();
			if("".equals(content)||content==null){
				ToastUtil.show(context, R.string.msg_affair);
				break;
			}
			//判断优先级
			if(priorityBox.isChecked()){
				priority = 0;
			}else{
				priority = 1;
			}
			//判断状态
			String statuss = statusView.getText().toString();
			if("待办".equals(statuss)){
				status = 1;
			}else if ("在办".equals(statuss)){
				status = 3;
			}else if ("完成".equals(statuss)){
				status = 2;
			}
			//完成时间
			String dateStart = dateStartView.getText().toString();
			// When the finish time is empty, encodedDateStart keeps its previous value, which is
			// "" until a date has been submitted once.
			if (dateStart != null && !"".equals(dateStart)) {
				// Flag 0 is Base64.DEFAULT.
				encodedDateStart = Base64.encodeToString(dateStart.getBytes(), 0);
			}
			//备注
			remark = remarkEdit.getText().toString();
			//提交
			new AddOneAffairTask(this).execute();
			
			break;
		case R.id.linearlayout2://弹出状态选择
			   new AlertDialog.Builder(context).setTitle(R.string.select_status)
			    .setItems(statusLabels, new DialogInterface.OnClickListener() {
				      @Override
					public void onClick(DialogInterface dialogInterface, int i) {
//				    	状态
				    	  statusView.setText(statusLabels[i]);
				    	  // For example, picking index 1 ("完成") gives status 2, which shows the
				    	  // finish-time row; the other two choices hide it.
				    	  status = i+1;
//				    	完成部分	
				    	  if(status==2){
				    		  finishLayout.setVisibility(View.VISIBLE);
				    	  }else{
				    		  finishLayout.setVisibility(View.GONE);
				    	  }
				      }
			    	}).show();
			break;
		case R.id.linearLayout_date:
			datePicker = new DateTimePickerDialog(context, 
					dateStartView,
					R.string.finishdatetime);
			 datePicker.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//为了可以直接退出程序
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.affairadd);
		context = this;
		
		if(getIntent()!= null){
			currentPos = getIntent().getIntExtra("currentpos", 0);
		}
		//初始化
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.add_affair_title);
		contentEdit = (EditText)findViewById(R.id.et_affaircontent);
		priorityBox = (CheckBox)findViewById(R.id.cb_affair_priority);
		dateStartView = (TextView)findViewById(R.id.et_affair_datestart);
		remarkEdit = (EditText)findViewById(R.id.tv_reqremark);
		statusLayout = (LinearLayout) findViewById(R.id.linearlayout2);
		finishLayout = (LinearLayout) findViewById(R.id.linearLayoutFinish);
		
		statusView = (TextView) findViewById(R.id.tv_affair_statuscontent);
		dateLayout = (LinearLayout) findViewById(R.id.linearLayout_date);
		
		// status still holds its default of 0 here, so the finish row starts hidden, and only the
		// currentPos 2 branch below shows it.
		if(status == 2){
			finishLayout.setVisibility(View.VISIBLE);
		}else{
			finishLayout.setVisibility(View.GONE);
		}
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		
		
		if(currentPos==0){
			statusView.setText("待办");
		}else if(currentPos==1){
			statusView.setText("在办");
		}else if(currentPos==2){
			statusView.setText("完成");
			finishLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 keeps a held key from starting the list screen more than
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("currentpos", currentPos);
			intent.setClass(context, MyAffairFragmentActivity.class);
			startActivity(intent);
			finish();// 关闭当前activity
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 增加1个事务
	 */
	class AddOneAffairTask extends AsyncTask{
		final AddAffairActivity activity;
		private Dialog progressDialog;
		AddOneAffairTask(AddAffairActivity activity){
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// userInfo is a static field on AddAffairActivity; its token authorizes the request.
			String token = AddAffairActivity.userInfo.getToken();
			return AffairRequest.getInstance().addAffair(token,
					activity.content , 
					activity.priority, 
					activity.status, 
					activity.encodedDateStart, 
					activity.remark);
		}
		@Override
		protected void onPostExecute(Object msg) {
			String response = (String)msg;
			super.onPostExecute(msg);
			// The loading dialog is dismissed before the result is handled, whether the add
			// succeeded or failed.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			if (ResponseChecker.getInstance().isSuccess(response)) {
				// The new id is boxed to an Integer and arrives in the next task as params[0].
				int affairId = ResponseChecker.getInstance().getIntValue(response, "affairid");
				new getOneAffairTask(activity).execute(affairId);
			} else {
				// On a failed add only a toast is shown, and the form stays open so the user can
				// resubmit.
				response = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context,response);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new LoadingDialog().create(activity.context,
					"提交中...");
			progressDialog.show();
		}
	}
	/**
	 * 得到1个事务
	 */
	class getOneAffairTask extends AsyncTask{
		final AddAffairActivity activity;
		getOneAffairTask(AddAffairActivity activity){		
			this.activity = activity;
		}
		@Override
		protected Object doInBackground(Object... params) {
			String token = AddAffairActivity.userInfo.getToken();
			// This cast matches the Integer passed by AddOneAffairTask.
			int affairid = (Integer)params[0];
			return AffairRequest.getInstance().getAffair(token, affairid);
		}
		@Override
		protected void onPostExecute(Object msg) {
			String response = (String)msg;
			super.onPostExecute(msg);
			if (ResponseChecker.getInstance().isSuccess(response)) {
				ToastUtil.show(activity.context, R.string.addsuccess);
				// 更新list
				LinkedList affairs = DataParser.parseAffairList(response);
				// If the response parses to null or an empty list, the success toast still shows
				// but the screen stays open.
				if (affairs != null && affairs.size() > 0) {
					AffairInfo affair = (AffairInfo) affairs.get(0);
					// 插入本地数据库
					Context daoContext = activity.context;
					int userId = AddAffairActivity.userInfo.getUserId();
					// The fetched record is stored locally under the current user's id so the list
					// can show it without another request.
					new AffairDao(daoContext).insertAffair(affair,userId);
					// 更新Activity
					Intent intent = new Intent();
					intent.putExtra("currentpos", activity.currentPos);
					intent.putExtra("update", 1);
					intent.setClass(activity.context,
							MyAffairFragmentActivity.class);
					// The intent is only delivered to the caller as result data and nothing is
					// started here; update set to 1 lets the caller refresh the tab in currentpos.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else {
				// The affair already exists on the server, so the screen closes and the list
				// refreshes instead of allowing it to be saved again.
				response = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
				ToastUtil.show(activity.context, response);
				// Unlike a failed add, a failed fetch still closes the screen with RESULT_OK and
				// the update flag after showing the error.
				Intent intent = new Intent();
				intent.putExtra("currentpos", activity.currentPos);
				intent.putExtra("update", 1);
				intent.setClass(activity.context,
						MyAffairFragmentActivity.class);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}
}

/*
 * Lets the user edit an existing overtime request and send it for update. onCreate takes the
 * record passed under "mOneOvertime", fills the form from its getters and wires every clickable
 * view to onClick. Date and time views open picker dialogs bound to those views. The approver row
 * opens HeadAdrBookListActivity with request code 101, and onActivityResult stores the chosen name
 * and ID. Pressing the right button reads the form and checks the dates, the day count and the
 * approver, and only then starts UpdateOvertimeTask.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.DateFormatter;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.OvertimesInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.DatePicker;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/***************************************************************************1
 * 功能：修改加班申请
 *
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class ActChkOvertimeMod extends BaseActivity implements View.OnClickListener{
	
	Context context;
	private View topBar;
	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private TextView rightText;
	private TextView titleText;
	
	OvertimesInfo overtimeInfo ;   // 一条加班记录
	
	TextView reqDateText;          // 申请日期
	private TextView startDateText;// 加班开始时间
	private TextView endDateText;   // 加班结束 时间
	private TextView staffNameText;// 审核人名字
	private EditText daysEdit;     // 加班天数
	private EditText remarkEdit;   // 备注
	Dialog dialog;
	
	private LinearLayout  inviteLayout; // 选择联系人 layout
	
	String startTime;
	String endTime;
	String days; 
	String remark;
	private int dayCount;              // 开始与结束时间相差的天数
	private double daysValue;
	
	int staffId;                      // 审核人ID
	private String staffName; 		  // 审核人姓名
	
	static StaffInfo staffInfo;        // 人员信息
	
	String pendingDate;
	private DatePicker reqDatePicker;  // 申请日期日期选择
	private DateTimePickerDialog timePicker; // 加班时间的日期时间选择
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
		switch (requestCode) {

		// Only result code 20 from the contact list is handled; any other code leaves the current
		// approver unchanged.
		case 101: // 返回选择的联系人信息

			if (resultCode == 20) {
				Bundle toAddresses = data.getExtras();

				if (toAddresses != null) {
					
					staffName = toAddresses.getString("tosName");
					staffNameText.setText(staffName);
					// A missing "toid" extra gives 0, the value the submit step checks, together
					// with an empty name, to decide that no approver was chosen.
					staffId = toAddresses.getInt("toid", 0);

				}
			} 
			
			break;

		default:
			break;
		}
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:  // 返回
			finish();
			break;
			
		case R.id.linear_btn_right:  // 提交加班修改
			
			startTime = startDateText.getText().toString();
			endTime   = endDateText.getText().toString();
			days      = daysEdit.getText().toString();
			remark    = remarkEdit.getText().toString();
			
			if(startTime==null || "".equals(startTime)){
				Toast.makeText(context, "请选择开始加班时间", Toast.LENGTH_SHORT).show(); 				
			}else if (endTime==null || "".equals(endTime)) {
				Toast.makeText(context, "请选择结束加班时间", Toast.LENGTH_SHORT).show(); 								
			}else {
								
				// dayCount is whatever DateFormatter.daysBetween reports for the two picked
				// values; a negative result is rejected by the else branch below.
				dayCount  = DateFormatter.daysBetween(startTime,endTime);				
				
				if (dayCount>=0) {
					
					// An empty day field is filled with the span plus one, e.g. a span of 2 gives
					// 3, which then passes the range check.
					if("".equals(daysEdit.getText().toString())){   // 如果加班天数为空
						daysEdit.setText(String.valueOf((dayCount+1)));
					}
					
					days = daysEdit.getText().toString();
					
					if (InputValidator.isNumeric(days)) {    // 天数是正确的数据格式
						
						daysValue = Double.parseDouble(days); 
						
						// Accepted values run from dayCount to dayCount + 1 inclusive: for a span
						// of 2, the values 2 and 3 pass, while 1 or 4 show the mismatch toast.
						if (daysValue>(dayCount+1)) {     // 最大天数为时间跨度天数+1			
							
							Toast.makeText(context, "加班时间与加班天数不符！", Toast.LENGTH_LONG).show();
							
						}else if (daysValue<dayCount ){     // 天数小于时间跨度			
							
							Toast.makeText(context, "加班时间与加班天数不符！", Toast.LENGTH_LONG).show(); 							
							
						} else {
							
							 // 未选择审核人时提示，否则提交修改
							 if (staffId==0 && "".equals(staffName)) {
								 // This prompt shows only when the ID is 0 and the name is exactly
								 // the empty string; any other combination goes straight to the
								 // update task.
								 Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show(); 
							 }else {
								 new UpdateOvertimeTask(this).execute();
							 }   	 
							
						}
						
					}else {
						
						Toast.makeText(context, "请输入合理数据", Toast.LENGTH_SHORT).show(); 					
						
					}
						
				}else {
					
					Toast.makeText(context, "请选择合理的加班开始时间与加班结束时间！", Toast.LENGTH_LONG).show(); 
					
				}				
			}		
			
			break;
			
		case R.id.tv_ot_reqdate:   // 选择日期

			reqDatePicker = new DatePicker(context, reqDateText, R.string.select_start_time_title);
			reqDatePicker.show();
						
			break;
			
		case R.id.tv_ot_datestart:  // 加班开始时间
			
			 // The same timePicker field serves both start and end; each click replaces it with a
			 // new dialog bound to the view that was tapped.
			 timePicker = new DateTimePickerDialog(context,startDateText,R.string.select_start_time_title);
			 timePicker.show();
			 
			break;	
			
		case R.id.tv_ot_dateend:  // 结束时间
			
			 timePicker = new DateTimePickerDialog(context,endDateText,R.string.select_start_time_title);
			 timePicker.show();
			
			break;	
		
		case R.id.linear_ot_invite:    // 选择审核人
			
			Intent intent = new Intent();
			// The "classSn" extra carries this activity's name to the contact list, and the pick
			// comes back through onActivityResult with code 101.
			intent.putExtra("classSn", "ActChkOvertimeMod");  // 指定跳转页面
			intent.setClass(context, HeadAdrBookListActivity.class);
			startActivityForResult(intent,101);
			
			break;
			
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addActivity(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_overtime_add);	
		
		context = this;
		
		// 获取需要修改的记录
		overtimeInfo = getIntent().getExtras().getParcelable("mOneOvertime");
		
		// This StaffInfo is replaced below by the record's own user object; staffInfo is static,
		// so it is shared by every instance of this activity.
		staffInfo = new StaffInfo();
		
		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);		
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		rightText.setTextSize(18f);
		rightText.setText("确定");
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("加班申请");	
		
		reqDateText   = (TextView)findViewById(R.id.tv_ot_reqdate);			
		startDateText  = (TextView)findViewById(R.id.tv_ot_datestart);
		endDateText  = (TextView)findViewById(R.id.tv_ot_dateend);
		
		staffNameText  = (TextView)findViewById(R.id.tv_ot_chkstaffname);
		daysEdit = (EditText) findViewById(R.id.et_ot_days);
		remarkEdit  = (EditText)findViewById(R.id.et_leave_content);	
		
		inviteLayout =(LinearLayout) findViewById(R.id.linear_ot_invite);
		
		// 获取当前日期
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date());
		// Today's date in yyyy-MM-dd is shown first, then overwritten by the record's request date
		// below.
		reqDateText.setText(date);
		
		leftBtn.setOnClickListener(this);	
		rightBtn.setOnClickListener(this);	
		reqDateText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		
		
		// 显示原信息
		staffInfo  = overtimeInfo.getUser();     // 人员信息
		// The form takes the record's values through a fixed mapping of getters to fields:
		// getStartTime fills the day count, getEndTime the start time, getReason the end time,
		// getCreateTime the approver name, getState the approver ID and getApprover the remark.
		staffId    = overtimeInfo.getState();
		// Only the first ten characters of the stored date are kept, matching the yyyy-MM-dd
		// length; a stored date shorter than ten characters makes substring throw.
		reqDateText.setText(overtimeInfo.getDate().substring(0,10));   // 申请日期	
		daysEdit.setText(overtimeInfo.getStartTime());   // 加班天数
		startDateText.setText(overtimeInfo.getEndTime());    // 加班开始日期
		endDateText.setText(overtimeInfo.getReason());   // 加班结束日期
		staffName = overtimeInfo.getCreateTime();// 审核人名字
		staffId   = overtimeInfo.getState();// 审核人ID
		staffNameText.setText(staffName); 
		remarkEdit.setText(overtimeInfo.getApprover());  // 加班内容
	}
	
}

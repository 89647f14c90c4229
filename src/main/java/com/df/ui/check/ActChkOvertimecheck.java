/*
 * Shows one overtime record and lets the user approve it, reject it, or reject an already approved
 * one, as chosen by the "oprOvertime" extra. onCreate reuses the leave-detail layout, switches to
 * the second top bar, hides the leave-only sections and sets the title and remark hint for the
 * chosen operation. The record's status number becomes a coloured label, and its other getters
 * fill the read-only views. Pressing the right button sends the record ID and the typed remark to
 * the task that matches the operation.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.OvertimesInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/********************************************************************1
 * 功能: 加班申请处理
 *
 */
@SuppressLint("NewApi")
public class ActChkOvertimecheck extends BaseActivity implements View.OnClickListener{

	private View topBar;
	private View topBar1;
	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private TextView rightText;
	private TextView titleText;
	
	private TextView stateView;
	private TextView reqDateView;
	private TextView leaveTypeView;
	private TextView daysView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView reqRemarkView;

	private TextView chkStaffView; //处理人
	private TextView chkDateView;  //处理日期
	private TextView chkRemarkView;//处理留言
	
	private LinearLayout disChkLayout,disLeaveLayout;
	private EditText chkRemarkEdit,disLeaveRemarkEdit,disChkRemarkEdit;		
	private LinearLayout chkLayout,chkRemarkLayout;
	private LinearLayout leaveTypeLayout;      // 销假时显示制定销假类型的区域

	public int approvalState;     // 申请的状态：0、待审核，1、已批准，2、被取消，3、被驳回

	Dialog dialog;
	 
	private OvertimesInfo overtimeInfo ;   // 一条加班记录
	/**
	 * Static, so it points at the most recently created instance until that instance is destroyed.
	 */
	public	static Context context;
	
	String pendingState;            // 待办状态标示

	/*************************加班申请信息*********************/
	int overtimeId;               // 加班申请ID
	int applicantId;              // 申请人ID
	int oprType=0;                // 操作类型
	
	int dayCount;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left: // 返回
			finish();
			break;
		case R.id.linear_btn_right: // 提交审核结果按钮
			
			String chkRemark = chkRemarkEdit.getText().toString();   // 审核时留言
			
			// Each task gets two strings, the record ID and the remark; an oprType of 0 or outside
			// 1 to 3 matches no branch, so the button does nothing.
			if (oprType==1) {    // 审核加班申请
				
				new ApproveOvertimeTask(this).execute(String.valueOf(overtimeInfo.getId()),chkRemark) ;  // 提交审核结果
				
			}else if (oprType==2) {   // 驳回加班申请
				
				new RejectOvertimeTask(this).execute(String.valueOf(overtimeInfo.getId()),chkRemark) ;  // 提交驳回加班申请
				
			}else if (oprType==3) {   // 驳回 已批准的加班申请
				
				new RejectApprovedOvertimeTask(this).execute(String.valueOf(overtimeInfo.getId()),chkRemark) ;  // 提交 驳回加班申请
				
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The static is cleared only if it still points here; a newer instance may already have
		// replaced it, and that reference must outlive this one.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addActivity(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The leave-detail layout is shared, so the code below hides the parts that have no
		// meaning for overtime.
		setContentView(R.layout.check_leave_detail);
		
		context = this;
		
		overtimeInfo = getIntent().getExtras().getParcelable("mOneOvertime");    // 获取一条加班记录
		
		// When the extra is absent, the default 0 leaves the title unset and the submit button
		// inert.
		oprType      = getIntent().getIntExtra("oprOvertime", 0);   // 操作类型：审核(1)、驳回(2)、驳回已批准的审核(3)
		
		topBar = findViewById(R.id.home_top);
		// The layout has two top bars; this screen uses home_top1 and hides home_top, so the
		// buttons must be looked up in topBar1.
		topBar.setVisibility(View.GONE);
		
		topBar1 = findViewById(R.id.home_top1);
		topBar1.setVisibility(View.VISIBLE);
		leftBtn = (LinearLayout) topBar1.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar1.findViewById(R.id.linear_btn_right);
		
		rightText = (TextView) topBar1.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar1.findViewById(R.id.top_title);
		rightText.setTextSize(20f);
		rightText.setText("确定");	
		
		rightBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		
		// 基本信息
		stateView     = (TextView)findViewById(R.id.tv_leave_curstate);
		reqDateView   = (TextView)findViewById(R.id.tv_leave_reqdate);
		leaveTypeView = (TextView)findViewById(R.id.tv_leave_leavetype);
		daysView      = (TextView)findViewById(R.id.ck_leave_days);
		startDateView = (TextView)findViewById(R.id.ck_leave_datestart);
		this.endDateView   = (TextView)findViewById(R.id.ck_leave_dateend);
		reqRemarkView = (TextView)findViewById(R.id.ck_leave_reqremark);
		
		// 审核信息
		chkStaffView  = (TextView)findViewById(R.id.ck_leave_chkstaffname);
		chkDateView   = (TextView)findViewById(R.id.ck_leave_chkdate);
		chkRemarkView = (TextView)findViewById(R.id.ck_leave_chkremark);
		
		// 处理中所需要填写的信息
		chkRemarkEdit     = (EditText)findViewById(R.id.ck_leave_chkremark1);
		disLeaveRemarkEdit= (EditText)findViewById(R.id.ck_leave_disLeaveremark);
		disChkRemarkEdit  = (EditText)findViewById(R.id.ck_leave_dischkremark);
		
		// 隐藏的布局
		chkLayout       = (LinearLayout)findViewById(R.id.linear_chk);
		disLeaveLayout  = (LinearLayout)findViewById(R.id.linear_disLeaveremark);
		disChkLayout    = (LinearLayout)findViewById(R.id.linear_dischkremark);
		chkRemarkLayout = (LinearLayout) findViewById(R.id.linear_chkremark);
		leaveTypeLayout = (LinearLayout) findViewById(R.id.linear_leavetype);
		
		// 无关布局 隐藏
		leaveTypeLayout.setVisibility(View.GONE);
		
		// The approval section stays hidden and only the remark entry is shown, since the remark
		// is the one input this screen sends.
		chkLayout.setVisibility(View.GONE);
		chkRemarkLayout.setVisibility(View.VISIBLE);
		
		if (oprType==1) {
			titleText.setText("加班审核");
			// Approval uses the check-remark hint; both kinds of rejection share the reject-remark
			// hint.
			chkRemarkEdit.setHint(R.string.ck_leave_chkremark);
		} else if (oprType==2) {
			titleText.setText("驳回加班");	
			chkRemarkEdit.setHint(R.string.ck_leave_disLeaveremark);
		} else if (oprType==3) {
			titleText.setText("驳回审核");	
			chkRemarkEdit.setHint(R.string.ck_leave_disLeaveremark);
		}
		
		// 加班基本信息
		approvalState  = overtimeInfo.getHours();       // 申请状态
		// The record's status number is read through getHours and the applicant ID through
		// getState; the status drives the label and colour chosen below.
		overtimeId     = overtimeInfo.getId();          // 加班ID
		applicantId    = overtimeInfo.getState();       // 加班申请人ID
		// getUser must return a non-null object here or onCreate fails; its ID is what dayCount
		// holds.
		dayCount       = overtimeInfo.getUser().getId();
		
		
		String stateText = null;   // 主要用于进行状态转换
		// A state outside 0 to 3 leaves stateText null. The view then shows empty text and keeps its
		// default color.
		if (approvalState == 0) {
			// Each known status sets both a label and its own text colour.
			stateText = "待审核";
			stateView.setTextColor(Color.parseColor("#fe0202"));
		} else if (approvalState == 1) {
			stateText = "已批准";
			stateView.setTextColor(Color.parseColor("#3CB371"));
		} else if (approvalState == 3) {
			stateText = "被驳回";
			stateView.setTextColor(Color.parseColor("#FFcc66"));
		} else if (approvalState == 2) {
			stateText = "被取消";
			stateView.setTextColor(Color.parseColor("#DBDBDB"));
		}
		stateView.setText(stateText);
		
		reqDateView.setText(overtimeInfo.getDate());
		// Same getter mapping as the edit screen: getStartTime shows in the days view, getEndTime
		// in the start view, getReason in the end view and getApprover in the remark view.
		daysView.setText(overtimeInfo.getStartTime());
		startDateView.setText(overtimeInfo.getEndTime());
		this.endDateView.setText(overtimeInfo.getReason());
		reqRemarkView.setText(overtimeInfo.getApprover());
		
	}
	
}

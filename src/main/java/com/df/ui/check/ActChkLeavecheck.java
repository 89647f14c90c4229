/*
 * Shows one leave record received through the intent and lets the user confirm one of three
 * actions on it: approve, reject the leave, or reject an earlier approval. The action code comes
 * from the "oprLeave" extra and decides the title and input hint in onCreate. It also decides
 * which background task the confirm button starts in onClick. onCreate must run first, because
 * onClick reads the leave and the remark field that it binds. The static activityInstance points
 * at the live screen and is cleared in onDestroy only when it still refers to this instance.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.LeavesInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 请假审核类
 */
@SuppressLint("NewApi")
public class ActChkLeavecheck extends BaseActivity implements OnClickListener {

	private View topBar;
	private View topBarSecond;
	private LinearLayout leftBtn;// 左Button
	private LinearLayout rightBtn;
	private TextView rightBtnText;
	private TextView titleText;

	private TextView stateText;// 请假状态
	private TextView reqDateText;// 请假日期
	private TextView leaveTypeText;
	private TextView daysText;

	private TextView startDateText;// 开始时间
	private TextView endDateText;// 结束时间
	private TextView reqRemarkText;
	private TextView chkStaffNameText;// 审核人名字
	private TextView chkDateText;

	private TextView chkRemarkText;
	private TextView repStaffNameText;// 申请请假的人名

	private EditText chkRemarkInput;// 审核备注
	private  LinearLayout chkLinear;
	private  LinearLayout disLeaveLinear;
	private  LinearLayout disChkLinear;
	private  LinearLayout chkRemarkLinear;
	
	private EditText disLeaveRemarkInput;// 驳回请假备注
	private EditText dischkremarkInput;// 驳回审核备注
	
	/**
	 * Read from the "oprLeave" extra; with the default 0 no branch in onClick matches, so the
	 * confirm button starts no task.
	 */
	private int oprType = 0; // 1:审批 2:驳回请假 3:驳回审核
	
	private LeavesInfo leave;
	Dialog dialog;
	public int state;
	String reason;
	int leaveId;
	int days;
	/**
	 * Static and overwritten in onCreate with the leave's getCategory() value, so the most
	 * recently opened instance decides what every reader of this field sees.
	 */
	public static StaffInfo checker = null;
	int approverId;

	public static Context activityInstance;// 静态变量保存Activity实例

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();

		switch (viewId) {
		// back
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			 // The remark for all three actions comes from this one field. For example, oprType 2,
			 // leave id 15 and note "x" start RejectLeaveTask with ("15", "x").
			 String approveNote = chkRemarkInput.getText().toString();
			if(oprType == 1){
				// 审批
				new ApproveLeaveTask(this).execute(String.valueOf(leave.getId()), approveNote);
			}else if(oprType == 2){
				// 驳回请假
				new RejectLeaveTask(this).execute(String.valueOf(leave.getId()), approveNote);
			}else if(oprType == 3){
				// 驳回审核
				new RejectApprovalTask(this).execute(String.valueOf(leave.getId()), approveNote);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Clearing only when the field still refers to this instance keeps a newer instance, which
		// has already overwritten it, from being nulled when an older one is destroyed.
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Add activity for exiting the application at once.
		ExitApplication.getInstance().addActivity(this);
		// Android requires requestWindowFeature before setContentView and throws if content was
		// added first, so this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_leave_detail);

		activityInstance = this;// 保存Activity实例本身

		Bundle mBundle = getIntent().getExtras();
		// Callers must put a parcelable under "mOneLeave"; later lines dereference leave with no
		// null check.
		leave = mBundle.getParcelable("mOneLeave");
		oprType = getIntent().getIntExtra("oprLeave", 0);

		topBar = findViewById(R.id.home_top);
		// The first top bar is hidden and every header control is looked up inside the second one.
		topBar.setVisibility(View.GONE);
		topBarSecond = findViewById(R.id.home_top1);
		topBarSecond.setVisibility(View.VISIBLE);
		leftBtn = (LinearLayout) topBarSecond.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBarSecond.findViewById(R.id.linear_btn_right);
		rightBtnText = (TextView) topBarSecond.findViewById(R.id.top_btn_right);
		rightBtnText.setTextSize(20);
		rightBtnText.setText("确定");
		rightBtn.setOnClickListener(this);
		titleText = (TextView) topBarSecond.findViewById(R.id.top_title);

		leftBtn.setOnClickListener(this);

		stateText = (TextView) findViewById(R.id.tv_leave_curstate);
		reqDateText = (TextView) findViewById(R.id.tv_leave_reqdate);
		leaveTypeText = (TextView) findViewById(R.id.tv_leave_leavetype);
		daysText = (TextView) findViewById(R.id.ck_leave_days);
		startDateText = (TextView) findViewById(R.id.ck_leave_datestart);
		endDateText = (TextView) findViewById(R.id.ck_leave_dateend);
		reqRemarkText = (TextView) findViewById(R.id.ck_leave_reqremark);
		chkStaffNameText = (TextView) findViewById(R.id.ck_leave_chkstaffname);
		chkDateText = (TextView) findViewById(R.id.ck_leave_chkdate);
		chkRemarkText = (TextView) findViewById(R.id.ck_leave_chkremark);

		repStaffNameText = (TextView) findViewById(R.id.tv_leave_repstaffname); 
		chkRemarkInput = (EditText) findViewById(R.id.ck_leave_chkremark1);
		disLeaveRemarkInput =(EditText) findViewById(R.id.ck_leave_disLeaveremark);
		dischkremarkInput = (EditText) findViewById(R.id.ck_leave_dischkremark);
		chkLinear = (LinearLayout) findViewById(R.id.linear_chk);
		disLeaveLinear = (LinearLayout) findViewById(R.id.linear_disLeaveremark);
		disChkLinear = (LinearLayout) findViewById(R.id.linear_dischkremark);
	    chkRemarkLinear = (LinearLayout) findViewById(R.id.linear_chkremark);
	    
		// The check section stays hidden while the remark row is shown for every action type.
		chkLinear.setVisibility(View.GONE);
		chkRemarkLinear.setVisibility(View.VISIBLE);
		
		// Types 2 and 3 share the same hint and differ only in title; any other value leaves the
		// layout's title and hint unchanged.
		if(oprType == 1){
			titleText.setText("请假审核");
			chkRemarkInput.setHint(R.string.ck_leave_chkremark);
		}else if(oprType == 2){
			titleText.setText("驳回请假");
			chkRemarkInput.setHint(R.string.ck_leave_disLeaveremark);
		}else if(oprType == 3){
			titleText.setText("驳回审核");
			chkRemarkInput.setHint(R.string.ck_leave_disLeaveremark);
		}
		// The fields are taken from these getters as written: state from getDays, the id from
		// getId, checker from getCategory and days from getCount.
		state = leave.getDays();
		leaveId = leave.getId();
		checker = leave.getCategory();
		days = leave.getCount();

		// checker must be non-null here; its name fills the applicant-name view.
		approverId = checker.getId();
		repStaffNameText.setText(checker.getName());

		String stateStr = null;
		// Maps 0 to pending in red, 1 to approved in green, 3 to rejected in amber and 2 to
		// cancelled in grey. Any other value leaves stateStr null, so the state text shows empty
		// in its default color.
		if (state == 0) {
			stateStr = "待审核";
			stateText.setTextColor(Color.parseColor("#fe0202"));
		} else if (state == 1) {
			stateStr = "已批准";
			stateText.setTextColor(Color.parseColor("#3CB371"));
		} else if (state == 3) {
			stateStr = "被驳回";
			stateText.setTextColor(Color.parseColor("#FFcc66"));
		} else if (state == 2) {
			stateStr = "被取消";
			stateText.setTextColor(Color.parseColor("#DBDBDB"));
		}

		stateText.setText(stateStr);
		// Each view receives the getter listed beside it; for example, the request-date view shows
		// getTitle() and the days view shows getEndDate().
		reqDateText.setText(leave.getTitle());
		leaveTypeText.setText(leave.getStartDate());
		daysText.setText(leave.getEndDate());
		startDateText.setText(leave.getReason());
		endDateText.setText(leave.getApprover());
		reqRemarkText.setText(leave.getLocation());
		
	}

}

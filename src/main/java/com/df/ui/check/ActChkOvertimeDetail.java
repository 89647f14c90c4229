/*
 * Shows one overtime record and offers the actions that the record's state and the current user
 * allow. onCreate reads the "id" extra and calls loadDetail(0). That call reads the record from
 * the local database, fills the views, and starts LoadDetailTask when a network is available.
 * reload calls loadDetail(1), which only redraws from the record already held. showOperationDialog
 * builds a menu whose items route back to onClick, which starts the edit or check screens with
 * request 101 and an "oprOvertime" code, or opens cancel and delete confirmations. A result code
 * 12 from any child screen is passed back to this screen's caller, and the screen finishes.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.OvertimeDataReader;
import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.OvertimesInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 加班详情类
 */
@SuppressLint("NewApi")
public class ActChkOvertimeDetail extends BaseActivity implements OnClickListener {

	private View topBar;

	private LinearLayout leftBtn;// 左Button
	private LinearLayout rightBtn;
	private Button rightButton;
	private TextView titleText;

	private TextView stateText;// 加班状态
	private TextView reqDateText;// 加班日期
	private TextView daysText;

	private TextView daysLabel;// 加班天数标签

	private TextView startDateText;// 开始时间
	private TextView endDateText;// 结束时间

	private TextView reqRemarkText;// 加班事由
	private TextView chkStaffNameText;// 审核人名字
	private TextView chkDateText;
	private TextView chkRemarkText;

	private TextView repStaffNameText;// 申请加班的人名

	private LinearLayout leaveTypeLayout;
	
	/**
	 * Set from the database by loadDetail(0); loadDetail(1) and showOperationDialog only read it.
	 */
	OvertimesInfo overtime;
	int overtimeId;

	/**
	 * Static, and used as the Context for child intents, the database reader, the network check
	 * and confirmation dialogs.
	 */
	public static Context activityInstance;// 静态变量保存Activity实例
	/**
	 * The field initializer runs at construction, so the listener receives this instance before
	 * onCreate.
	 */
	View.OnClickListener clickListener = new DetailClickListener(this);
	AlertDialog dialog;
	Intent intent;
	Bundle bundle;
	int rowIndex;// 行号
	Dialog pendingDialog;

	/**
	 * Assigned each time showOperationDialog builds the menu, so they refer to the most recently
	 * shown dialog.
	 */
	TextView lookButton, editButton, approveButton, disapproveButton, disLeaveButton, cancelButton, deleteButton;
	View lookLine, editLine, approveLine, disapproveLine, disLeaveLine, cancelLine;

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();

		switch (viewId) {
		case R.id.linear_btn_left: // back
			finish();
			break;
		case R.id.ck_leave_edit: // 修改
			// These ids are wired only inside the operation dialog, so dialog is already set
			// whenever one of these cases runs.
			dialog.cancel();
			bundle = new Bundle();
			bundle.putParcelable("mOneOvertime", overtime);
			// The "oprOvertime" codes are 0 for edit on the modify screen, and 1 for approve, 3
			// for reject approval and 2 for reject overtime on the check screen.
			bundle.putInt("oprOvertime", 0);
			intent = new Intent(activityInstance, ActChkOvertimeMod.class);
			intent.putExtras(bundle);
			// onActivityResult switches on the result code only, so the request code 101 is not
			// checked there.
			startActivityForResult(intent, 101);
			break;
		case R.id.ck_leave_approve: // 审批
			dialog.cancel();
			bundle = new Bundle();
			bundle.putParcelable("mOneOvertime", overtime);
			bundle.putInt("oprOvertime", 1);
			intent = new Intent(activityInstance, ActChkOvertimecheck.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		case R.id.ck_leave_disapprove: // 驳回审核
			dialog.cancel();
			bundle = new Bundle();
			bundle.putParcelable("mOneOvertime", overtime);
			bundle.putInt("oprOvertime", 3);
			intent = new Intent(activityInstance, ActChkOvertimecheck.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		case R.id.ck_leave_disLeave: // 驳回加班
			dialog.cancel();
			bundle = new Bundle();
			bundle.putParcelable("mOneOvertime", overtime);
			bundle.putInt("oprOvertime", 2);
			intent = new Intent(activityInstance, ActChkOvertimecheck.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 101);
			break;
		case R.id.ck_leave_cancel: // 取消申请
		{
			dialog.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
			builder.setMessage("确定取消吗?");
			builder.setTitle("提示");
			// Both confirmation listeners receive this activity, and what confirming does is
			// handled by those listeners.
			builder.setPositiveButton("确认", new CancelConfirmListener(this));
			builder.setNegativeButton("取消", new CancelDismissListener(this));
			builder.create().show();
			break;
		}
		case R.id.ck_leave_delete: // 删除
		{
			dialog.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
			builder.setMessage("确定删除吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DeleteConfirmListener(this));
			builder.setNegativeButton("取消", new DeleteDismissListener(this));
			builder.create().show();
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 12 from any child screen is passed on with no data, and this screen closes; other
		// result codes leave it open.
		switch (resultCode) {
		case 12:
			this.setResult(12, null);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The leave detail layout is reused; the leave-type row is hidden below and the days label
		// is retitled for overtime.
		setContentView(R.layout.check_leave_detail);

		activityInstance = this;// 保存Activity实例本身

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; loadDetail later replaces it with the loaded
		// record's id.
		overtimeId = intent.getIntExtra("id", 0);
		rowIndex = intent.getIntExtra("rowindex", 0);

		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);

		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightButton = (Button) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("加班详情");
		leftBtn.setOnClickListener(this);

		stateText = (TextView) findViewById(R.id.tv_leave_curstate);
		reqDateText = (TextView) findViewById(R.id.tv_leave_reqdate);
		repStaffNameText = (TextView) findViewById(R.id.tv_leave_repstaffname);
		daysLabel = (TextView) findViewById(R.id.ck_leave_days1);
		daysLabel.setText("加班天数");
		daysText = (TextView) findViewById(R.id.ck_leave_days);
		startDateText = (TextView) findViewById(R.id.ck_leave_datestart);
		endDateText = (TextView) findViewById(R.id.ck_leave_dateend);
		reqRemarkText = (TextView) findViewById(R.id.ck_leave_reqremark);
		chkStaffNameText = (TextView) findViewById(R.id.ck_leave_chkstaffname);
		chkDateText = (TextView) findViewById(R.id.ck_leave_chkdate);
		chkRemarkText = (TextView) findViewById(R.id.ck_leave_chkremark);
		leaveTypeLayout = (LinearLayout) findViewById(R.id.linear_leavetype);
		leaveTypeLayout.setVisibility(View.GONE);

		loadDetail(0);
	}


	/**
	 * Action 0 reads the record from the database and may start a network refresh. Any other value
	 * only redraws from the current overtime field.
	 */
	final void loadDetail(int action) {
		// 0: 先读本地数据，再从网络刷新
		if (action == 0) {
			// DatabaseManager.init runs before the reader is created and queried.
			DatabaseManager.init();
			overtime = new OvertimeDataReader(activityInstance).selectOneByServerId(overtimeId);
		}

		// When no record is found, nothing is filled and the menu button gets no listener, but the
		// network refresh below can still start.
		if (overtime != null) {
			// The state is taken from getHours. States 3 and 4 hide the menu button, so no
			// operations can be opened for them.
			int states = overtime.getHours();
			overtimeId = overtime.getId();
			repStaffNameText.setText(overtime.getUser().getName());
			if (states == 3 || states == 4) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setBackgroundResource(R.drawable.ic_detail_more);
				rightButton.setTextSize(20);
				rightBtn.setOnClickListener(clickListener);
			}
			// State 4 has no label here, so stateStr stays null and the state text shows empty.
			String stateStr = null;
			if (states == 0) {
				stateStr = "待审核";
				stateText.setTextColor(Color.parseColor("#fe0202"));
			} else if (states == 1) {
				stateStr = "已批准";
				stateText.setTextColor(Color.parseColor("#3CB371"));
			} else if (states == 3) {
				stateStr = "被驳回";
				stateText.setTextColor(Color.parseColor("#FFcc66"));
			} else if (states == 2) {
				stateStr = "被取消";
				stateText.setTextColor(Color.parseColor("#DBDBDB"));
			}
			stateText.setText(stateStr);
			// Each view receives the getter beside it; for example, the days view shows
			// getStartTime() and the checker-name view shows getCreateTime().
			reqDateText.setText(overtime.getDate());
			daysText.setText(overtime.getStartTime());
			startDateText.setText(overtime.getEndTime());
			endDateText.setText(overtime.getReason());
			reqRemarkText.setText(overtime.getApprover());
			chkStaffNameText.setText(overtime.getCreateTime());
			chkDateText.setText(overtime.getRemark());
			chkRemarkText.setText(overtime.getUpdateTime());
		}

		// Only action 0 starts LoadDetailTask, so a redraw through reload, which passes 1, never
		// starts another fetch.
		if (action == 0 && NetworkUtil.isNetworkAvailable(activityInstance)) {
			new LoadDetailTask(this).execute();
		}
	}

	// 根据加班状态和当前用户显示可用的操作
	static void showOperationDialog(ActChkOvertimeDetail detail) {
		// The builder uses the detail screen passed in.
		detail.dialog = new AlertDialog.Builder(detail).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView.
		detail.dialog.show();
		Window window = detail.dialog.getWindow();
		window.setContentView(R.layout.check_leave_dialog);
		detail.lookButton = (TextView) window.findViewById(R.id.ck_leave_look);
		detail.editButton = (TextView) window.findViewById(R.id.ck_leave_edit);
		detail.approveButton = (TextView) window.findViewById(R.id.ck_leave_approve);
		detail.disapproveButton = (TextView) window.findViewById(R.id.ck_leave_disapprove);
		detail.disLeaveButton = (TextView) window.findViewById(R.id.ck_leave_disLeave);
		detail.cancelButton = (TextView) window.findViewById(R.id.ck_leave_cancel);
		detail.deleteButton = (TextView) window.findViewById(R.id.ck_leave_delete);
		detail.lookLine = window.findViewById(R.id.line_look);
		detail.editLine = window.findViewById(R.id.line_edit);
		detail.approveLine = window.findViewById(R.id.line_approve);
		detail.disapproveLine = window.findViewById(R.id.line_disapprove);
		detail.disLeaveLine = window.findViewById(R.id.line_disLeave);
		detail.cancelLine = window.findViewById(R.id.line_cancel);
		// The look item and its divider are always hidden on this screen.
		detail.lookButton.setVisibility(View.GONE);
		detail.lookLine.setVisibility(View.GONE);
		// Every menu item calls back into the detail's onClick, which cancels this dialog before
		// acting.
		detail.editButton.setOnClickListener(detail);
		detail.approveButton.setOnClickListener(detail);
		detail.disapproveButton.setOnClickListener(detail);
		detail.disLeaveButton.setOnClickListener(detail);
		detail.cancelButton.setOnClickListener(detail);
		detail.deleteButton.setOnClickListener(detail);
		// This dereferences overtime and its user, so the method assumes a record has been loaded.
		int states = detail.overtime.getHours();
		int chkStaffId = detail.overtime.getChkStaffId();
		int applicantId = detail.overtime.getUser().getId();
		// Pending (0): if the checker is also the applicant, edit, approve, reject and cancel are
		// all shown to that user. Otherwise the applicant sees edit and cancel, and the
		// checker sees approve and reject. Approved (1): the checker sees reject approval.
		// Cancelled (2): the applicant sees delete. Other states add nothing.
		if (states == 0) {
			// For example, with applicant 7, checker 7 and login 7, this block shows four items.
			// Both branches below require the applicant and checker to differ, so they add
			// nothing.
			if (chkStaffId == applicantId && chkStaffId == loginUser.getId()) {
				detail.editButton.setVisibility(View.VISIBLE);
				detail.editLine.setVisibility(View.VISIBLE);
				detail.approveButton.setVisibility(View.VISIBLE);
				detail.approveLine.setVisibility(View.VISIBLE);
				detail.disLeaveButton.setVisibility(View.VISIBLE);
				detail.disLeaveLine.setVisibility(View.VISIBLE);
				detail.cancelButton.setVisibility(View.VISIBLE);
				detail.cancelLine.setVisibility(View.VISIBLE);
			}
			// For example, with applicant 7, checker 9 and login 9, the else branch shows approve
			// and reject. A login of 5 matches neither branch, so this code makes no item visible.
			if (applicantId == loginUser.getId() && applicantId != chkStaffId) {
				detail.editButton.setVisibility(View.VISIBLE);
				detail.editLine.setVisibility(View.VISIBLE);
				detail.cancelButton.setVisibility(View.VISIBLE);
				detail.cancelLine.setVisibility(View.VISIBLE);
			} else if (chkStaffId == loginUser.getId() && applicantId != chkStaffId) {
				detail.approveButton.setVisibility(View.VISIBLE);
				detail.approveLine.setVisibility(View.VISIBLE);
				detail.disLeaveButton.setVisibility(View.VISIBLE);
				detail.disLeaveLine.setVisibility(View.VISIBLE);
			}
		} else if (states == 1) {
			// After approval, only the checker is offered reject approval, whether or not the
			// checker is also the applicant.
			if (chkStaffId == loginUser.getId()) {
				detail.disapproveButton.setVisibility(View.VISIBLE);
				detail.disapproveLine.setVisibility(View.VISIBLE);
			}
		} else if (states == 2 && applicantId == loginUser.getId()) {
			detail.deleteButton.setVisibility(View.VISIBLE);
		}
	}

	// 用已加载的数据刷新界面
	static void reload(ActChkOvertimeDetail detail) {
		// Passes 1, so the views are redrawn from the record already held without touching the
		// database or the network.
		detail.loadDetail(1);
	}
}

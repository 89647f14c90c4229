/*
 * Shows one leave request read-only and offers the actions the logged-in staff member may take on
 * it. onCreate binds the views, stores itself in the static context and calls loadLeave(0), which
 * reads the record by id from the local database, fills the text views and, when a network is up,
 * starts LoadLeaveTask; refreshLeave redraws later from the in-memory record through loadLeave(1).
 * The top-right area gets itemClickListener, and showActionDialog builds the menu whose items
 * route through onClick to the edit or check screens with request code 101, or to confirm dialogs
 * for cancel and delete. A child screen returning result 12 makes this screen hand 12 to its own
 * caller and close.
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
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.dao.LeaveDao;
import com.df.bg.dao.base.DbManager;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.LeavesInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

@SuppressLint({ "NewApi" })
public class ActChkLeaveDetail extends BaseActivity implements View.OnClickListener {

	Intent leaveIntent;

	Bundle leaveBundle; // 捆绑包

	private View topBar;

	private TextView titleText;

	private LinearLayout btnLeft;

	private LinearLayout btnRightLayout;

	private Button btnRight;

	Dialog dialog; // 对话框

	// Rebuilt on each showActionDialog call; every menu-item case in onClick cancels it before
	// acting.
	AlertDialog actionDialog; // 操作菜单

	int rowIndex;
	
	// Menu item views and their divider lines, looked up again from the dialog window on each
	// showActionDialog call, so they always belong to the latest dialog.
	View lineLook;
	View lineEdit;
	View lineApprove;
	View lineDisapprove;
	View lineDisLeave;
	View lineCancel;
	TextView lookText;
	TextView editText;
	TextView approveText;
	TextView disapproveText;
	TextView disLeaveText;
	TextView cancelText;

	// Static, so one value is shared by every instance: set to the newest detail screen in
	// onCreate and used by loadLeave, showActionDialog and onClick to build the DAO, dialogs and
	// intents; onDestroy clears it only if it still points at the screen being destroyed.
	public static Context context;

	private TextView stateText; // 当前状态

	private TextView reqDateText; // 申请日期

	private TextView repStaffNameText; // 申请人

	private TextView leaveTypeText; // 请假类型

	private TextView daysText; // 请假天数

	private TextView dateStartText; // 请假开始时间

	private TextView dateEndText; // 请假结束时间

	private TextView reqRemarkText; // 请假原因

	private TextView chkStaffNameText; // 审核人

	private TextView chkDateText; // 审核时间

	private TextView chkRemarkText; // 审核回复

	// From the "id" extra, 0 when absent; loadLeave overwrites it with the id of the record it
	// draws.
	int leaveId; // 请假ID

	TextView deleteText; // 删除按钮

	// Requester of the record last drawn by loadLeave; static, so it reflects whichever detail
	// screen drew last.
	public static StaffInfo leaveStaff = null;

	// Null until loadLeave finds the record; redraws, the action menu and the edit and check
	// intents all use this in-memory copy.
	LeavesInfo leave;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode alone, so any child started from here, whatever its request code,
		// can close this screen by returning 12; other codes leave it open.
		switch (resultCode) {
		case 12:

			// Hands the same code up to the screen that opened this one before finishing.
			setResult(12, null);

			this.finish();

			break;
		}
	}

	/**
	 * 填充请假信息 mode 0 从数据库加载并联网刷新，1 仅刷新界面
	 */
	final void loadLeave(int mode) {
		// Mode 0 is the first load and reads the record from the database by leaveId; mode 1 skips
		// this and redraws the record already held.
		if (mode == 0) {
			// 从数据库获取请假信息
			DbManager.init();
			this.leave = new LeaveDao(context).findById(leaveId);
		}

		// When findById returns null every view keeps what the layout gave it, but in mode 0 the
		// network refresh below still runs.
		if (leave != null) {
			// 申请人信息
			int leavestatus = leave.getDays();

			leaveId = leave.getId();

			leaveStaff = leave.getCategory();

			repStaffNameText.setText(leaveStaff.getName());

			leaveTypeText.setText(leave.getStartDate()); // 请假类型

			// Statuses 2 and 4 hide the menu button and attach no listener; any other status gets
			// the more icon and itemClickListener on the whole right-hand area.
			if (leavestatus == 2 || leavestatus == 4) {
				btnRight.setVisibility(View.GONE);
			} else {
				btnRight.setBackgroundResource(R.drawable.ic_detail_more);

				btnRightLayout.setOnClickListener(itemClickListener);
			}

			// Statuses outside 0 to 3 leave the label null, which TextView shows as empty, and
			// keep whatever text color the view already had.
			String leavestatustext = null;
			if (leavestatus == 0) // 待审核
			{
				leavestatustext = "待审核";
				stateText.setTextColor(Color.parseColor("#fe0202"));
			} else if (leavestatus == 1) // 已批准
			{
				leavestatustext = "已批准";
				stateText.setTextColor(Color.parseColor("#3CB371"));
			} else if (leavestatus == 2) // 被驳回
			{
				leavestatustext = "被驳回";
				stateText.setTextColor(Color.parseColor("#FFcc66"));
			} else if (leavestatus == 3) // 被取消
			{
				leavestatustext = "被取消";
				stateText.setTextColor(Color.parseColor("#DBDBDB"));
			}

			stateText.setText(leavestatustext);

			String reqdatetext = leave.getTitle();
			reqDateText.setText(reqdatetext); // 申请日期

			String leavedays = leave.getEndDate(); // 请假天数
			daysText.setText(leavedays);

			String datestart = leave.getReason(); // 请假开始日期
			dateStartText.setText(datestart);

			String dateend = leave.getApprover(); // 请假结束日期
			dateEndText.setText(dateend);

			String reqremark = leave.getLocation(); // 请假原因
			reqRemarkText.setText(reqremark);

			String chkstaffnametext = leave.getNote(); // 审核人姓名
			chkStaffNameText.setText(chkstaffnametext);

			String chkdatetext = leave.getTeacher(); // 审核时间
			chkDateText.setText(chkdatetext);

			String chkremarktext = leave.getExtra();
			chkRemarkText.setText(chkremarktext);
		}

		// Only mode 0 starts LoadLeaveTask, so a redraw in mode 1 never starts another download;
		// offline, the screen shows only the local copy.
		if ((mode == 0) && (NetworkUtil.isConnected(context))) {
			new LoadLeaveTask(this).execute();
		}

	}

	/**
	 * 弹出操作菜单，按请假状态和当前用户显示可用的操作
	 */
	static void showActionDialog(ActChkLeaveDetail detail) {
		// Shown before setContentView because AlertDialog installs its own content when shown,
		// which would otherwise replace the custom layout set on the window.
		detail.actionDialog = new AlertDialog.Builder(context).create();
		detail.actionDialog.show();
		Window window = detail.actionDialog.getWindow();
		window.setContentView(R.layout.check_leave_dialog);
		detail.lookText = (TextView) window.findViewById(R.id.ck_leave_look);
		detail.editText = (TextView) window.findViewById(R.id.ck_leave_edit);
		detail.approveText = (TextView) window.findViewById(R.id.ck_leave_approve);
		detail.disapproveText = (TextView) window.findViewById(R.id.ck_leave_disapprove);
		detail.disLeaveText = (TextView) window.findViewById(R.id.ck_leave_disLeave);
		detail.cancelText = (TextView) window.findViewById(R.id.ck_leave_cancel);
		detail.deleteText = (TextView) window.findViewById(R.id.ck_leave_delete);
		detail.lineLook = window.findViewById(R.id.line_look);
		detail.lineEdit = window.findViewById(R.id.line_edit);
		detail.lineApprove = window.findViewById(R.id.line_approve);
		detail.lineDisapprove = window.findViewById(R.id.line_disapprove);
		detail.lineDisLeave = window.findViewById(R.id.line_disLeave);
		detail.lineCancel = window.findViewById(R.id.line_cancel);
		// Every item except look reports to this activity's onClick; look and its divider are
		// always hidden.
		detail.editText.setOnClickListener(detail);
		detail.approveText.setOnClickListener(detail);
		detail.disapproveText.setOnClickListener(detail);
		detail.disLeaveText.setOnClickListener(detail);
		detail.cancelText.setOnClickListener(detail);
		detail.deleteText.setOnClickListener(detail);
		detail.lookText.setVisibility(View.GONE);
		detail.lineLook.setVisibility(View.GONE);

		// Needs leave to be non-null; loadLeave attaches the menu listener only when a record was
		// loaded.
		int leavestatus = detail.leave.getDays();
		int chkStaffId = detail.leave.getCount(); // 审核人
		int repStaffId = detail.leave.getCategory().getId(); // 申请人

		// Items are only ever switched to VISIBLE here, so any item not chosen keeps the
		// visibility the layout gives it. With requester 5 and approver 9 on a pending request,
		// staff 5 gets edit and cancel, staff 9 gets approve and disLeave, anyone else gets no
		// item shown here.
		if (leavestatus == 0) {
			// When requester and approver are the same person, all pending actions appear when that
			// person is logged in. The divider above the disLeave item is not touched in this case.
			if (chkStaffId == repStaffId && chkStaffId == LoginUser.getStaffId()) {
				detail.editText.setVisibility(View.VISIBLE);
				detail.lineEdit.setVisibility(View.VISIBLE);
				detail.approveText.setVisibility(View.VISIBLE);
				detail.lineApprove.setVisibility(View.VISIBLE);
				detail.disLeaveText.setVisibility(View.VISIBLE);
				detail.cancelText.setVisibility(View.VISIBLE);
				detail.lineCancel.setVisibility(View.VISIBLE);
			}
			// Both conditions exclude the self-approval case, so after the block above neither
			// branch adds anything for it.
			if (repStaffId == LoginUser.getStaffId() && repStaffId != chkStaffId) {
				detail.editText.setVisibility(View.VISIBLE);
				detail.lineEdit.setVisibility(View.VISIBLE);
				detail.cancelText.setVisibility(View.VISIBLE);
				detail.lineCancel.setVisibility(View.VISIBLE);
			} else if (chkStaffId == LoginUser.getStaffId() && chkStaffId != repStaffId) {
				detail.approveText.setVisibility(View.VISIBLE);
				detail.lineApprove.setVisibility(View.VISIBLE);
				detail.disLeaveText.setVisibility(View.VISIBLE);
				detail.lineDisLeave.setVisibility(View.VISIBLE);
			}
		} else if (leavestatus == 1) {
			// An approved request offers only disapprove, and only to its approver; status 3
			// offers delete to its requester; status 2 and any other status add nothing.
			if (chkStaffId == LoginUser.getStaffId()) {
				detail.disapproveText.setVisibility(View.VISIBLE);
				detail.lineDisapprove.setVisibility(View.VISIBLE);
			}
		} else if (leavestatus == 3 && repStaffId == LoginUser.getStaffId()) {
			detail.deleteText.setVisibility(View.VISIBLE);
		}
	}

	// Redraws with mode 1, which neither queries the database nor starts LoadLeaveTask again.
	static void refreshLeave(ActChkLeaveDetail detail) {
		detail.loadLeave(1);
	}

	// Created during field initialisation with this activity; loadLeave attaches it to the
	// top-right area.
	View.OnClickListener itemClickListener = new MoreActionListener(this);

	@Override
	public void onClick(View v) {
		// Each menu case first cancels actionDialog, which exists once showActionDialog has run;
		// the back-button case does not touch it.
		switch (v.getId()) {
		case R.id.linear_btn_left: {
			finish();
		}
		break;
		case R.id.ck_leave_edit: {
			actionDialog.cancel();			
			leaveBundle = new Bundle();
			// The record travels as a Parcelable under "mOneLeave", the key ActChkLeaveMod reads
			// in its onCreate.
			leaveBundle.putParcelable("mOneLeave", leave);
			leaveIntent = new Intent(context, ActChkLeaveMod.class);
			leaveIntent.putExtras(leaveBundle);
			startActivityForResult(leaveIntent, 101);
		}
		break;
		case R.id.ck_leave_approve: {
			actionDialog.cancel();
			leaveBundle = new Bundle();
			leaveBundle.putParcelable("mOneLeave", leave);
			// oprLeave tells ActChkLeavecheck which operation to run: 1 for approve here, 3 for
			// disapprove and 2 for disLeave below, all started with request code 101.
			leaveBundle.putInt("oprLeave", 1);
			leaveIntent = new Intent(context, ActChkLeavecheck.class);
			leaveIntent.putExtras(leaveBundle);
			startActivityForResult(leaveIntent, 101);
		}
		break;
		case R.id.ck_leave_disapprove: {
			actionDialog.cancel();
			leaveBundle = new Bundle();
			leaveBundle.putParcelable("mOneLeave", leave);
			leaveBundle.putInt("oprLeave", 3);
			leaveIntent = new Intent(context, ActChkLeavecheck.class);
			leaveIntent.putExtras(leaveBundle);
			startActivityForResult(leaveIntent, 101);
		}
		break;
		case R.id.ck_leave_disLeave: {
			actionDialog.cancel();
			leaveBundle = new Bundle();
			leaveBundle.putParcelable("mOneLeave", leave);
			leaveBundle.putInt("oprLeave", 2);
			leaveIntent = new Intent(context, ActChkLeavecheck.class);
			leaveIntent.putExtras(leaveBundle);
			startActivityForResult(leaveIntent, 101);
		}
		break;
		case R.id.ck_leave_cancel: {
			actionDialog.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("确定取消吗?");
			builder.setTitle("提示");
			// Cancel and delete go through a confirm dialog whose positive and negative listeners
			// each receive this activity.
			builder.setPositiveButton("确认", new CancelLeaveConfirmListener(this));
			builder.setNegativeButton("取消", new CancelLeaveNegativeListener(this));
			builder.create().show();
		}
		break;
		case R.id.ck_leave_delete: {
			actionDialog.cancel();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("确定删除吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DeleteLeaveConfirmListener(this));
			builder.setNegativeButton("取消", new DeleteLeaveNegativeListener(this));
			builder.create().show();
		}
		break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		setContentView(R.layout.check_leave_detail);

		// Set before loadLeave, which uses the static context for the DAO, the network check and
		// later dialogs.
		context = this;

		// 从前台界面获取参数
		Intent leaveRunIntent = getIntent();

		leaveId = leaveRunIntent.getIntExtra("id", 0);

		rowIndex = leaveRunIntent.getIntExtra("rowindex", 0);

		topBar = findViewById(R.id.home_top);

		btnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);

		btnRightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		btnRight = (Button) topBar.findViewById(R.id.top_btn_right);

		titleText = (TextView) topBar.findViewById(R.id.top_title); // 标题

		titleText.setText("请假详情");

		btnLeft.setOnClickListener(this);

		stateText = (TextView) this.findViewById(R.id.tv_leave_curstate); // 当前状态

		reqDateText = (TextView) this.findViewById(R.id.tv_leave_reqdate); // 申请日期

		repStaffNameText = (TextView) this.findViewById(R.id.tv_leave_repstaffname); // 申请人

		leaveTypeText = (TextView) this.findViewById(R.id.tv_leave_leavetype); // 请假类型

		daysText = (TextView) this.findViewById(R.id.ck_leave_days); // 请假天数

		dateStartText = (TextView) this.findViewById(R.id.ck_leave_datestart); // 请假开始时间

		dateEndText = (TextView) this.findViewById(R.id.ck_leave_dateend); // 请假结束时间

		reqRemarkText = (TextView) this.findViewById(R.id.ck_leave_reqremark); // 请假原因

		chkStaffNameText = (TextView) this.findViewById(R.id.ck_leave_chkstaffname); // 审核人

		chkDateText = (TextView) this.findViewById(R.id.ck_leave_chkdate); // 审核时间

		chkRemarkText = (TextView) this.findViewById(R.id.ck_leave_chkremark); // 审核回复

		// All views must be bound before this call, because loadLeave writes to them straight
		// away.
		loadLeave(0);
	}

	@Override
	protected void onDestroy() {
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
}

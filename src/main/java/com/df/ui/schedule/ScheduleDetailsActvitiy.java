/*
 * Shows the details of one schedule entry. onCreate reads the schedule id and row index from the
 * intent, binds the header and detail views, then calls loadDetails(0), which reads the entry from
 * the local store, fills the views and, when the network is up, starts LoadDetailsTask. The static
 * helpers take the activity as an argument; showMenuDialog and showConfirmDialog hand it to their
 * button listeners, and reloadDetails redraws from the in-memory entry with type 1. A result code
 * 12 from a child activity is passed back to the caller and closes this screen.
 */
package com.df.ui.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.dao.ScheduleDao;
import com.df.bg.dao.store.ScheduleStore;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.dataparser.RemindSettingParser;
import com.df.bg.view.model.ScheduleInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.calretor.office.R;

/**
 * 日程详情
 */
public class ScheduleDetailsActvitiy extends SwipeBackActivity {
	private LinearLayout leftButtonLayout, rightButtonLayout;

	Context context;
	private TextView rightButton;
	private TextView titleView, nameView, statusView, summaryView, timeView,
			typeView, remindView;
	private ImageView headIcon, statusIcon;
	/**
	 * Taken from the "id" extra in onCreate and also passed to the cancel and delete tasks.
	 */
	int scheduleId;
	ScheduleInfo scheduleInfo;
	private DisplayImageOptions imageOptions = ImageOptions.avatarOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Indexed by the type parsed from the remind setting: 0 off, 1 SMS, 2 email, 3 system.
	 */
	private String[] remindTypes = { "提醒未开启", "短信提醒", "邮箱提醒", "系统提醒" };

	private View homeTop;
	/**
	 * Read from the "rowindex" extra, 0 when absent.
	 */
	int rowIndex;

	/**
	 * 重新加载日程数据
	 */
	final void loadDetails(int type) {

		// Type 0 rebuilds the store and rereads the entry by id; any other type reuses the current
		// scheduleInfo as is.
		if (type == 0) {
			ScheduleStore.init();
			scheduleInfo = new ScheduleDao(context).findById(scheduleId);
		}
		// If the store has no entry, the views keep their layout defaults, but a type 0 call can
		// still start the network load below.
		if (scheduleInfo != null) {
			StaffInfo staff = scheduleInfo.getStaff();
			// Only the schedule's own staff member gets the more button and sees the remind type;
			// for others both are hidden.
			if (staff.getUserId() == UserSession.getUserId()) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(R.drawable.ic_detail_more);
				remindView.setVisibility(View.VISIBLE);

			} else {
				rightButton.setVisibility(View.GONE);
				remindView.setVisibility(View.GONE);
			}

			String avatar = staff.getAvatar();
			imageLoader.displayImage(avatar, headIcon, imageOptions, null);
			headIcon.setOnClickListener(new DetailsHeadIconClickListener(this));
			String name = staff.getName();
			nameView.setText(name);
			typeView.setText(scheduleInfo.getTypeName());

			// 判断指令状态 0正常，1取消
			if (scheduleInfo.getStatus() == 0) {
				statusIcon.setImageResource(R.drawable.schedule_status_nor);
				statusView.setText("正常");
			} else {
				statusIcon.setImageResource(R.drawable.schedule_status_cancel);
				statusView.setText("取消");
			}
			summaryView.setText(scheduleInfo.getSummary());

			StringBuilder sb = new StringBuilder();
			// Only the first ten characters of each time are used, split on "-" into year, month
			// and day; the end year is dropped, so the text reads
			// beginYear/beginMonth/beginDay-endMonth/endDay.
			String beginTime = scheduleInfo.getBeginTime().substring(0, 10);
			String endTime = scheduleInfo.getEndTime().substring(0, 10);
			String beginYear = beginTime.split("-")[0];
			String beginMoth = beginTime.split("-")[1];
			String beginDay = beginTime.split("-")[2];

			String endMoth = endTime.split("-")[1];
			String endDay = endTime.split("-")[2];
			sb.append(beginYear).append("/").append(beginMoth).append("/").append(beginDay).append("-").append(endMoth).append("/").append(endDay);

			timeView.setText(sb.toString());

			// 提醒类型
			String remind = scheduleInfo.getRemind();
			// With no remind setting, remindView keeps whatever text it had before.
			if (remind != null) {
				int remindType = RemindSettingParser.parse(remind).getType();
				remindView.setText(remindTypes[remindType]);
			}

		}

		// Only type 0 starts LoadDetailsTask, so a redraw with type 1 never triggers another
		// network load.
		if (type == 0 && NetworkUtil.isNetworkAvailable(context)) {
			new LoadDetailsTask(this).execute();
		}
	}

	/**
	 * 显示确认对话框，type 为 0 时确认取消，为 1 时确认删除
	 */
	static void showConfirmDialog(ScheduleDetailsActvitiy activity, int type) {
		// show() runs before setContentView so that the custom layout replaces the dialog's
		// default content instead of being replaced by it.
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_ok);
		TextView messageView = (TextView) window.findViewById(R.id.tv_message);
		TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
		TextView okView = (TextView) window.findViewById(R.id.tv_ok);
		// Any type other than 0 or 1 leaves the message from the layout unchanged.
		if (type == 0) {
			messageView.setText("确定取消?");
		} else if (type == 1) {
			messageView.setText("确定删除?");
		}
		cancelView.setOnClickListener(new ConfirmDialogCancelListener(activity, dialog));
		// The ok listener receives the type, which tells it whether the user confirmed a cancel or
		// a delete.
		okView.setOnClickListener(new ConfirmDialogOkListener(activity, dialog, type));
	}

	/**
	 * Redraws the views from the scheduleInfo already held, without reading the store or the
	 * network.
	 */
	static void reloadDetails(ScheduleDetailsActvitiy activity) {
		activity.loadDetails(1);
	}

	/**
	 * 显示编辑、删除、取消操作对话框
	 */
	static void showMenuDialog(ScheduleDetailsActvitiy activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_edit_delete);
		TextView editView = (TextView) window.findViewById(R.id.tv_edit);
		TextView deleteView = (TextView) window.findViewById(R.id.tv_delete);
		// The layout's third button, tv_add, is reused here: it is made visible and relabelled as
		// the cancel action.
		TextView cancelView = (TextView) window.findViewById(R.id.tv_add);
		cancelView.setVisibility(View.VISIBLE);
		cancelView.setText("取消");
		editView.setOnClickListener(new MenuEditClickListener(activity, dialog));
		deleteView.setOnClickListener(new MenuDeleteClickListener(activity, dialog));
		cancelView.setOnClickListener(new MenuCancelClickListener(activity, dialog));
	}

	/**
	 * 取消日程
	 */
	public final void cancelScheduleAsync() {
		// The schedule id is passed as the task's single Integer parameter.
		new CancelScheduleTask(this).execute(new Integer[]{Integer.valueOf(scheduleId)});
	}

	/**
	 * 删除日程
	 */
	public final void deleteScheduleAsync() {
		new DeleteScheduleTask(this).execute(new Integer[]{Integer.valueOf(scheduleId)});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch is on the result code, not the request code; only 12 is handled, and it is
		// passed on to this activity's caller before finishing.
		switch (resultCode) {
			case 12 :
				setResult(12, null);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.schedule_details);
		// Set before any lookup, because loadDetails and both dialogs build on context.
		context = this;

		// 获取日程流水号
		Intent intent = this.getIntent();
		scheduleId = intent.getIntExtra("id", 0);
		rowIndex = intent.getIntExtra("rowindex", 0);

		homeTop = findViewById(R.id.home_top);
		// The header buttons and the title are looked up inside the home_top view rather than on
		// the whole window.
		leftButtonLayout = (LinearLayout) homeTop.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) homeTop.findViewById(R.id.linear_btn_right);

		rightButton = (TextView) homeTop.findViewById(R.id.top_btn_right);
		titleView = (TextView) homeTop.findViewById(R.id.top_title);
		titleView.setText(R.string.details_schedule);

		headIcon = (ImageView) findViewById(R.id.headicon);
		nameView = (TextView) findViewById(R.id.name);
		statusView = (TextView) findViewById(R.id.tv_schedule_detail_status);
		statusIcon = (ImageView) findViewById(R.id.iv_schedule_detail_status);
		summaryView = (TextView) findViewById(R.id.summarytext);
		timeView = (TextView) findViewById(R.id.tv_schedule_detail_time);
		typeView = (TextView) findViewById(R.id.tv_schedule_detail_type);
		remindView = (TextView) findViewById(R.id.tv_schedule_remind_type);

		// Empty text, so the button shows only the background drawable that loadDetails sets for
		// the owner.
		rightButton.setText("");
		rightButtonLayout.setVisibility(View.VISIBLE);

		// 返回
		leftButtonLayout.setOnClickListener(new DetailsBackClickListener(this));
		rightButtonLayout.setOnClickListener(new DetailsMoreClickListener(this));

		// Runs last, because it writes into every view bound above.
		loadDetails(0);
	}
}

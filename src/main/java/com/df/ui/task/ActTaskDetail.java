/*
 * Shows one task's details, using the task id passed in the starting Intent. loadTask first reads
 * the task from the local TaskDao cache and fills the header, progress bar, receivers, status,
 * dates, attachments and HTML body. It then starts LoadDetailTask and, on first load with a
 * network, RefreshTask. The top-right button opens a "more" dialog whose options depend on the
 * task type and on whether the current user is the poster or a receiver. Each option closes that
 * dialog and opens an input or confirmation dialog whose listener gets this activity and the
 * current taskInfo.
 */
package com.df.ui.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.dao.TaskDao;
import com.df.bg.dao.base.DbManager;
import com.df.bg.util.DataParser;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.trends.AccessoryAdapter;
import com.df.ui.trends.TrendAccessoryForListView;
import com.df.ui.util.DensityUtil;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.ActInvite;
import com.df.ui.util.view.MyPersonInfoView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Task detail screen. It implements the click listener for its own header, footer and more-dialog
 * views. Its shared state is taskInfo, which loadTask sets and onClick reads, and moreDialog,
 * which the option handlers cancel.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
/**
 * 任务详细内容
 */
public class ActTaskDetail extends BaseActivity implements
		View.OnClickListener {
	// Task id read from the "id" Intent extra, defaulting to 0. On first load it is used to look
	// the task up in TaskDao.
	int taskId;
	String currentUserId;
	private Button replyButton;
	private TextView receiverNameView;
	private Button topRightButton;
	private WebView contentWebView;
	String replyContent;
	private LinearLayout rightButtonLayout;
	private TextView goRateBarView;
	private TextView statusView;
	private TextView taskTitleView;
	private TextView endDateView;
	private TextView goRateTextView;
	private TextView postNameView;
	private TextView goRateRemarkView;
	private ImageView faceImage;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;

	// Row position read from the "rowindex" Intent extra, defaulting to 0.
	int rowIndex;
	LinearLayout replyLayout;
	LinearLayout operationLogLayout;
	private LinearLayout goRateLayout;
	private GestureDetector gestureDetector;
	private LinearLayout leftButtonLayout;
	private Button shareButton;
	EditText replyEdit;
	private LayoutInflater inflater;
	View homeTopView;
	private TextView topTitleView;
	private TextView postTimeView;
	@SuppressWarnings("rawtypes")
	LinkedList replyItems;
	@SuppressWarnings("rawtypes")
	LinkedList operationItems;

	private TextView projectView;
	private TextView editView;
	private TextView classView;
	private TextView acceptView;
	private TextView turnView;
	private TextView goRateView;
	private TextView delayView;
	private TextView inviteView;
	private TextView overView;
	private TextView overConfirmView;
	private TextView cancelView;
	private TextView deleteView;
	private TextView confirmTimeView;
	private TextView confirmRemarkView;

	private LinearLayout projectLayout;
	private LinearLayout overLayout;
	private LinearLayout confirmLayout;
	private TextView overTimeView;
	private TextView overRemarkView;
	private TextView checkView;
	// Built afresh each time the more dialog is opened. The option cases in onClick cancel it, and
	// they can only fire after it exists, because their listeners are attached only while the
	// dialog is being built.
	private AlertDialog moreDialog;

	// Cancelled by onStop and onDestroy if it is showing, so that it does not stay attached to a
	// stopped or destroyed window.
	Dialog dialog;
	/* 附件 */
	private TrendAccessoryForListView accessoryList;
	private LinkedList accessoryItems;
	private LinearLayout accessoryLayout;
	Context context;
	View footerView;
	boolean loading;
	private View lineCheck;
	private View lineAccept;
	private View lineInvite;
	private View lineCancel;
	private View lineGoRate;
	private View lineOver;
	private View lineDelay;
	private View lineOverConfirm;
	private View lineEdit;
	private View lineTurn;
	TaskInfo taskInfo;
	TaskReplyForListView replyList;
	TaskOprationForListView operationList;
	// Fixed at 2 by the constructor and sent to ActInvite as the "classname" extra.
	private int className;

	public ActTaskDetail() {
		this.className = 2;
		this.avatarOptions = ImageOptions.faceOptions;
		this.imageLoader = ImageLoader.getInstance();
	}

	// Passes every touch to the gesture detector before normal dispatch. Its return value is
	// ignored, so gestures never stop the event from reaching the views. The detector is created
	// in onCreate, which always finishes before any touch is delivered.
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		gestureDetector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	// Request 200 with result 12 hands result 12 back to this screen's caller and closes it.
	// Request 100 with result 12 starts ReloadTask. Any other request or result code is ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			switch (resultCode) {
			case 12:
				setResult(12, null);
				finish();
				break;
			default:
				break;
			}
		} else if (requestCode == 100) {
			switch (resultCode) {
			case 12:
				new ReloadTask(this).execute();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.top_btn_right:
		case R.id.linear_btn_right:
			// show() is called before setContentView on the window. An AlertDialog installs its
			// own layout when first shown, so the custom layout must be set after that to replace
			// it.
			moreDialog = new AlertDialog.Builder(context).create();
			moreDialog.show();
			Window window = moreDialog.getWindow();
			window.setContentView(R.layout.dialog_task_moreopr);

			checkView = (TextView) window.findViewById(R.id.task_check);
			editView = (TextView) window
					.findViewById(R.id.task_edit);
			acceptView = (TextView) window
					.findViewById(R.id.task_accept);
			turnView = (TextView) window
					.findViewById(R.id.task_turn);
			goRateView = (TextView) window.findViewById(
					R.id.task_gorate);
			delayView = (TextView) window.findViewById(
					R.id.task_delay);
			inviteView = (TextView) window.findViewById(
					R.id.task_invite);
			overView = (TextView) window
					.findViewById(R.id.task_over);
			overConfirmView = (TextView) window.findViewById(
					R.id.task_overconfirm);
			cancelView = (TextView) window
					.findViewById(R.id.task_cancel);
			deleteView = (TextView) window.findViewById(
					R.id.task_delete);

			lineCheck = window.findViewById(R.id.line_task_check);
			lineEdit = window.findViewById(R.id.line_task_edit);
			lineAccept = window.findViewById(R.id.line_task_accept);
			lineTurn = window.findViewById(R.id.line_task_turn);
			lineGoRate = window.findViewById(R.id.line_task_gorate);
			lineDelay = window.findViewById(R.id.line_task_delay);
			lineInvite = window.findViewById(R.id.line_task_invite);
			lineOver = window.findViewById(R.id.line_task_over);
			lineOverConfirm = window
					.findViewById(R.id.line_task_overconfirm);
			lineCancel = window.findViewById(R.id.line_task_cancel);

			// Check, edit and turn are hidden every time, with their divider lines. The other
			// options keep their layout visibility unless a branch below shows them.
			checkView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
			turnView.setVisibility(View.GONE);

			lineCheck.setVisibility(View.GONE);
			lineEdit.setVisibility(View.GONE);
			lineTurn.setVisibility(View.GONE);

			// Receivers are parsed from getUpdateTime(). Each receiver whose id equals the current
			// user's id adds options: for type 0 it shows accept, and for type 1 it shows
			// progress, invite and complete.
			LinkedList receivers = DataParser.StaffListParser.parse(taskInfo
					.getUpdateTime());
			int type = taskInfo.getType();
			int currId = UserSession.getUserId();
			int userId = taskInfo.getUser().getId();
			if (receivers.size() > 0) {
				Iterator iterator = receivers.iterator();
				while (true) {
					if (!iterator.hasNext())
						break;
					StaffInfo receiver = (StaffInfo) iterator.next();
					int staffid = receiver.getId();
					if ((type == 0) && (staffid == currId)) {
						acceptView.setVisibility(View.VISIBLE);
						lineAccept.setVisibility(View.VISIBLE);
						acceptView.setOnClickListener(this);
						continue;
					}
					if ((type != 1) || (staffid != currId))
						continue;
					goRateView.setVisibility(View.VISIBLE);
					inviteView.setVisibility(View.VISIBLE);
					overView.setVisibility(View.VISIBLE);

					lineGoRate.setVisibility(View.VISIBLE);
					lineInvite.setVisibility(View.VISIBLE);
					lineOver.setVisibility(View.VISIBLE);
					goRateView.setOnClickListener(this);
					inviteView.setOnClickListener(this);
					overView.setOnClickListener(this);
				}
			}
			// The poster gets type-specific options: type 0 gives invite and cancel, type 1 gives
			// invite and delay, type 2 gives completion confirm. Any other case falls into the
			// final else.
			if ((type == 0) && (userId == currId)) {
				inviteView.setVisibility(View.VISIBLE);
				cancelView.setVisibility(View.VISIBLE);

				lineInvite.setVisibility(View.VISIBLE);
				lineCancel.setVisibility(View.VISIBLE);
				inviteView.setOnClickListener(this);
				cancelView.setOnClickListener(this);
			} else if ((type == 1) && (userId == currId)) {
				inviteView.setVisibility(View.VISIBLE);
				delayView.setVisibility(View.VISIBLE);

				lineInvite.setVisibility(View.VISIBLE);
				lineDelay.setVisibility(View.VISIBLE);
				inviteView.setOnClickListener(this);
				delayView.setOnClickListener(this);
			} else if ((type == 2) && (userId == currId)) {
				overConfirmView.setVisibility(View.VISIBLE);
				lineOverConfirm.setVisibility(View.VISIBLE);
				overConfirmView.setOnClickListener(this);
			} else {
				// Reached whenever the earlier branches fail, for any user. Type 3 shows delete;
				// any other type leaves the switch here, with the same effect as the break below.
				if (type != 3)
					break;
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(this);
			}
			break;
		// The accept case closes the more dialog before AcceptTask runs, so the dialog is not left
		// on screen over the result.
		case R.id.task_accept:
			moreDialog.cancel();
			new AcceptTask(this).execute();
			break;// 接受任务
		// Opens the profile screen of the task's poster, passing the poster's user id as "id". It
		// does nothing until taskInfo has loaded.
		case R.id.imgFace:
			// 传递参数到人员页面
			if (taskInfo == null)
				break;
			Intent personIntent = new Intent();
			personIntent.putExtra("id", taskInfo.getUser().getId());
			personIntent.setClass(this.context, MyPersonInfoView.class);
			context.startActivity(personIntent);
			break;
		// 进行评论
		case R.id.iv_topic_reply:
			// Only a non-empty reply starts ReplyTask. An empty field shows a toast asking for
			// content.
			replyContent = replyEdit.getText().toString();
			if ((replyContent == null) || ("".equals(replyContent)))
				ToastUtil.show(context, "请输入要发表的内容...");
			else 
				new ReplyTask(this).execute();
			break;
		// Both the complete and the confirm actions use showOverDialog: flag 1 means complete and
		// flag 2 means confirm.
		case R.id.task_over:
			moreDialog.cancel();
			showOverDialog(context, 1, taskInfo);
			break;
		case R.id.task_overconfirm:
			moreDialog.cancel();
			showOverDialog(context, 2, taskInfo);
			break;
		// Cancelling the task needs a second confirmation. CancelConfirmListener gets this
		// activity and the task, and the negative button gets CancelDismissListener.
		case R.id.task_cancel:
			moreDialog.cancel();
			Context cancelCxt = context;
			TaskInfo cancelTask = taskInfo;
			AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(
					cancelCxt);
			cancelBuilder.setMessage("确定取消该任务吗?");
			cancelBuilder.setTitle("提示");
			cancelBuilder.setPositiveButton("确认", new CancelConfirmListener(
					this, cancelTask));
			cancelBuilder.setNegativeButton("取消", new CancelDismissListener(
					this));
			cancelBuilder.create().show();
			break;
		// 赋予别人
		case R.id.task_invite:
			moreDialog.cancel();
			Intent inviteIntent = new Intent();
			inviteIntent.putExtra("classname", className);
			inviteIntent.putExtra("questionid", taskInfo.getId());
			inviteIntent.setClass(this.context, ActInvite.class);
			startActivity(inviteIntent);
			break;
		case R.id.task_delay:// 延期执行
			moreDialog.cancel();
			Context delayCxt = context;
			TaskInfo delayTask = taskInfo;
			inflater = (LayoutInflater) delayCxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This local delayView shadows the field of the same name; the field still holds the
			// option view from the more dialog. DelayConfirmListener reads the end date from the
			// task_delaydateend field.
			View delayView = inflater
					.inflate(R.layout.task_dialog_delay, null);
			TextView delayEdit = (TextView) delayView
					.findViewById(R.id.task_delaydateend);
			((Activity) delayCxt).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			android.app.AlertDialog.Builder delayBuilder = new AlertDialog.Builder(
					delayCxt);
			delayBuilder.setIcon(android.R.drawable.ic_menu_info_details);
			delayBuilder.setTitle(R.string.task_delaydateend);
			delayBuilder.setView(delayView);
			delayBuilder.setPositiveButton(R.string.confirm,
					new DelayConfirmListener(this, delayEdit, delayCxt,
							delayTask));
			delayBuilder.show();
			break;
		case R.id.task_gorate:// 填写进度
			moreDialog.cancel();
			Context progressCxt = context;
			TaskInfo progressTask = taskInfo;
			inflater = (LayoutInflater) progressCxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View progresView = inflater.inflate(R.layout.task_dialog_schedule,
					null);
			// The dialog has two inputs, the progress value and a progress tag. Both go to
			// GoRateConfirmListener together with the context and the task.
			EditText progessEdit = (EditText) progresView
					.findViewById(R.id.edit_gorat);
			EditText progeTagEdit = (EditText) progresView
					.findViewById(R.id.edit_goratetag);
			// Only digits can be typed for the progress value.
			progessEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			progessEdit.setHint(R.string.qa_mumeber);

			((Activity) progressCxt).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			android.app.AlertDialog.Builder progessBuilder = new AlertDialog.Builder(
					progressCxt);
			progessBuilder.setIcon(android.R.drawable.ic_menu_info_details);
			progessBuilder.setTitle(R.string.task_gorate);
			progessBuilder.setView(progresView);
			progessBuilder.setPositiveButton(R.string.confirm,
					new GoRateConfirmListener(this, progessEdit, progressCxt,
							progeTagEdit, progressTask));
			progessBuilder.show();
			break;
		// Deleting mirrors the cancel flow: a confirmation dialog whose positive button gets
		// DeleteConfirmListener with the task.
		case R.id.task_delete:
			moreDialog.cancel();
			Context deleteCxt = context;
			TaskInfo deleteTask = taskInfo;
			
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(
					deleteCxt);
			deleteBuilder.setMessage("确定删除该任务吗?");
			deleteBuilder.setTitle("提示");
			deleteBuilder.setPositiveButton("确认", new DeleteConfirmListener(
					this, deleteTask));
			deleteBuilder.setNegativeButton("取消",
					new DeleteDismissListener(this));
			deleteBuilder.create().show();
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after content is set.
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_detail);

		// context must be set before loadTask, because the DAO, the image sizing and the network
		// check inside it all use context.
		context = this;
		Intent intent = this.getIntent();

		taskId = intent.getIntExtra("id", 0);

		rowIndex = intent.getIntExtra("rowindex", 0);

		currentUserId = BaseActivity.UserSession.getUserCode();
		homeTopView = findViewById(R.id.home_top);

		leftButtonLayout = (LinearLayout) this.homeTopView
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) this.homeTopView
				.findViewById(R.id.linear_btn_right);
		topRightButton = (Button) this.homeTopView
				.findViewById(R.id.top_btn_right);
		topTitleView = (TextView) this.homeTopView.findViewById(R.id.top_title);

		footerView = findViewById(R.id.footer);

		shareButton = ((Button) this.footerView
				.findViewById(R.id.iv_topic_share));
		this.replyEdit = ((EditText) this.footerView
				.findViewById(R.id.et_topic_reply));
		this.replyButton = ((Button) this.footerView
				.findViewById(R.id.iv_topic_reply));

		shareButton.setVisibility(View.GONE);
		this.replyButton.setOnClickListener(this);
		this.topTitleView.setText("任务详情");
		// The right header button starts hidden. loadTask shows it only when the current user has
		// actions on this task.
		this.rightButtonLayout.setVisibility(View.GONE);
		leftButtonLayout.setOnClickListener(this);

		faceImage = (ImageView) findViewById(R.id.imgFace);
		faceImage.setOnClickListener(this);

		postNameView = (TextView) findViewById(R.id.tvPostName);
		postTimeView = (TextView) findViewById(R.id.tvPostTime);

		receiverNameView = (TextView) findViewById(R.id.tvRcvName);
		statusView = (TextView) findViewById(R.id.tvcurStatus);

		taskTitleView = (TextView) findViewById(R.id.tvtitle);
		contentWebView = (WebView) findViewById(R.id.webview);
		goRateLayout = (LinearLayout) findViewById(R.id.lineartaskGoRate);
		replyLayout = (LinearLayout) findViewById(R.id.linear_replay);
		replyList = (TaskReplyForListView) findViewById(R.id.replay_lv);

		projectView = (TextView) findViewById(R.id.tvproject);
		classView = (TextView) findViewById(R.id.tvClass);
		overLayout = (LinearLayout) findViewById(R.id.linear_taskover);
		confirmLayout = (LinearLayout) findViewById(R.id.linear_onfirm);
		overTimeView = ((TextView) findViewById(R.id.taskover_time));
		overRemarkView = ((TextView) findViewById(R.id.taskover_remark));

		confirmTimeView = (TextView) findViewById(R.id.task_confirmtime);
		confirmRemarkView = (TextView) findViewById(R.id.task_confirmremark);
		projectLayout = (LinearLayout) findViewById(R.id.linear_project);
		// 进度条
		goRateBarView = (TextView) findViewById(R.id.tv_taskGoRate);
		goRateTextView = (TextView) findViewById(R.id.GoRate);
		endDateView = (TextView) findViewById(R.id.tv_dateend);
		goRateRemarkView = (TextView) findViewById(R.id.GoRate_remark);
		// 附件
		accessoryLayout = ((LinearLayout) findViewById(R.id.linear_accessory));
		accessoryList = ((TrendAccessoryForListView) findViewById(R.id.trendaccessorylist));
		// 任务操作日志
		operationLogLayout = ((LinearLayout) findViewById(R.id.linear_operationlog));
		operationList = ((TaskOprationForListView) findViewById(R.id.operationloglist));

		// The first load reads from the cache and may start a network refresh. The gesture
		// detector is created afterwards, once the views are in place.
		loadTask(0);
		gestureDetector = new GestureDetector(this, new GestureListener(this));
	}

	// With count 0 the task is read from the local database and, if a network is available,
	// RefreshTask is started. With any other count the current taskInfo is redrawn and nothing is
	// refreshed. If no task is found, only the refresh step can run.
	@SuppressWarnings("unchecked")
	final void loadTask(int count) {

		if (count == 0) {// 第一次加载数据从缓存获取
			DbManager.init();
			TaskDao dao = new TaskDao(context);
			taskInfo = dao.getTaskById(taskId);
		}
		if (taskInfo != null) {
			LinkedList<StaffInfo> itemList = new LinkedList<StaffInfo>();
			int userId = taskInfo.getUser().getId();
			int type = taskInfo.getType();

			itemList = DataParser.StaffListParser.parse(taskInfo.getUpdateTime());
			int staffId;
			// The current user's id is compared against both the receiver ids and the poster's id
			// to decide whether the more button is shown.
			int currId = UserSession.getUserId();
			if (itemList.size() > 0) {
				// Each receiver entry is applied in turn, and the loop stops once the current
				// user's entry shows the button. The poster check below runs last and wins when it
				// matches.
				for (StaffInfo staff : itemList) {
					staffId = staff.getId();
					if (type == 0 && staffId == currId) {
						topRightButton.setVisibility(View.VISIBLE);
						topRightButton
								.setBackgroundResource(R.drawable.ic_detail_more);
						topRightButton.setOnClickListener(this);
						rightButtonLayout.setVisibility(View.VISIBLE);
						break;
					} else if (type == 1 && staffId == currId) {
						topRightButton.setVisibility(View.VISIBLE);
						topRightButton
								.setBackgroundResource(R.drawable.ic_detail_more);
						topRightButton.setOnClickListener(this);
						rightButtonLayout.setVisibility(View.VISIBLE);
						break;
					} else if ((type == 4 || type == 5)
							|| (type == 2 && staffId == currId)) {
						topRightButton.setVisibility(View.GONE);
					} else if (!(currId == userId || currId == staffId))
						topRightButton.setVisibility(View.GONE);
				}
			}
			// For the poster, the button is shown for types 0 to 3. The click listener is set on
			// the enclosing layout; onClick handles the layout id and the button id the same way.
			if (userId == currId
					&& (type == 0 || type == 1 || type == 2 || type == 3)) {
				topRightButton.setVisibility(View.VISIBLE);
				topRightButton.setBackgroundResource(R.drawable.ic_detail_more);
				rightButtonLayout.setOnClickListener(this);
				rightButtonLayout.setVisibility(View.VISIBLE);
			}

			// 显示进度
			goRateLayout.setVisibility(View.VISIBLE);
			// 每个百分比长度为二
			int barDp = (int) (taskInfo.getProgress() * 2.0);
			int barWidth = DensityUtil.dipToPx(context, barDp);
			goRateBarView.setLayoutParams(new LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			goRateTextView.setText(taskInfo.getProgress() + "%");
			// 图像
			imageLoader.displayImage(taskInfo.getUser().getAvatarUrl(), faceImage,
					avatarOptions, null);
			this.postNameView.setText(taskInfo.getUser().getName());
			this.postTimeView.setText(DateFormatter.format(taskInfo.getName()));

			/* 接收人员 */
			String title = "";

			// Receiver names are joined with "、". For receivers A, B and C the text is "A、B、C"; an
			// empty list leaves an empty string.
			if (itemList.size() > 0) {
				title = itemList.get(0).getName();
				for (int i = 1; i < itemList.size(); i++) {
					title += "、" + itemList.get(i).getName();
				}
			}
			this.receiverNameView.setText(title);

			// The status text and colour come from the same type value used for the permissions. A
			// type outside 0 to 5 leaves the status view unchanged.
			int status = taskInfo.getType();

			if (status == 0) {
				this.statusView.setText("待接受");
				this.statusView.setTextColor(Color.parseColor("#fe0202"));
			} else if (status == 1) {
				this.statusView.setText("进行中");
				this.statusView.setTextColor(Color.parseColor("#b0c01a"));
			} else if (status == 2) {
				this.statusView.setText("已完成");
				this.statusView.setTextColor(Color.parseColor("#ffcc99"));
			} else if (status == 3) {
				this.statusView.setText("被取消");
				this.statusView.setTextColor(Color.parseColor("#999999"));
			} else if (status == 4) {
				this.statusView.setText("延期执行");
				this.statusView.setTextColor(Color.parseColor("#999999"));
			} else if (status == 5) {
				this.statusView.setText("已确认");
				this.statusView.setTextColor(Color.parseColor("#3CB371"));
			}

			this.taskTitleView.setText(taskInfo.getEndDate());
			// The remark line appears with an "执行标签：" prefix whenever getRemark() is not the empty
			// string; otherwise it is hidden.
			if (!"".equals(taskInfo.getRemark())) {
				this.goRateRemarkView.setVisibility(View.VISIBLE);
				this.goRateRemarkView.setText("执行标签："
						+ taskInfo.getRemark());
			} else {
				this.goRateRemarkView.setVisibility(View.GONE);
			}

			if (taskInfo.getTitle() != null) {
				this.endDateView.setVisibility(View.VISIBLE);
				this.endDateView.setText("截止时间：" + taskInfo.getTitle());
			} else {
				this.endDateView.setVisibility(View.GONE);
			}

			// The project block is shown, in square brackets, only when getStartDate() is neither
			// null nor empty.
			if (taskInfo.getStartDate() != null
					&& (!"".equals(taskInfo.getStartDate()))) {
				this.projectLayout.setVisibility(View.VISIBLE);
				this.projectView.setText("[" + taskInfo.getStartDate() + "]");
			} else {
				this.projectLayout.setVisibility(View.GONE);
			}

			if (taskInfo.getDescription() != null
					&& !"".equals(taskInfo.getDescription())) {
				this.classView.setVisibility(View.VISIBLE);
				this.classView.setText("任务分类：" + taskInfo.getDescription());
			} else
				this.classView.setVisibility(View.GONE);
			// A non-empty getCategory() shows the completion block, with getReason() as its
			// remark. A non-empty getNote() below shows the confirmation block, with getUrl() as
			// its remark.
			if (taskInfo.getCategory() != null
					&& !"".equals(taskInfo.getCategory())) {
				this.overLayout.setVisibility(View.VISIBLE);
				this.overTimeView.setText("完成时间：" + taskInfo.getCategory());
				this.overRemarkView.setText("完成备注：" + taskInfo.getReason());
			} else {
				this.overLayout.setVisibility(View.GONE);
			}

			if (taskInfo.getNote() != null
					&& !"".equals(taskInfo.getNote())) {
				this.confirmLayout.setVisibility(View.VISIBLE);
				this.confirmTimeView.setText("确认时间：" + taskInfo.getNote());
				this.confirmRemarkView.setText("确认备注：" + taskInfo.getUrl());
			} else {
				this.confirmLayout.setVisibility(View.GONE);
			}

			// Attachments are parsed from getCreateTime(). The section is shown only when the
			// parsed list is non-empty. If getCreateTime() is null or empty, the section keeps its
			// current visibility.
			if (taskInfo.getCreateTime() != null
					&& !"".equals(taskInfo.getCreateTime())) {
				accessoryItems = new LinkedList();
				accessoryItems = DataParser.ListParser.parseAccessories(taskInfo
						.getCreateTime());
				// 附件
				if (accessoryItems.size() > 0) {
					accessoryLayout.setVisibility(View.VISIBLE);
					AccessoryAdapter adapter = new AccessoryAdapter(context,
							accessoryItems);
					accessoryList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					accessoryLayout.setVisibility(View.GONE);
				}
			}

			// LoadDetailTask starts on every load that has a task, including reloads with a
			// non-zero count.
			LoadDetailTask detail = new LoadDetailTask(this);
			detail.execute();

			// The description HTML from getDeptName() is rendered with scripts disabled. It is
			// loaded as plain data, so '#' and '%' are not read as URL syntax.
			contentWebView.getSettings().setJavaScriptEnabled(false);
			String encoding = "utf-8";
			contentWebView.getSettings().setDefaultTextEncodingName(encoding);

			contentWebView.loadDataWithBaseURL(null, taskInfo.getDeptName(),
					"text/html", "utf-8", null);
		}
		// 联网刷新数据
		if (count == 0 && NetworkUtil.isNetworkAvailable(context)) {
			new RefreshTask(this).execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

	}

	/* 任务添加进度评审为完成&确认 1为完成 2为确认 */
	private void showOverDialog(Context overCxt, int flag, TaskInfo overTask) {
		// Flag 1 titles the dialog as completion and flag 2 as confirmation; any other flag leaves
		// it untitled. The tag field, the flag and the task go to OverConfirmListener, which gives
		// the same dialog both meanings.
		inflater = (LayoutInflater) overCxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View overView = inflater.inflate(R.layout.task_dialog_over, null);
		EditText overEdit = (EditText) overView.findViewById(R.id.task_overtag);

		((Activity) overCxt).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		android.app.AlertDialog.Builder overBuilder = new AlertDialog.Builder(
				overCxt);
		overBuilder.setIcon(android.R.drawable.ic_menu_info_details);
		if (flag == 1)
			overBuilder.setTitle(R.string.task_over);// 完成
		else if (flag == 2)
			overBuilder.setTitle(R.string.task_overconfirmtag);// 确认

		overBuilder.setView(overView);
		overBuilder.setPositiveButton(R.string.confirm,
				new OverConfirmListener(this, overEdit, flag, overTask));
		overBuilder.show();
	}

	// Cancels the shared dialog when the activity leaves the screen, as onDestroy does as well.
	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}
}

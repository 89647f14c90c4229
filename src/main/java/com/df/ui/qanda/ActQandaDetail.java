/*
 * Shows one question and lets the user reply to it or act on it. onCreate reads the "id" and
 * "rowindex" extras, binds the views and calls loadDetail(0). That call first fills the screen
 * from the QandaDao cache and then, if the network is up, starts LoadDetailTask. The top-right
 * button opens an action dialog whose entries depend on whether the logged-in user wrote the
 * question and whether their role is 1; each entry hands its work to a task, a dialog listener or
 * another activity. Results returned under request codes 200 and 100 either close this screen or
 * refresh it.
 */
package com.df.ui.qanda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.df.bg.dao.QandaDao;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.QandaAllInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.ActInvite;
import com.df.ui.util.view.MyPersonInfoView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;

@SuppressLint("SetJavaScriptEnabled")
public class ActQandaDetail extends BaseActivity implements View.OnClickListener {

	static LinkedList replyItems;
	/**
	 * Question currently shown. It stays null until the cache or a task supplies it, so the avatar
	 * and more-button handlers check it before use.
	 */
	QandaAllInfo info;
	Context context;
	private LinearLayout btnLeft;
	private LinearLayout btnRight;
	/**
	 * Question to show, taken from the "id" extra; 0 when the extra is missing.
	 */
	int questionId = 0;
	/**
	 * Position of this question in the caller's list, taken from the "rowindex" extra.
	 */
	int rowIndex = 0;
	private Button topRightButton;
	View homeTop;
	private TextView topTitle;
	boolean handled;
	private GestureDetector gestureDetector;
	private TextView inviteView;
	private AlertDialog moreDialog;
	private TextView closeView;
	private TextView rewardView;
	private TextView supplementView;
	private TextView commonView;
	private TextView deleteView;
	private View lineSupplement;
	private View lineReward;
	private View lineClose;
	private View lineCommon;

	View footer;
	private EditText replyInput;
	private Button replyButton;
	/**
	 * Text captured when send is pressed; it is checked to be non-empty before SendReplyTask
	 * starts.
	 */
	String replyText;
	private Button shareButton;
	private ImageView avatar;
	private TextView title;
	private TextView userName;
	private TextView postTime;
	private TextView rewardCountView;
	private TextView classView;
	private TextView appendText;
	private TextView replyCountView;
	private TextView browseCountView;
	LinearLayout replyLayout;
	private LinearLayout appendLayout;
	QandaReplyForListView replyList;
	private LayoutInflater inflater;
	Dialog dialog;
	private WebView contentWebView;

	private DisplayImageOptions imageOptions = ImageOptions.defaultOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 加载问题数据
	final void loadDetail(int loadmode) {
		if (loadmode == 0) {
			// 从本地缓存读取
			info = new QandaDao(context).queryById(questionId);
		}
		// When nothing is cached, the views keep their layout defaults. info's user must be
		// non-null, since getUser() is dereferenced without a check.
		if (info != null) {
			StaffInfo user = info.getUser();
			imageLoader.displayImage(user.getAvatarUrl(), avatar,
					imageOptions, null);
			classView.setText(info.getQuestion());
			title.setText(info.getCreateTime());
			userName.setText(user.getStaffName());
			postTime.setText(DateFormatter.format(info.getAnswer()));
			// Each number is shown with a fixed label; for example, a status of 5 is shown as
			// "5悬赏分" and 12 replies as "浏览:12".
			rewardCountView.setText(info.getStatus() + "悬赏分");
			browseCountView.setText("浏览:" + info.getReplies());
			replyCountView.setText("回答:" + info.getViews() );
			 // JavaScript is switched off for the question body, which is passed to the WebView as
			 // HTML with no base URL.
			 contentWebView.getSettings().setJavaScriptEnabled(false);  
			 contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
			 // Loaded as plain UTF-8 text, so characters such as '%' and '#' are kept as written.
			 contentWebView.loadDataWithBaseURL(null, info.getUpdateTime(), "text/html", "utf-8", null);  
			// The supplement block appears only when info.getTitle() is non-empty; both null and
			// "" hide it.
			if (info.getTitle() != null && !"".equals(info.getTitle())) {
				appendLayout.setVisibility(View.VISIBLE);
				appendText.setText(info.getTitle());
			} else {
				appendLayout.setVisibility(View.GONE);
			}
		}
		if (loadmode == 0 && NetworkUtil.isAvailable(context)) {
			// 启动网络读取数据任务
			new LoadDetailTask(this).execute();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first, but its return value is ignored and
		// normal dispatch always runs, so a gesture never swallows taps or scrolls.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 12 is acted on. Under request 200 (the reward or invite screen), it is
		// passed on to this screen's caller and the screen closes; under request 100, the question
		// is fetched again. Every other combination does nothing.
		if (requestCode == 200) {
			switch (resultCode) {
			case 12:
				this.setResult(12, null);
				finish();
				break;
			}
		} else if (requestCode == 100) {
			switch (resultCode) {
			case 12:
				new RefreshDetailTask(this).execute();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			ActQandaDetail.this.finish();
			break;
		case R.id.imgFace:
			// The avatar and more buttons need a loaded question; with none, they do nothing.
			if (info == null) {
				break;
			}
			Intent personIntent = new Intent();
			personIntent.setClass(context, MyPersonInfoView.class);
			personIntent.putExtra("id", info.getUser().getStaffId());
			context.startActivity(personIntent);
			break;
		case R.id.iv_topic_reply:
			replyText = replyInput.getText().toString();
			// An empty reply only shows a toast. Otherwise replyText holds the text when
			// SendReplyTask starts.
			if (replyText == null || "".equals(replyText)) {
				ToastUtil.show(context, "请输入要发表的内容...");
			} else {
				new SendReplyTask(this).execute();
			}
			break;
		case R.id.linear_btn_right:
			if (info == null) {
				break;
			}
			int loginUserId = UserSession.getUserId();
			int authorId = info.getUser().getStaffId();
			int rank = info.getRank(); // 值为1表示已是常见问题，值为0表示不是

			// A new dialog is built on each press. show() runs before setContentView so that the
			// custom layout replaces the dialog's own content, instead of being overwritten when
			// the dialog first creates that content.
			moreDialog = new android.app.AlertDialog.Builder(context).create();
			moreDialog.show();
			Window layout = moreDialog.getWindow();
			layout.setContentView(R.layout.qanda_detail_dialog);
			inviteView = (TextView) layout.findViewById(R.id.tv_qa_invite);
			commonView = (TextView) layout.findViewById(R.id.tv_qa_common);
			deleteView = (TextView) layout.findViewById(R.id.tv_qa_delete);
			supplementView = (TextView) layout
					.findViewById(R.id.tv_qa_supplement);
			rewardView = (TextView) layout.findViewById(R.id.tv_qa_reward);
			closeView = (TextView) layout.findViewById(R.id.tv_qa_colse);
			lineCommon = layout.findViewById(R.id.line_qa_common);
			lineSupplement = layout.findViewById(R.id.line_qa_supplement);
			lineReward = layout.findViewById(R.id.line_qa_reward);
			lineClose = layout.findViewById(R.id.line_qa_colse);
			// Invite is offered to everyone; delete, supplement, reward and close are offered only
			// to the author, and non-authors lose those entries together with their dividers.
			inviteView.setOnClickListener(this);
			if (loginUserId == authorId) {
				deleteView.setOnClickListener(this);
				supplementView.setOnClickListener(this);
				rewardView.setOnClickListener(this);
				closeView.setOnClickListener(this);

				// Role 1 sees the common-question toggle, labelled by rank: rank 1 offers to
				// cancel, rank 0 offers to mark, and any other rank keeps the layout's label.
				// Other roles get neither the toggle nor its divider.
				if (UserSession.getRole() == 1) {
					if (rank == 1) {
						commonView.setText(R.string.qa_cancelcommon);
					} else if (rank == 0) {
						commonView.setText(R.string.qa_common);
					}
					commonView.setOnClickListener(this);
				} else {
					commonView.setVisibility(View.GONE);
					lineCommon.setVisibility(View.GONE);
				}

			} else {
				deleteView.setVisibility(View.GONE);
				supplementView.setVisibility(View.GONE);
				rewardView.setVisibility(View.GONE);
				closeView.setVisibility(View.GONE);
				lineSupplement.setVisibility(View.GONE);
				lineReward.setVisibility(View.GONE);
				lineClose.setVisibility(View.GONE);

				if (UserSession.getRole() == 1) {
					if (rank == 1) {
						commonView.setText(R.string.qa_cancelcommon);
					} else if (rank == 0) {
						commonView.setText(R.string.qa_common);
					}
					commonView.setOnClickListener(this);
				} else {
					commonView.setVisibility(View.GONE);
					lineCommon.setVisibility(View.GONE);
				}

			}
			break;
		case R.id.tv_qa_common:
			// Each dialog entry first cancels the action dialog. moreDialog is always set by this
			// point, because these views exist only inside it.
			moreDialog.cancel();
			new ToggleCommonTask(this).execute();
			break;
		case R.id.tv_qa_supplement:
			moreDialog.cancel();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View supcontent = inflater.inflate(
					R.layout.qanda_supcontent_dialog, null);
			// The soft keyboard is asked to show with the dialog. SupplementSubmitListener is
			// given the EditText itself, so it reads the text when confirm is pressed rather than
			// now.
			final EditText supcontenttext = (EditText) supcontent
					.findViewById(R.id.dialog_qanda_supcontent);
			((Activity) context).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			builder.setTitle(R.string.qa_supcontent_dailog);
			builder.setView(supcontent);
			builder.setPositiveButton(R.string.confirm,
					new SupplementSubmitListener(this, supcontenttext, context,
							info));
			builder.show();
			break;
		case R.id.tv_qa_reward:
			moreDialog.cancel();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The question travels as the Parcelable "mOneQue", which ActQandaReward reads.
			// Request code 200 means a result of 12 from that screen also closes this one.
			bundle.putParcelable("mOneQue", info);
			intent = new Intent(context, ActQandaReward.class);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 200);
			break;
		case R.id.tv_qa_colse:
			moreDialog.cancel();
			AlertDialog.Builder closeBuilder = new AlertDialog.Builder(context);
			closeBuilder.setMessage("确定要关闭该问题吗？");
			closeBuilder.setTitle("提示");
			// Close and delete each ask for confirmation first; the confirm listeners receive this
			// activity and the current question.
			closeBuilder.setPositiveButton("确认", new CloseConfirmListener(this, info));
			closeBuilder.setNegativeButton("取消", new CloseCancelListener(this));
			closeBuilder.create().show();
			break;
		case R.id.tv_qa_delete:
			moreDialog.cancel();
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
			deleteBuilder.setMessage("确定要删除该问题吗?");
			deleteBuilder.setTitle("提示");
			deleteBuilder.setPositiveButton("确认", new DeleteConfirmListener(this, info));
			deleteBuilder.setNegativeButton("取消", new DeleteCancelListener(this));
			deleteBuilder.create().show();
			break;
		case R.id.tv_qa_invite:
			moreDialog.cancel();
			Intent inviteIntent = new Intent();
			// ActInvite receives "classname" 1 and the question id, and its result also comes back
			// under request 200. info is non-null here, because the dialog is only built after the
			// null check on the more button.
			inviteIntent.putExtra("classname", 1);
			inviteIntent.putExtra("questionid", info.getQandaId());
			inviteIntent.setClass(context, ActInvite.class);
			ActQandaDetail.this.startActivityForResult(inviteIntent, 200);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.qanda_contentview);
		context = this;
		Intent intent = this.getIntent();
		questionId = intent.getIntExtra("id", 0);
		rowIndex = intent.getIntExtra("rowindex", 0);

		homeTop = findViewById(R.id.home_top);
		btnLeft = (LinearLayout) this.homeTop
				.findViewById(R.id.linear_btn_left);

		btnRight = (LinearLayout) this.homeTop
				.findViewById(R.id.linear_btn_right);
		topTitle = (TextView) this.homeTop.findViewById(R.id.top_title);
		topRightButton = (Button) this.homeTop
				.findViewById(R.id.top_btn_right);

		topTitle.setText("问答详情");
		topRightButton.setBackgroundResource(R.drawable.ic_detail_more);

		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

		footer = findViewById(R.id.footer);
		shareButton = (Button) footer.findViewById(R.id.iv_topic_share);
		replyInput = (EditText) footer.findViewById(R.id.et_topic_reply);
		replyButton = (Button) footer.findViewById(R.id.iv_topic_reply);
		// The share button is hidden, so the footer serves only replies.
		shareButton.setVisibility(View.GONE);
		replyButton.setOnClickListener(this);

		avatar = (ImageView) findViewById(R.id.imgFace);
		avatar.setOnClickListener(this);
		title = (TextView) findViewById(R.id.Title);
		userName = (TextView) findViewById(R.id.tvName);
		postTime = (TextView) findViewById(R.id.tvPostTime);
		replyList = (QandaReplyForListView) findViewById(R.id.replay_lv);
		classView = (TextView) findViewById(R.id.tvQaClass);

		replyLayout = (LinearLayout) findViewById(R.id.linear_replay);
		appendLayout = (LinearLayout) findViewById(R.id.linear_question_append);
		appendText = (TextView) findViewById(R.id.question_append);

		rewardCountView = (TextView) findViewById(R.id.tvReward);
		replyCountView = (TextView) findViewById(R.id.tvReplay);
		browseCountView = (TextView) findViewById(R.id.browsecount);
		contentWebView = (WebView) findViewById(R.id.webview);

		// Created before loadDetail runs and before any touch can arrive, since dispatchTouchEvent
		// uses it without a check.
		gestureDetector = new GestureDetector(this, new DetailGestureListener(
				this));

		// Runs last because it writes into the views bound above.
		loadDetail(0);
	}

}

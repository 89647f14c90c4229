/*
 * Shows one forum topic: its HTML body in a WebView with tappable images, the author header, and a
 * voting, PK or scoring panel chosen by topic type. onCreate reads the launch extras, binds every
 * view and calls loadTopic(0), which reads the topic from TopicDao and, when online, starts
 * LoadTopicTask. enterRefreshMode sets loadMode to 1, and reloadTopic reruns loadTopic(1) on the
 * topic already in memory, so option rows are only notified rather than rebuilt. onClick handles
 * replies, sharing, PK sides, vote submission and the options dialog. The fields loadMode,
 * displayMode and statusCode decide which controls appear.
 */
package com.df.ui.bbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.db.dao.TopicDao;
import com.df.bg.util.DataParser;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.bg.view.model.BBSTopicScoreInfo;
import com.df.bg.view.model.TopicPkInfo;
import com.df.bg.view.model.TopicReplyInfo;
import com.df.bg.view.model.TopicVotingInfo;
import com.df.bg.view.model.VotingOption;
import com.df.bg.view.model.VotingReplyInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ImageWebViewClient;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.WebViewSetup;
import com.df.ui.util.view.MyPersonInfoView;
import com.df.ui.util.view.TopicPkResultListView;
import com.df.ui.util.view.TopicScoreResultListView;
import com.df.ui.util.view.TopicVotingResultListView;
import com.df.ui.util.widget.LineEditText;
import com.calretor.office.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Silences the lint hint that prefers SparseArray to HashMap, as selectedOptions is a raw HashMap.
 */
@SuppressLint("UseSparseArrays")
public class BBSTopicDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate; used for the DAO, adapters, toasts and intents.
	 */
	Context context;

	/**
	 * Read from UserSession and compared with the author's id to choose between the options dialog
	 * and the reply list.
	 */
	private int userId = 0;
	/**
	 * From UserSession; 1 enables the top and move entries in the options dialog, 0 falls back to
	 * the author check.
	 */
	private int ownerFlag = 0;
	/**
	 * Captured from replyEdit at click time and checked for emptiness before a reply task starts.
	 */
	String replyText;
	/**
	 * Topic on screen; loadTopic(0) loads it from TopicDao and loadTopic(1) reuses it. While null,
	 * nothing is rendered.
	 */
	BBSTopicInfo topicInfo;
	

	/**
	 * Options used when imageLoader shows the author's face.
	 */
	private DisplayImageOptions imageOptions = ImageOptions.defaultOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Header bar; its buttons and title are looked up inside it rather than in the whole layout.
	 */
	View homeTopView;
	View footerView;
	/**
	 * Topic body after img width and height are removed and an onClick is added to each image.
	 */
	private String htmlContent;
	/**
	 * Launch extras; also reused to pass topicInfo to the share and reply-list screens, so they
	 * receive the original extras too.
	 */
	Bundle bundle;
	/**
	 * From extra "id" (default 0); key for TopicDao, LoadTopicTask and SubmitTopicReplyTask.
	 */
	int topicId;
	int forumId;
	/**
	 * From extra "rowindex", default 0.
	 */
	int rowIndex;
	/**
	 * 0 on the first render, which builds option rows; 1 after enterRefreshMode, which only
	 * notifies existing adapters.
	 */
	int loadMode;

	boolean flagLoaded;

	// HomeTop
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView titleView;
	/**
	 * Shows the text "查看回复" or the more icon, depending on the user's rights.
	 */
	private TextView rightTopText;

	// Layout

	private ImageView faceView;

	private TextView clickCountView;
	private TextView replyCountView;
	private TextView topicTitleView;
	private TextView staffNameView;

	private TextView topicTimeView;

	private EditText replyEdit;
	private Button replyButton;
	private Button shareButton;

	/**
	 * From extra "from"; 1 hides the move entry in the options dialog.
	 */
	private int fromFlag = 0;

	private WebView webView;

	/**
	 * Dialog views are looked up again each time the options dialog opens.
	 */
	private LinearLayout dialogBbsLayout;
	private ImageView dialogIcon;
	private TextView deleteView;
	private TextView moveView;
	private TextView topView;
	private TextView lookView;

	/**
	 * PK
	 */

	private LinearLayout pkLayout;
	/**
	 * Shown only when displayMode is 1 and the PK is open (status 0), letting the user pick a
	 * side.
	 */
	LinearLayout supportLayout;
	private TextView blueTitle;
	private TextView redTitle;
	private TextView blueProgress;
	private TextView redProgress;
	private TextView blueCount;
	private TextView redCount;
	private Button blueButton;
	private Button redButton;
	private CheckBox anonymousCheck;

	TextView pkSummary;
	/**
	 * PK reply built by the side buttons: side 0 for blue, 1 for red.
	 */
	TopicReplyInfo replyInfo;
	TopicPkResultListView pkResultList;
	PkResultAdapter pkResultAdapter;
	private TextView endTimeView;
	/**
	 * Status of the active vote, PK or score; 1 shows statusView, 0 with displayMode 1 shows the
	 * input controls.
	 */
	int statusCode;
	TextView statusView;
	private TopicPkInfo pkInfo;
	/**
	 * PK replies parsed from getPictureB; feeds pkResultAdapter and the participant count.
	 */
	LinkedList pkList;

	/**
	 * Voting
	 */
	private LinearLayout votingLayout;
	private TopicVotingInfo votingInfo;

	private LinearLayout optionLayout;
	private TextView votingEndTime;
	private TextView votingTypeView;
	private CheckBox votingAnonymousCheck;
	private LineEditText commentEdit;
	private TextView messageView;
	private Button votingButton;
	private TopicVotingResultListView votingResultList;
	private TextView votingSummary;
	private LinearLayout votingOkLayout;

	/**
	 * Replaced on every renderVotes call by parsing getAttachment.
	 */
	private LinkedList optionList;

	private LinkedList voterList;
	/**
	 * 0 shows results; 1 shows selectable options. loadTopic sets 0 when the vote is closed.
	 */
	int displayMode = 0;
	private VoteOptionAdapter voteOptionAdapter;
	private MultiVoteOptionAdapter multiVoteAdapter;
	private VoterAdapter voterAdapter;
	/**
	 * 0 is single choice, 1 is multiple choice; other values leave the options unset on submit.
	 */
	int votingSelType;
	/**
	 * -1 means nothing picked; on submit 0 is rejected as well.
	 */
	int selectedOption = -1;
	/**
	 * Keys are the picked options for multiple choice, joined with "|" on submit; as map keys,
	 * each option counts once.
	 */
	Map selectedOptions = new HashMap();
	RadioButton singleRadio;
	/**
	 * Sum of all option vote counts, given to VoteOptionAdapter.
	 */
	private int voteTotal = 0;

	/**
	 * Score
	 */

	private LinearLayout scoreLayout;
	TopicScoreResultListView scoreResultList;
	ScoreResultAdapter scoreResultAdapter;
	BBSTopicScoreInfo scoreInfo;
	LinkedList scoreList;
	TextView scoreTitle;
	Button scoreButton;
	TextView scoreSummary;
	TextView scoreEndTime;
	TextView scoreCountView;

	/**
	 * Gets every touch through dispatchTouchEvent; created at the end of onCreate.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Taken from getHits: 1 voting, 2 PK, 3 score; any other value shows no panel.
	 */
	int topicType = 0;

	/**
	 * 显示投票选项及投票结果
	 */

	final void renderVotes() {
		// Parses the options anew on each call. Mode 1 shows selectable multiple-choice rows;
		// otherwise it shows result rows with totals and the voter list.
		optionList = DataParser.VotingOptionParser.parse(topicInfo.getAttachment());
		if (displayMode == 1) {
			if (loadMode == 0) {
				multiVoteAdapter = new MultiVoteOptionAdapter(this,context, optionList);
				// Each row comes from getView with no recycled view and is inserted at its own
				// index, filling optionLayout without a ListView.
				int count = multiVoteAdapter.getCount();
				for (int index = 0; index < count; ++index) {
					View view = multiVoteAdapter.getView(index, null, null);
					optionLayout.addView(view, index);
				}
			} else if ((loadMode == 1) && multiVoteAdapter != null) {
				multiVoteAdapter.notifyDataSetChanged();
			}
			// The submit area and comment box appear only in selectable mode.
			votingOkLayout.setVisibility(View.VISIBLE);
			commentEdit.setVisibility(View.VISIBLE);
		} else {
			// Totals the votes so each row can show its share; options with 3 and 1 votes give 4.
			for (int index = 0; index < optionList.size(); index++) {
				voteTotal += ((VotingOption) optionList.get(index)).getVoteCount();
			}
			if (loadMode == 0) {
				voteOptionAdapter = new VoteOptionAdapter(context, optionList, voteTotal);
				int count = voteOptionAdapter.getCount();
				for (int index = 0; index < count; ++index) {
					View view = voteOptionAdapter.getView(index, null, null);
					optionLayout.addView(view, index);
				}
			} else if (voteOptionAdapter != null) {
				voteOptionAdapter.notifyDataSetChanged();
			}
			// Voters come from getSourceName; if that is null, the summary stays hidden.
			voterList = DataParser.VoterParser.parse(topicInfo.getSourceName());
			if (voterList != null) {
				voterAdapter = new VoterAdapter(context, voterList);
				if (loadMode == 0) {
					votingResultList.bindAdapter(voterAdapter);
				} else {
					votingResultList.bindAdapter(voterAdapter);
				}
				votingSummary.setVisibility(View.VISIBLE);
				// Counts the parsed voters: 5 entries give "共有5位参与投票".
				votingSummary.setText("共有" + voterList.size() + "位参与投票");
			}
		}
	}

	final void loadTopic(int not_refreshed) {

		// 0 means a first load from the database; 1 keeps the topicInfo already held.
		if (not_refreshed == 0)
			topicInfo = new TopicDao(context).getTopic(topicId);

		// With no stored topic, rendering is skipped but the network fetch below can still start.
		if (topicInfo != null) {
			topicType = topicInfo.getHits();
			// The body HTML comes from getLastReplier.
			htmlContent = topicInfo.getLastReplier();
			// Group 1 keeps the tag up to the attribute and the attribute is dropped: <img
			// width="300" src="a.png"> becomes <img src="a.png">. The next call does the same for
			// height.
			htmlContent = htmlContent.replaceAll(
					"(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
			htmlContent = htmlContent.replaceAll(
					"(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
			// Adds a click handler to each image: <img src="a.png"> becomes <img src="a.png"
			// onClick="javascript:mWebViewImageListener.onImageClick('a.png')">. This relies on a
			// page object of that name.
			htmlContent = htmlContent
					.replaceAll(
							"(<img[^>]+src=\")(\\S+)\"",
							"$1$2\" onClick=\"javascript:mWebViewImageListener.onImageClick('$2')\"");
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// Zoom is enabled and shared setup applied before the rewritten HTML is loaded as
			// UTF-8 data with no base URL.
			WebViewSetup.setup(this,webView);

			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",
					null);
			webView.setWebViewClient(new ImageWebViewClient(this.context));
			// A non-owner who is not the author sees "查看回复"; everyone else sees the more icon.
			// onClick applies the same split.
			if (ownerFlag == 0 && userId != topicInfo.getAuthor().getUserId()) {
				rightTopText.setText("查看回复");
			} else {
				rightTopText.setText("");
				rightTopText.setBackgroundResource(R.drawable.ic_detail_more);
			}
			imageLoader.displayImage(topicInfo.getAuthor().getFaceUrl(), faceView,
					imageOptions, null);
			// Views come from getScore, replies from getSort and the title from getCreateTime.
			topicTimeView.setText(DateFormatter.format(topicInfo
					.getUpdateTime()) + " | ");
			clickCountView.setText("浏览:" + topicInfo.getScore() + " | ");
			replyCountView.setText("回复:" + topicInfo.getSort());
			topicTitleView.setText(topicInfo.getCreateTime());
			staffNameView.setText(topicInfo.getAuthor().getName());

			switch (topicType) {
			case 1:// 标识为投票
				votingLayout.setVisibility(View.VISIBLE);
				// Vote metadata is parsed from getTag; the end time and choice type fill the
				// header.
				votingInfo = DataParser.VotingInfoParser.parse(topicInfo.getTag());
				votingEndTime.setText("截止时间: "
						+ DateFormatter.format(votingInfo.getEndTime()));
				votingSelType = votingInfo.getSelType();
				// A selType other than 0 or 1 leaves the type label unchanged.
				if (votingSelType == 0)
					votingTypeView.setText("| 单选投票");
				else if (votingSelType == 1) {
					votingTypeView.setText("| 多选投票");
				}
				statusCode = votingInfo.getStatus();
				// A closed vote (status 1) shows results at once with displayMode 0; an open vote
				// starts LoadVotersTask with the forum id.
				if (statusCode == 1) {
					statusView.setVisibility(View.VISIBLE);
					displayMode = 0;
					renderVotes();
				} else {
					new LoadVotersTask(this)
							.execute(topicInfo.getForumId());
				}
				break;
			case 2:// 标识为PK
				pkLayout.setVisibility(View.VISIBLE);
				// PK replies come from getPictureB and PK settings from getPictureA.
				pkList = DataParser.PkReplyParser.parse(topicInfo
						.getPictureB());
				pkInfo = DataParser.PkInfoParser.parse(topicInfo.getPictureA());
				endTimeView.setText("截止时间: "
						+ DateFormatter.format(pkInfo.getEndTime()));
				statusCode = pkInfo.getStatus();
				if (statusCode == 1) {
					statusView.setVisibility(View.VISIBLE);
				}

				blueTitle.setText("蓝方:" + pkInfo.getBlueTitle());
				redTitle.setText("红方:" + pkInfo.getRedTitle());
				int blueVotes = pkInfo.getBlueVotes();
				int redVotes = pkInfo.getRedVotes();
				// The bars are sized by layout weight. With no votes both get weight 1 and split
				// evenly; with 3 blue and 1 red, blue takes three quarters of the spare width.
				if (blueVotes == 0 && redVotes == 0) {
					blueProgress
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					redProgress.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				} else {
					blueProgress.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, blueVotes));
					redProgress.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, redVotes));
				}
				blueCount.setText("蓝方" + blueVotes + "票");
				redCount.setText("红方" + redVotes + "票");
				new LoadVotersTask(this)
						.execute(topicInfo.getForumId());
				break;
			case 3://标识为打分
				scoreLayout.setVisibility(View.VISIBLE);
				// Score settings come from getPictureC and entries from getLink; showScoreResult
				// fills the panel text.
				scoreInfo = DataParser.ScoreParser.parseInfo(topicInfo.getPictureC());
				scoreList = DataParser.ScoreParser.parseList(topicInfo.getLink());
				new LoadVotersTask(this)
						.execute(topicInfo.getForumId());
				break;
			}
		}

		// Only a first load that has a connection starts LoadTopicTask, so loadTopic(1) never
		// triggers another fetch.
		if (not_refreshed == 0 && NetworkUtil.isConnected(context))
			new LoadTopicTask(this).execute(topicId);
	}

	/**
	 * Static and takes the activity explicitly. If pkList is null, nothing is shown. Otherwise an
	 * open PK in selectable mode shows the side buttons, and any other case shows the participant
	 * count.
	 */
	static void showPkResult(BBSTopicDetailActivity activity) {
		if (activity.pkList != null) {
			activity.pkResultAdapter = new PkResultAdapter(activity.context, activity.pkList);
			if (activity.loadMode == 0) {
				activity.pkResultList.bindAdapter(activity.pkResultAdapter);
			} else {
				activity.pkResultList.bindAdapter(activity.pkResultAdapter);
			}
			if (activity.displayMode == 1 && activity.statusCode == 0) {
				activity.supportLayout.setVisibility(View.VISIBLE);
			} else {
				activity.pkSummary.setVisibility(View.VISIBLE);
				activity.pkSummary.setText("共有" + activity.pkList.size() + "位参与PK");
			}
		}
	}

	/**
	 * Needs scoreInfo to be non-null, since it is used unguarded. It also overwrites statusCode
	 * with the score status.
	 */
	static void showScoreResult(BBSTopicDetailActivity activity) {
		activity.scoreTitle.setVisibility(View.VISIBLE);
		activity.scoreCountView.setText("" + activity.scoreInfo.getScore());
		activity.scoreEndTime.setText("截止时间: "
				+ DateFormatter.format(activity.scoreInfo.getEndTime()));
		activity.statusCode = activity.scoreInfo.getStatus();
		if (activity.statusCode == 1) {
			activity.statusView.setVisibility(View.VISIBLE);
		}
		if (activity.scoreList != null) {
			activity.scoreResultAdapter = new ScoreResultAdapter(activity.context, activity.scoreList);
			if (activity.loadMode == 0) {
				activity.scoreResultList.bindAdapter(activity.scoreResultAdapter);
			} else {
				activity.scoreResultList.bindAdapter(activity.scoreResultAdapter);
			}
			// An open score in selectable mode gets a live score button; otherwise the count is
			// shown, e.g. "共有4位参与评分".
			if (activity.displayMode == 1 && activity.statusCode == 0) {
				activity.scoreButton.setVisibility(View.VISIBLE);
				activity.scoreButton.setOnClickListener(new ScoreButtonListener(activity));
			} else {
				activity.scoreSummary.setVisibility(View.VISIBLE);
				activity.scoreSummary.setText("共有" + activity.scoreList.size() + "位参与评分");
			}
		}
	}

	/**
	 * Later renders only notify existing adapters instead of adding rows again.
	 */
	static void enterRefreshMode(BBSTopicDetailActivity activity) {
		activity.loadMode = 1;
	}

	/**
	 * Renders again from the topic in memory, with no database read or network fetch.
	 */
	static void reloadTopic(BBSTopicDetailActivity activity) {
		activity.loadTopic(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so normal dispatch still sees every event.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with RESULT_OK and extra "update" equal to 1 hides the score button and
		// starts LoadTopicTask with the forum id.
		if ((requestCode == 100) && (resultCode == RESULT_OK)) {
			Bundle extras = data.getExtras();
			if (extras.getInt("update") == 1) {
				scoreButton.setVisibility(View.GONE);
				new LoadTopicTask(this).execute(topicInfo.getForumId());
				return;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgFace:
			// Opens MyPersonInfoView with the author's user id.
			Intent intent = new Intent();
			intent.setClass(this.context, MyPersonInfoView.class);
			intent.putExtra("id", this.topicInfo.getAuthor().getUserId());
			this.context.startActivity(intent);
			break;

		case R.id.linear_btn_left:
			// Sends a synthetic back press with repeat count 0, so onKeyDown finishes the screen.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			break;

		case R.id.iv_topic_reply:
			replyText = replyEdit.getText().toString();
			// Empty text shows a toast; only non-empty text starts SubmitTopicReplyTask.
			if (replyText == null || "".equals(replyText)) {
				ToastUtil.show(context, "请输入要发表的内容...");
			} else {
				new SubmitTopicReplyTask(this).execute(topicId);
			}
			break;

		case R.id.iv_topic_share:
			Intent shareIntent = new Intent(context, BBSTopicShareActvity.class);
			// topicInfo is added to the shared launch bundle, so the bundle keeps it afterwards.
			bundle.putParcelable("topicInfo", topicInfo);
			shareIntent.putExtras(bundle);
			startActivity(shareIntent);
			break;

		case R.id.btn_bule:
			// The content is taken from pkSummary's text, and the anonymous flag is 1 or 0 from
			// the checkbox.
			replyInfo = new TopicReplyInfo();
			replyInfo.setSide(0);
			replyInfo.setContent(pkSummary.getText().toString());
			replyInfo.setForumId(topicInfo.getForumId());
			if (anonymousCheck.isChecked()) {
				replyInfo.setAnonymous(1);
			} else {
				replyInfo.setAnonymous(0);
			}
			new SubmitReplyTask(this).execute(new TopicReplyInfo[] { replyInfo });
			break;

		case R.id.btn_red:
			replyInfo = new TopicReplyInfo();
			replyInfo.setSide(1);
			replyInfo.setContent(pkSummary.getText().toString());
			replyInfo.setForumId(topicInfo.getForumId());
			if (anonymousCheck.isChecked()) {
				replyInfo.setAnonymous(1);
			} else {
				replyInfo.setAnonymous(0);
			}
			new SubmitReplyTask(this).execute(new TopicReplyInfo[] { replyInfo });
			break;

		case R.id.btn_voting:
			// This local replyInfo hides the PK replyInfo field inside this case.
			VotingReplyInfo replyInfo = new VotingReplyInfo();
			if (votingSelType == 0) {
				// A pick of -1 or 0 shows an orange warning banner and sends nothing.
				if (selectedOption == 0 || selectedOption == -1) {
					messageView.setBackgroundColor(Color.parseColor("#ffb400"));
					messageView.setText("至少选择一条投票选项");
					messageView.setTextColor(Color.parseColor("#ffffff"));
					return;
				} else {
					replyInfo.setOptions(String.valueOf(selectedOption));
				}
			} else if (votingSelType == 1) {
				// An empty set, or fewer picks than getMinSelect, is rejected the same way.
				if (selectedOptions.size() == 0) {
					messageView.setBackgroundColor(Color.parseColor("#ffb400"));
					messageView.setText("请选择投票项");
					messageView.setTextColor(Color.parseColor("#ffffff"));
					return;
				}

				if (selectedOptions.size() < votingInfo.getMinSelect()) {
					messageView.setBackgroundColor(Color.parseColor("#ffb400"));
					messageView.setText("最少选择" + votingInfo.getMinSelect() + "项");
					messageView.setTextColor(Color.parseColor("#ffffff"));
					return;
				}

				// Joins the keys and cuts the final "|": keys 2 and 5 give "2|5", in HashMap
				// order. The size check above keeps the buffer non-empty.
				StringBuffer buffer = new StringBuffer();
				for (Iterator iter = selectedOptions.keySet().iterator(); iter
						.hasNext();) {
					buffer.append(iter.next());
					buffer.append("|");
				}

				replyInfo.setOptions(buffer.toString().substring(0,
						buffer.toString().length() - 1));
			}

			if (votingAnonymousCheck.isChecked()) {
				replyInfo.setAnonymous(1);
			} else {
				replyInfo.setAnonymous(0);
			}

			// The comment is sent as typed, even when empty.
			replyInfo.setComment(commentEdit.getText().toString());
			new SubmitVoteTask(this).execute(replyInfo);
			break;

		case R.id.linear_btn_right:
			// The dialog is shown first so its window exists, then that window's content is
			// replaced with dialog_bbs_opt.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
		    Window window = dialog.getWindow();
		    // 设置窗口的内容页面,dialog_bbs_opt.xml文件中定义view内容
		    window.setContentView(R.layout.dialog_bbs_opt);
		    dialogBbsLayout = (LinearLayout) window.findViewById(R.id.ll_bbs);
		    dialogIcon = (ImageView) window.findViewById(R.id.iv2);
		    deleteView = (TextView) window.findViewById(R.id.tv_delete);
		    moveView = (TextView) window.findViewById(R.id.tv_move);
		    topView = (TextView) window.findViewById(R.id.tv_top);
		    lookView = (TextView) window.findViewById(R.id.tv_look);

		    // For owners, the top entry reads "置顶" or "取消置顶" from getIsLocked; fromFlag 1 also
		    // hides move and its icon.
		    if (ownerFlag == 1) {
				if (fromFlag == 1) {
					moveView.setVisibility(View.GONE);
					dialogIcon.setVisibility(View.GONE);
					if (topicInfo.getIsLocked() == 0)
						topView.setText("置顶");
					else
						topView.setText("取消置顶");
				} else {
					moveView.setVisibility(View.VISIBLE);
					dialogIcon.setVisibility(View.VISIBLE);
					if (topicInfo.getIsLocked() == 0)
						topView.setText("置顶");
					else
						topView.setText("取消置顶");
				}
			} else if (ownerFlag == 0) {
				if (fromFlag == 1) {
					moveView.setVisibility(View.GONE);
					topView.setVisibility(View.GONE);
					if (userId == topicInfo.getAuthor().getUserId()) {
						dialogBbsLayout.setVisibility(View.VISIBLE);
						topView.setVisibility(View.GONE);
						moveView.setVisibility(View.VISIBLE);
					} else {
						dialog.cancel();
						dialogBbsLayout.setVisibility(View.GONE);
						Intent replyListIntent = new Intent(context,BBSTopicReplyListActivity.class);
						bundle.putParcelable("topicInfo", topicInfo);
						replyListIntent.putExtras(bundle);
						startActivity(replyListIntent);
					}
				} else {
					if (userId == topicInfo.getAuthor().getUserId()) {
						dialogBbsLayout.setVisibility(View.VISIBLE);
						topView.setVisibility(View.GONE);
						moveView.setVisibility(View.VISIBLE);
					} else {
						dialog.cancel();
						dialogBbsLayout.setVisibility(View.GONE);
						Intent replyListIntent = new Intent(context,BBSTopicReplyListActivity.class);
						bundle.putParcelable("topicInfo", topicInfo);
						replyListIntent.putExtras(bundle);
						startActivity(replyListIntent);
					}
				}
			}
			// Each listener receives the dialog so it can close it; they are attached even after a
			// cancel.
			deleteView.setOnClickListener(new DeleteListener(this, dialog));
			moveView.setOnClickListener(new MoveListener(this,dialog));
			topView.setOnClickListener(new TopListener(this,dialog));
			lookView.setOnClickListener(new LookListener(this,dialog));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with ExitApplication.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.bbs_topic_detail);
		context = this;
		userId = UserSession.getUserId();
		ownerFlag = UserSession.getOwnerFlag();
		// Launch extras must be present; missing ids default to 0.
		bundle = getIntent().getExtras();
		topicId = bundle.getInt("id", 0);
		forumId = bundle.getInt("forumid", 0);
		rowIndex = bundle.getInt("rowindex", 0);
		fromFlag = bundle.getInt("from");

		homeTopView = findViewById(R.id.home_top);
		footerView = findViewById(R.id.footer);

		leftButtonLayout = (LinearLayout) homeTopView
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) homeTopView
				.findViewById(R.id.linear_btn_right);
		rightTopText = (TextView) homeTopView.findViewById(R.id.top_btn_right);
		rightTopText.setText("");
		titleView = (TextView) homeTopView.findViewById(R.id.top_title);

		faceView = (ImageView) findViewById(R.id.imgFace);
		topicTitleView = (TextView) findViewById(R.id.tv_topic_title);
		staffNameView = (TextView) findViewById(R.id.tvStaffName);
		topicTimeView = (TextView) findViewById(R.id.tv_topic_time);
		clickCountView = (TextView) findViewById(R.id.tvclickcount);
		replyCountView = (TextView) findViewById(R.id.tvreplaycount);

		titleView.setText("帖子浏览");
		replyButton = (Button) findViewById(R.id.iv_topic_reply);
		shareButton = (Button) findViewById(R.id.iv_topic_share);
		replyEdit = (EditText) findViewById(R.id.et_topic_reply);

		scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
		votingLayout = (LinearLayout) findViewById(R.id.ll_voting);
		pkLayout = (LinearLayout) findViewById(R.id.ll_pk);

		pkResultList = (TopicPkResultListView) findViewById(R.id.mTopicPkResultListView);
		blueTitle = (TextView) findViewById(R.id.tv_blueTitle);
		redTitle = (TextView) findViewById(R.id.tv_redTitle);
		endTimeView = (TextView) findViewById(R.id.tv_end_time_content);
		statusView = (TextView) findViewById(R.id.tv_curStatus);
		blueProgress = (TextView) findViewById(R.id.tv_blue_progress);
		redProgress = (TextView) findViewById(R.id.tv_red_progress);
		blueCount = (TextView) findViewById(R.id.tv_blueCount);
		redCount = (TextView) findViewById(R.id.tv_redCount);
		pkSummary = (TextView) findViewById(R.id.tv_pk_summary);
		supportLayout = (LinearLayout) findViewById(R.id.linearlayout_supportok);
		blueButton = (Button) findViewById(R.id.btn_bule);
		redButton = (Button) findViewById(R.id.btn_red);
		anonymousCheck = (CheckBox) findViewById(R.id.cb_isanonymous);
		clickCountView = (TextView) findViewById(R.id.tvclickcount);
		replyCountView = (TextView) findViewById(R.id.tvreplaycount);
		redButton.setOnClickListener(this);
		blueButton.setOnClickListener(this);

		votingResultList = (TopicVotingResultListView) findViewById(R.id.mTopicVotingResultListView);
		optionLayout = (LinearLayout) findViewById(R.id.linearlayoutitem);
		votingEndTime = (TextView) findViewById(R.id.tv_voting_end_time_content);
		votingTypeView = (TextView) findViewById(R.id.tv_voting_selType);
		votingAnonymousCheck = (CheckBox) findViewById(R.id.cb_voting_isanonymous);
		messageView = (TextView) findViewById(R.id.msg);
		votingOkLayout = (LinearLayout) findViewById(R.id.linearlayout_votingok);
		votingSummary = (TextView) findViewById(R.id.tv_voting_summary);
		commentEdit = (LineEditText) findViewById(R.id.topid_comments);
		votingButton = (Button) findViewById(R.id.btn_voting);
		votingButton.setOnClickListener(this);

		scoreResultList = (TopicScoreResultListView) findViewById(R.id.mTopicScoreResultListView);
		scoreCountView = (TextView) findViewById(R.id.tv_Score_content);
		scoreEndTime = (TextView) findViewById(R.id.tv_score_end_time_content);
		statusView = (TextView) findViewById(R.id.tv_curStatus);
		scoreTitle = (TextView) findViewById(R.id.tvScore);
		scoreButton = (Button) findViewById(R.id.btn_scoreon);
		scoreSummary = (TextView) findViewById(R.id.tv_score_summary);

		leftButtonLayout.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
		faceView.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// The WebView is set up before loadTopic, which loads content into it.
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Runs after every view is bound, since it writes into them.
		loadTopic(0);
		gestureDetector = new GestureDetector(this, new GestureListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; repeated or other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}

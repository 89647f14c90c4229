/*
 * Collects and validates a new forum topic, then submits it in the background. onCreate binds the
 * views and reads launch extras that choose forum mode or group mode. It also starts a data-load
 * task and a four-thread executor. The confirm branch of onClick checks the shared form fields in
 * order and fills a fresh TopicInfo. The fields it checks depend on votingType: end time, voting
 * options, PK sides or a score range. A TopicSubmitTask then goes to the executor behind a
 * progress dialog. The forum or group pickers, the staff picker result and the voting-option rows
 * change the same fields that this check reads.
 */
package com.df.ui.bbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.db.dao.DataCounter;
import com.df.bg.db.dao.ForumDao;
import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.ForumInfo;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.view.model.TopicInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.widget.MyGridView;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class BBSTopicAddActvity extends SwipeBackActivity implements
		View.OnClickListener {
	private EditText titleInput;
	TextView topicTypeView, forumSelectView;
	EditText tabInput;
	private EditText rewardScoreInput;
	private EditText endTimeInput;
	private EditText contentInput;
	private EditText votingMustInput;
	private EditText pkRedInput, pkBlueInput;
	RelativeLayout endTimeLayout;
	LinearLayout anonymousLayout, votingLayout;
	private EditText votingItem1Input, votingItem2Input;
	private LinearLayout involvedLayout;
	private LinearLayout leftButtonLayout;
	private RelativeLayout forumSelectLayout, topicTypeLayout;
	private LinearLayout rightButtonLayout, votingItemsLayout,
			votingTypeLayout;
	LinearLayout votingMustLayout;
	private RadioGroup anonymousRadioGroup;
	private RadioButton optionalAnonymousRadio, allAnonymousRadio,
			allOpenRadio;
	private Button addItemButton, removeItemButton;
	private View homeTopView;
	private TextView rightButtonText, titleTextView, lastItemLabel;
	Bundle launchExtras;
	TextView votingTypeText, myScoreText;
	LinearLayout pkLayout, scoreLayout;
	private EditText scoreStartInput, scoreEndInput;
	LayoutInflater layoutInflater;
	private EditText lastItemInput;
	Context context;
	private ExecutorService executor;
	// 发帖所在板块的id
	int forumId, reward, userPoints;
	// 选择投票类型
	int votingType = 0, userId;
	/**
	 * When this is 1 and votingType is 1, the minimum number of choices is read from
	 * votingMustInput. The value is copied into every submitted topic, whatever its type.
	 */
	int votingMust;
	private String titleText;
	private String selectedForum;
	private String topicTypeText;
	private String contentText;
	TopicInfo topicInfo;
	// 选择员工的id
	private String staffIds;
	// 启动类型，1表示从小组进入
	int openType = 0;
	// 从小组进入时的组id
	int groupId;
	private String forumName, groupName;
	// 打分模式
	int scoreMode = 0;
	/**
	 * Number shown on the next added option row. It starts at 3 because options 1 and 2 are the
	 * fixed votingItem1Input and votingItem2Input fields.
	 */
	private int itemIndex = 3;
	String extraText;
	StringBuffer contentBuilder = new StringBuffer();
	/**
	 * Reused on every submit attempt: it is cleared and then refilled from the added option rows
	 * before they are checked.
	 */
	List votingItems = new ArrayList();
	String option1 = "", option2 = "";
	String tempTextInit = "";
	String[] votingTypes = { "单选", "多选" };
	String[] topicTypes = { "普通贴", "投票贴", "pk贴", "评分贴" };
	List staffList;
	StaffAdapter staffAdapter;
	MyGridView staffGrid;
	TextView involvedMsgText;
	ImageView shareStaffIcon;
	Dialog progressDialog;
	Handler uiHandler = new UiHandler(this);

	@Override
	public void onClick(View v) {
		// One listener serves every clickable view, so each case is matched by view id.
		switch (v.getId()) {
		case R.id.linear_btn_left:
			// The left button sends a synthetic back key so that both ways out go through
			// onKeyDown and finish().
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.linear_btn_right: // 这个点击添加主题
			String tempText;
			// A new TopicInfo is built on each attempt. Every failed check shows a toast and
			// breaks out of the switch before the task is submitted, so a partly filled topic is
			// simply dropped.
			topicInfo = new TopicInfo();
			// 标题不能为空
			titleText = titleInput.getText().toString();
			if (titleText != null && !"".equals(titleText)) {
				topicInfo.setTitle(titleText);
			} else {
				ToastUtil.show(context, R.string.title_not_null);
				break;
			}
			// 发帖的版块不能为空
			selectedForum = forumSelectView.getText().toString();
			if (selectedForum != null && !"".equals(selectedForum)) {
				// 这个是帖子的类型
			} else {
				ToastUtil.show(context, "请选择帖子发表板块");
				break;
			}
			topicTypeText = topicTypeView.getText().toString();
			if (topicTypeText != null && !"".equals(topicTypeText)) {
			} else {
				ToastUtil.show(context, "请选择帖子类型");
				break;
			}
			// The reward text is trimmed before parsing. Empty text means a reward of 0. For
			// example, with userPoints 50 an input of "60" parses but is rejected, while "40" is
			// kept.
			tempText = rewardScoreInput.getText().toString().trim();
			if (tempText != null && !"".equals(tempText)) {
				try {
					reward = Integer.parseInt(tempText);
				} catch (NumberFormatException e) {
					ToastUtil.show(context, "悬赏分请输入有效的整数！");
					break;
				}
				if (reward > userPoints) {
					ToastUtil.show(context, "输入的悬赏分不能大于可以用积分！");
					break;
				}
			} else {
				reward = 0;
			}
			contentText = contentInput.getText().toString();
			if (contentText != null && !"".equals(contentText)) {
				topicInfo.setContent(contentText);
			} else {
				ToastUtil.show(context, R.string.content_not_null);
				break;
			}
			// 非普通贴
			if (votingType != 0) {
				tempText = endTimeInput.getText().toString();
				if (tempText != null && !"".equals(tempText)) {
					topicInfo.setEndTime(tempText);
				} else {
					ToastUtil.show(context, R.string.endtime_not_null);
					break;
				}
				topicInfo.setScoreMode(scoreMode);
				if (votingType == 1) {
					if (votingMust == 1) {
						tempText = votingMustInput.getText().toString();
						if (tempText != null && !"".equals(tempText)) {
							try {
								topicInfo.setVotingMustCount(Integer.parseInt(tempText));
							} catch (NumberFormatException e) {
								ToastUtil.show(context, "最少选择项数请输入有效的整数！");
								break;
							}
						} else {
							topicInfo.setVotingMustCount(0);
						}
					}
					// The builder is reset so options from an earlier failed attempt do not build
					// up.
					contentBuilder = new StringBuffer();
					option1 = votingItem1Input.getText().toString();
					if (option1 == null || "".equals(option1)) {
						ToastUtil.show(context, "选项1不能为空");
						break;
					}
					option2 = votingItem2Input.getText().toString();
					if (option2 == null || "".equals(option2)) {
						ToastUtil.show(context, "选项2不能为空");
						break;
					}
					votingItems.clear();
					// 先把集合中的子控件获取出来存放到集合中去
					for (int i = 0; i < votingItemsLayout.getChildCount(); i++) {
						String itemText = ((EditText) (votingItemsLayout.getChildAt(i))
								.findViewById(R.id.et_voting_item3)).getText()
								.toString();
						votingItems.add(itemText);
					}
					// 检查是否为有空的选项
					for (int i = 0; i < votingItems.size(); i++) {
						if (!"".equals(votingItems.get(i))
								&& votingItems.get(i) != null) {
							continue;
						} else {
							// The number is i + 3, which matches the row labels because added rows
							// start at option 3. Return leaves onClick entirely, which has the
							// same effect as the breaks used elsewhere.
							ToastUtil.show(context, "选项" + (i + 3) + "不能为空");
							return;
						}
					}
					// 选项以|拼接：选项1|选项2|选项3...
					contentBuilder.append(option1).append("|")
							.append(option2).append("|");
					if (votingItems != null && votingItems.size() > 0) {
						for (int i = 0; i < votingItems.size(); i++) {
							contentBuilder.append((String) votingItems.get(i)).append(
									"|");
						}
					}
					// Dropping the last character removes the trailing separator. For example,
					// options A, B and C build "A|B|C|", which is stored as "A|B|C".
					topicInfo.setVotingOptions(contentBuilder.substring(0,
							contentBuilder.length() - 1));
				} else if (votingType == 2) {
					tempText = pkRedInput.getText().toString();
					String redSide;
					if (tempText != null && !"".equals(tempText)) {
						redSide = tempText;
					} else {
						ToastUtil.show(context, "红方不能为空");
						break;
					}
					tempText = pkBlueInput.getText().toString();
					if (tempText != null && !"".equals(tempText)) {
						topicInfo.setBlueSide(tempText);
					} else {
						ToastUtil.show(context, "蓝方不能为空");
						break;
					}
					// The red side is stored only after the blue side has also passed its check.
					topicInfo.setRedSide(redSide);
				} else if (votingType == 3) {
					tempText = scoreStartInput.getText().toString();
					if (tempText != null && !"".equals(tempText)) {
					} else {
						ToastUtil.show(context, "最低分不能为空");
						break;
					}
					if (!InputValidator.isNumber(tempText)) {
						ToastUtil.show(context, R.string.topic_score_is_num);
						break;
					}
					String scoreEndText = scoreEndInput.getText().toString();
					if (scoreEndText != null && !"".equals(scoreEndText)) {
					} else {
						ToastUtil.show(context, "最高分不能为空");
						break;
					}
					if (!InputValidator.isNumber(scoreEndText)) {
						ToastUtil.show(context, R.string.topic_score_is_num);
						break;
					}
					Double scoreStart = null;
					Double scoreEnd = null;
					try {
						scoreStart = Double.parseDouble(tempText.trim());
						scoreEnd = Double.parseDouble(scoreEndText.trim());
					} catch (Exception e) {
					}
					// The lower bound may equal the upper bound. For example, 5 to 5 is accepted,
					// but 8 to 5 is rejected.
					if (scoreStart > scoreEnd) {
						ToastUtil.show(context, "最低分不能大于最高分");
						break;
					}
					topicInfo.setScoreStart(scoreStart.doubleValue());
					topicInfo.setScoreEnd(scoreEnd.doubleValue());
				}
			}
			// 判断是否有人员选择
			if ("".equals(staffIds) || staffIds == null) {
				involvedMsgText.setVisibility(View.VISIBLE);
				staffGrid.setVisibility(View.GONE);
			} else {
				involvedMsgText.setVisibility(View.GONE);
				staffGrid.setVisibility(View.VISIBLE);
				topicInfo.setStaffIds(staffIds.substring(0, staffIds.length() - 1));
			}
			topicInfo.setVotingMust(votingMust);
			topicInfo.setVotingType(votingType);
			topicInfo.setForumId(forumId);
			new LoadingDialog();
			// The dialog is shown before the task is queued so that the user sees progress while
			// TopicSubmitTask runs on the executor thread.
			progressDialog = LoadingDialog.create(context, "处理中...");
			progressDialog.show();
			executor.submit(new TopicSubmitTask(this));
			break;
		// 选择发帖板块或小组
		case R.id.rl_select_forum:
			// Group mode (openType 1, set from launch extras) offers groups in place of forums and
			// returns early.
			if (openType == 1) {
				showGroupPicker();
				return;
			}
			showForumPicker();
			break;
		// 设置的帖子类型
		case R.id.rl_topic_type:
			new AlertDialog.Builder(context).setTitle("请选择发帖类型:")
					.setItems(topicTypes, new TopicTypeListener(this)).show();
			break;
		// 设置投票截至时间
		case R.id.et_end_time:
			new DateTimePickerDialog(context, endTimeInput,
					R.string.select_finish_time_title).show();
			break;
		case R.id.linearlayout_involved:
			Intent intent = new Intent();
			intent.putExtra("classsn", "addtopic");
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			// Request code 101 is the one onActivityResult checks for the staff selection.
			startActivityForResult(intent, 101);
			break;
		case R.id.ll_voting_type:
			new AlertDialog.Builder(context).setTitle("请选择投票类型:")
					.setItems(votingTypes, new VotingTypeListener(this)).show();
			break;
		case R.id.button_item:
			LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.topicadd_item, null);
			lastItemInput = (EditText) itemLayout
					.findViewById(R.id.et_voting_item3);
			lastItemLabel = (TextView) itemLayout
					.findViewById(R.id.tv_voting_item3);
			// The label uses the current index and then moves it forward. The first added row is
			// labelled option 3, and the next one option 4.
			lastItemLabel.setText("选项" + itemIndex + ":");
			itemIndex++;
			votingItemsLayout.addView(itemLayout);
			break;
		case R.id.button_item1:
			// This removes the most recent row. itemIndex goes back down with it but never below
			// 3, so labels stay in step with the rows.
			votingItemsLayout.removeView(votingItemsLayout
					.getChildAt(votingItemsLayout.getChildCount() - 1));
			if (itemIndex > 3) {
				itemIndex--;
			}
			break;
		default:
			break;
		}
	}

	// 显示板块选择列表，本地没有板块数据时启动加载任务
	private void showForumPicker() {
		// The list is built only from locally stored forums for this user. When there are none,
		// ForumLoadTask is started and no dialog is shown.
		int size = DataCounter.getCount(context, "ForumInfo", "userid = " + userId);
		if (size != 0) {
			LinkedList forums = ForumDao.query(context,
					"userid = " + userId, "forumid", "desc", size, 0);
			String[] names = new String[forums.size()];
			for (int i = 0; i < forums.size(); i++) {
				names[i] = ((ForumInfo) forums
						.get(i)).getForumName();
			}
			new AlertDialog.Builder(context).setTitle("请选择发帖所在的板块:")
					.setItems(names, new ForumPickListener(this, names, forums)).show();
		} else {
			new ForumLoadTask(BBSTopicAddActvity.this)
					.execute();
		}
	}

	//显示小组选择列表
	private void showGroupPicker() {
		// Only group rows with DataIflag = 1 for this user are listed. Each group's intro text is
		// used as its display name.
		int size = DataCounter.getCount(context, "GroupInfo", "DataIflag = 1 and userid = " + userId);
		LinkedList groups = GroupInfoQuery.query(context, "DataIflag = 1 and userid = " + userId,
				"groupid", "desc", size, 0);
		String[] names = new String[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			names[i] = ((GroupInfo) groups.get(i)).getIntro();
		}
		new AlertDialog.Builder(context).setTitle("请选择发帖所在的群组:")
				.setItems(names, new GroupPickListener(this, names, groups)).show();

	}

	// 活动的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 101:
			// Only result code 20 from the staff picker is accepted. Any other result leaves the
			// previous selection in place.
			if (20 != resultCode) {
				break;
			}
			Bundle extras = data.getExtras();
			if (extras == null) {
				break;
			}
			staffIds = extras.getString("staffs");
			List idList = new ArrayList();
			if ((staffIds == null) || ("".equals(staffIds))) {
			} else {
				// The returned ids are comma separated. Each part becomes one entry in the lookup
				// list passed to StaffHelper.getStaffList.
				String[] idParts = staffIds.split(",");
				for (int i = 0; i < idParts.length; i++) {
					idList.add(idParts[i]);
				}
			}
			// A non-empty selection shows the grid with the chosen staff. An empty one hides the
			// grid and restores the default message and icon.
			if (idList.size() > 0) {
				staffList = StaffHelper.getStaffList(context, idList);
				staffGrid.setVisibility(View.VISIBLE);
				involvedMsgText.setText("选择员工为:");
				shareStaffIcon.setImageResource(R.drawable.trangle_down);
				staffAdapter = new StaffAdapter(this.context);
				staffAdapter.setStaffList(staffList);
				staffGrid.setAdapter(staffAdapter);
				staffGrid.setOnItemClickListener(new StaffItemClickListener(this));
			} else {
				staffGrid.setVisibility(View.GONE);
				involvedMsgText.setText("不选默认所有人可见");
				shareStaffIcon.setImageResource(R.drawable.arrowhead);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.topicadd);
		context = this;
		// The pool runs TopicSubmitTask and is shut down in onDestroy.
		executor = Executors.newFixedThreadPool(4);
		userId = UserSession.getUserId();
		layoutInflater = LayoutInflater.from(context);
		// --------------初始化界面的控件布局
		homeTopView = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) homeTopView
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) homeTopView
				.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) homeTopView
				.findViewById(R.id.top_btn_right);
		rightButtonText.setText("确定");
		titleTextView = (TextView) homeTopView.findViewById(R.id.top_title);

		titleInput = (EditText) findViewById(R.id.topic_et_title);
		topicTypeView = (TextView) findViewById(R.id.tv_topic_type);
		topicTypeLayout = (RelativeLayout) findViewById(R.id.rl_topic_type);
		forumSelectView = (TextView) findViewById(R.id.topic_tv_select_forum);
		forumSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_forum);
		endTimeInput = (EditText) findViewById(R.id.et_end_time);
		contentInput = (EditText) findViewById(R.id.topic_et_content);
		endTimeLayout = (RelativeLayout) findViewById(R.id.relativelayout_endtime);
		anonymousLayout = (LinearLayout) findViewById(R.id.linearlayout_anonymous_person);
		votingLayout = (LinearLayout) findViewById(R.id.linearLayout_voting);
		votingTypeLayout = (LinearLayout) findViewById(R.id.ll_voting_type);
		votingTypeText = (TextView) findViewById(R.id.voting_type);
		votingMustInput = (EditText) findViewById(R.id.voting_must);
		votingItem1Input = (EditText) findViewById(R.id.et_voting_item1);
		votingItem2Input = (EditText) findViewById(R.id.et_voting_item2);
		votingItemsLayout = (LinearLayout) findViewById(R.id.linearLayout_item);
		votingMustLayout = (LinearLayout) findViewById(R.id.linearlayout_voting_must);
		addItemButton = (Button) findViewById(R.id.button_item);
		removeItemButton = (Button) findViewById(R.id.button_item1);
		pkLayout = (LinearLayout) findViewById(R.id.linearlayout_pk);
		pkRedInput = (EditText) findViewById(R.id.et_pk_red);
		pkBlueInput = (EditText) findViewById(R.id.et_pk_blue);
		scoreLayout = (LinearLayout) findViewById(R.id.linearLayout_score);
		scoreEndInput = (EditText) findViewById(R.id.et_scoreend);
		scoreStartInput = (EditText) findViewById(R.id.et_scorestart);
		anonymousRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		optionalAnonymousRadio = (RadioButton) findViewById(R.id.rb_optional_anonymous);
		allAnonymousRadio = (RadioButton) findViewById(R.id.rb_all_anonymous);
		allOpenRadio = (RadioButton) findViewById(R.id.rb_all_open);
		optionalAnonymousRadio.setChecked(true);
		shareStaffIcon = (ImageView) findViewById(R.id.add_topic_staff_share);
		staffGrid = (MyGridView) findViewById(R.id.gridview_person);
		involvedMsgText = (TextView) findViewById(R.id.involved_msg);
		involvedLayout = (LinearLayout) findViewById(R.id.linearlayout_involved);
		// 点击事件监听的设置
		anonymousRadioGroup.setOnCheckedChangeListener(new AnonymousCheckListener(this));
		addItemButton.setOnClickListener(this);
		removeItemButton.setOnClickListener(this);
		votingTypeLayout.setOnClickListener(this);
		topicTypeLayout.setOnClickListener(this);
		forumSelectLayout.setOnClickListener(this);
		endTimeInput.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
		involvedLayout.setOnClickListener(this);
		leftButtonLayout.setOnClickListener(this);

		tabInput = (EditText) findViewById(R.id.topic_et_tab);
		// 悬赏分输入框
		rewardScoreInput = (EditText) findViewById(R.id.topic_et_score);
		myScoreText = (TextView) findViewById(R.id.myscore);
		// The load task is started before the launch extras are read. It receives this activity as
		// its only input.
		new TopicDataLoadTask(this).execute(new String[0]);
		// 看有没有初始化的启动时传递的值过来
		if (getIntent() != null) {
			launchExtras = getIntent().getExtras();
		}
		// Extras with type 1 open the screen for a group, and the group name fills both the title
		// and the picker. Otherwise forumid and forumName fill them.
		if (launchExtras != null) {
			openType = launchExtras.getInt("type", 0);
			if (openType == 1) {
				groupId = launchExtras.getInt("groupid", 0);
				groupName = launchExtras.getString("groupName");
				titleTextView.setText(groupName);
				forumSelectView.setText(groupName);
			} else {
				forumId = launchExtras.getInt("forumid");
				forumName = launchExtras.getString("forumName");
				titleTextView.setText(forumName);
				forumSelectView.setText(forumName);
			}
		}
		// The type label starts as the first entry of topicTypes, which matches the default
		// votingType of 0.
		topicTypeView.setText(topicTypes[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the activity. Repeated key events and other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown lets queued submissions finish but accepts no new ones.
		if (executor != null) {
			executor.shutdown();
		}
	}

}

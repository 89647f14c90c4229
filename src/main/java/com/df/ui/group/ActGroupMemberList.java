/*
 * Shows the members of one group, passed in as the "groupInfo" extra, in a list sorted by pinyin
 * code with a side alphabet index. loadMembers runs on a worker pool. It fetches the members from
 * the server, replaces the user's cached GroupMemberInfo rows, then reads every matching row back
 * through a join with staff data. Picking a letter in the index shows that letter in a floating
 * window overlay for 700 ms and jumps the list to the letter's first row through positionMap. The
 * overlay is attached to the window while the screen is started and detached in onStop.
 */
package com.df.ui.group;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.GroupMemberDao;
import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.db.dao.TableDao;
import com.df.bg.service.MemberService;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.view.AlphabetListView;
import com.df.ui.util.view.LetterSelectListener;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ActGroupMemberList extends BaseActivity implements LetterSelectListener {
	/**
	 * Number of cached rows matching the current filter; it is used as the query limit so that all
	 * of them are read in one call.
	 */
	static int memberCount;
	/**
	 * Latest member list parsed from the server, shared statically between instances.
	 */
	public static LinkedList memberData = null;
	/**
	 * Maps a letter to its first list position as an Integer; letters missing from it are ignored
	 * when selected.
	 */
	public static HashMap positionMap = new HashMap();
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button backButton;
	private TextView titleView;
	private ImageView imageView;
	private AlphabetListView alphabetView;
	private WindowManager windowManager;
	private HideOverlayTask hideOverlayTask;
	Context context;
	Handler handler;
	CustomListView memberListView;
	LinearLayout loadingLayout;
	ProgressDialog progressDialog;
	private static int THREAD_COUNT = 4;
	LinkedList memberList;
	ExecutorService executor;
	MemberAdapter adapter;
	TextView overlayText;
	/**
	 * groupId comes from the groupInfo extra; pageIndex and offset are sent with the server
	 * request.
	 */
	int groupId, pageIndex, offset;
	private GroupInfo groupInfo;
	int loadMode = 0;
	int loadFailed = 0;
	String errorMessage = null;
	/**
	 * 1 when an append returned no members, otherwise 0.
	 */
	public int emptyFlag = 0;
	private String searchKeyword = "";
	/**
	 * Set to 1 by buildWhereClause once a keyword is applied; nothing in this class sets it back.
	 */
	int searchActive = 0;

	/**
	 * Alias a is GroupMemberInfo and b is StaffSimpleInfo, matching the join used for the count. A
	 * non-blank keyword is matched against the staff name, with quotes doubled as in O'Neil to
	 * O''Neil.
	 */
	final String buildWhereClause() {
		String whereClause = "a.userid = " + UserSession.getUserId() + " and a.groupid = " + groupId;
		if (!searchKeyword.trim().equals("")) { // 用户查询

			searchActive = 1;
			whereClause += " and (" + "b.staffname like '%" + searchKeyword.replace("'", "''") + "%' )";
		}

		return whereClause;
	}

	// Fetches the group's members from the server, caches them and reloads the list from the database
	static void loadMembers(ActGroupMemberList list) {
		// Does work only in load mode 0; any other mode leaves memberList as it is. After any
		// fetch outcome, including no network, the list is rebuilt from the cache.
		String whereClause = list.buildWhereClause();
		if (list.loadMode == 0) {
			// A refresh always requests from the first record.
			list.offset = 0;
			int start = list.offset;
			if (!NetworkUtil.isNetworkAvailable(list)) {
				if (list.loadMode == 1) {
					list.loadFailed = 1;
				}
			} else {
				String token = UserSession.getToken();
				String result = MemberService.getInstance().getGroupMembers(token, list.groupId, list.pageIndex, start);
				if (ResponseChecker.getInstance().isSuccess(result)) {
					memberData = ListParser.parseMembers(result);
					if (memberData.size() > 0) {
						if (list.loadMode == 0) {
							// Clears this user's GroupMemberInfo rows for every group, not just
							// this one, before saving; an empty answer clears nothing.
							TableDao.getInstance().clearByUser(list.context, "GroupMemberInfo", UserSession.getUserId());
						}
						new GroupMemberDao(list.context).saveMembers(memberData, list.groupId, UserSession.getUserId());
						list.emptyFlag = 0;
					} else if (memberData.size() == 0 && list.loadMode == 1) {
						list.emptyFlag = 1;
					} else {
						list.emptyFlag = 0;
					}
				} else {
					list.errorMessage = ResponseChecker.getInstance().getErrorMessage(list.context, result);
				}
			}
			// Counting first lets the next query take exactly every matching row; for example, 37
			// matches gives a limit of 37.
			memberCount = TableDao.getInstance().count(list.context,
					"GroupMemberInfo a  left join StaffSimpleInfo b on a.staffid=b.staffid", whereClause);
			// Sorted by a.pycode ascending, the order the alphabet index jumps through.
			list.memberList = GroupInfoQuery.getInstance().queryMembers(list.context, whereClause, "a.pycode", "asc",
					memberCount);
		}
	}

	static void resetLoadMode(ActGroupMemberList list) {
		list.loadMode = 0;
	}

	private AdapterView.OnItemClickListener itemClickListener = new StaffClickListener(this);

	/**
	 * Blank letters are ignored. Any pending hide is cancelled before a new one is queued, so fast
	 * letter changes keep the overlay up until 700 ms after the last one.
	 */
	@Override
	public final void onLetterSelected(String letter) {
		if ((letter != null) && (letter.trim().length() > 0)) {
			overlayText.setText(letter);
			overlayText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 700L);
			if (positionMap.get(letter) != null) {
				int position = ((Integer) positionMap.get(letter)).intValue();
				memberListView.setSelection(position);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.staff_list);

		// The screen needs this extra; without it, getId fails on null.
		groupInfo = (GroupInfo) getIntent().getParcelableExtra("groupInfo");
		groupId = groupInfo.getId();

		topBar = findViewById(R.id.home_top);
		topBar.setVisibility(View.VISIBLE);

		leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		backButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(groupInfo.getIntro());
		imageView = (ImageView) findViewById(R.id.img);
		imageView.setVisibility(View.GONE);

		backButton.setBackgroundResource(R.drawable.btn_back);

		rightButtonLayout.setVisibility(View.GONE);
		leftButtonLayout.setOnClickListener(new StaffBackListener(this));

		// Letter positions come from MemberAdapter and are stored in the static map used by
		// onLetterSelected.
		positionMap = MemberAdapter.getLetterPositions();
		alphabetView = (AlphabetListView) findViewById(R.id.lll_v);
		alphabetView.setOnLetterSelectListener(this);

		memberListView = (CustomListView) findViewById(R.id.mListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		memberListView.setOnRefreshListener(new StaffRefreshListener(this));

		memberList = new LinkedList();
		adapter = new MemberAdapter(context, memberList);
		memberListView.setListAdapter(adapter);

		memberListView.setOnItemClickListener(itemClickListener);
		memberListView.setOnItemClickListener(new StaffItemClickListener(this));

		// The pool is created per activity, and onDestroy shuts it down.
		executor = Executors.newFixedThreadPool(THREAD_COUNT);

		hideOverlayTask = new HideOverlayTask(this);
		// Inflated without a parent because it is added straight to the window, not to the layout.
		overlayText = ((TextView) LayoutInflater.from(this.context).inflate(R.layout.staff_overlay, null));
		overlayText.setVisibility(View.INVISIBLE);

		// Not focusable and not touchable, so the letter overlay never takes input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
		// Added here and again in onRestart, and removed in onStop, so the overlay is only on
		// screen while the activity is started.
		windowManager.addView(overlayText, lp);

		handler = new StaffHandler(this);

		executor.submit(new StaffLoadRunnable(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Removing a view that is not attached throws; the exception is only logged.
			windowManager.removeViewImmediate(overlayText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(overlayText, lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown refuses new tasks but lets a running load finish.
		executor.shutdown();
	}

}

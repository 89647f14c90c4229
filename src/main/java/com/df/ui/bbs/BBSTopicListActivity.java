/*
 * Shows the topics of one forum for the signed-in user, reading pages from a local TopicDao cache
 * and refreshing that cache from ForumService. onCreate wires up the list, search box and buttons,
 * reads the forum id and topic count from the intent, and submits a TopicListLoadTask to a
 * four-thread pool. loadTopics picks its path from loadMode and calls fetchTopics, which stores
 * server results in the database rather than in the list; the list is then rebuilt or extended
 * through queryTopics. Each run leaves its results in shared fields (topics, newTopics,
 * errorMessage, offlineFlag, cursor), and onActivityResult sets loadMode to 2 before resubmitting
 * the task.
 */
package com.df.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.TopicDao;
import com.df.bg.net.ForumService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.TopicListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 帖子列表Activity
 * </p>
 */
public class BBSTopicListActivity extends SwipeBackActivity {
	Context context;
	int forumId;
	private int userId;
	int pageLimit;
	private String forumName;
	private int topicCount;
	CustomListView listView;
	LinearLayout loadingView;
	LinkedList topics;
	TopicListAdapter adapter;

	Handler handler;
	private static int poolSize = 4;
	ExecutorService executor;
	/**
	 * Selects the path taken by loadTopics; callers set it before submitting a TopicListLoadTask,
	 * as onActivityResult does with 2.
	 */
	int loadMode = 0;
	String errorMessage;
	/**
	 * Set to 1 by fetchTopics when a load-more run finds no network.
	 */
	int offlineFlag;
	/**
	 * Holds either the last parsed server page or the last cached page read, and loadTopics uses
	 * its size to decide whether to requery.
	 */
	LinkedList newTopics;
	/**
	 * startTime and cursor are the paging arguments of getTopicList; when both are empty, the
	 * newest page is requested.
	 */
	String startTime;
	String cursor;
	String keyword;
	int lastIndex;
	/**
	 * Page size sent to the server; the topic-count threshold of 20 in onCreate matches it.
	 */
	private int pageSize = 20;
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView rightText;
	private TextView titleText;
	EditText searchEdit;
	private LinearLayout footerLayout;
	Bundle extras;

	public BBSTopicListActivity() {
		topics = new LinkedList();
		executor = Executors.newFixedThreadPool(poolSize);
		loadMode = 0;
		offlineFlag = 0;
		newTopics = new LinkedList();
		startTime = "";
		cursor = "";
		keyword = "";
		topicCount = 0;
	}

	final LinkedList queryTopics(int offset) {
		// Rows are filtered by both forum and user because fetchTopics saves them with the current
		// userId.
		String whereClause = "forumid = " + forumId + (" and userid = " + userId);
		if (!keyword.trim().equals("")) {
			// quotes are doubled so the keyword stays inside the SQL literal
			String escaped = keyword.replace("'", "''");
			whereClause = whereClause + (" and (staffname like '%" + escaped) + "%' or title like '%" + escaped + "%' or content like '%" + escaped + "%')";
		}
		// The offset is the number of rows already held, so queryTopics(topics.size()) returns the
		// rows after the ones shown, with the newest arraytime first.
		return TopicDao.query(context, whereClause, "arraytime", "desc", offset);
	}

	/**
	 * Makes a blocking network request and writes the parsed topics to the database; on a failed
	 * response it only sets errorMessage and leaves newTopics as it was.
	 */
	final void fetchTopics() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			String json = ForumService.getTopicList(UserSession.getToken(), forumId, keyword, startTime, cursor,
					pageSize);
			if (ResponseChecker.isSuccess(json)) {
				newTopics = TopicListParser.parse(json);
				if (newTopics.size() > 0) {
					// Cached rows are replaced only on a refresh and only when the server returned
					// at least one topic, so an empty or failed reply keeps the old cache.
					if (loadMode == 0 || loadMode == 2) {
						new TopicDao(context).deleteTopics(forumId, userId);
					}

					TopicDao.save(context, newTopics, userId);
				}
			} else {
				errorMessage = ResponseChecker.getInstance().getErrorMessage(context, json);
			}

		} else if (loadMode == 1) {
			offlineFlag = 1;
		}

	}

	final LinkedList queryFirstPage() {
		// Offset 0 gives the newest cached page.
		return queryTopics(0);
	}

	// modes 0 and 2 reload the first page from the server; mode 1 appends the
	// next cached page and asks the server for older topics when the cache runs out
	final void loadTopics() {
		if (loadMode == 0 || loadMode == 2) {
			startTime = "";
			cursor = "";
			fetchTopics();
			// The list is rebuilt from offset 0 only when newTopics is non-empty after the fetch;
			// otherwise topics keeps its current contents.
			if (newTopics.size() > 0) {
				topics = queryTopics(0);
			}
		}
		if (loadMode == 1) {
			// Cached rows beyond those already shown are used first, without a network call.
			newTopics = queryTopics(topics.size());
			if (newTopics.size() > 0) {
				topics.addAll(newTopics);
			} else {
				// No cached rows remain past the list, so the server is asked for topics older
				// than the last one shown. The cursor is the first 19 characters of its arraytime,
				// Base64-encoded with DEFAULT flags, which end in a line break; arraytime must be at
				// least 19 characters long. With no topic shown the cursor is empty, as for the
				// first page.
				cursor = topics.isEmpty() ? "" : Base64.encodeToString(((BBSTopicInfo) topics.get(topics.size() - 1)).getArrayTime()
						.substring(0, 19).getBytes(), Base64.DEFAULT);
				// startTime is cleared so that only the cursor limits the request.
				startTime = "";
				fetchTopics();
				// Requerying at the same offset picks up whatever fetchTopics just saved; if
				// nothing was saved, the list is unchanged.
				newTopics = queryTopics(topics.size());
				if (newTopics.size() > 0) {
					topics.addAll(newTopics);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases are chosen by resultCode, not requestCode: 11 removes one row, while 12 and 13
		// both trigger a refresh in mode 2.
		switch (resultCode) {
		case 11:
			Bundle bundle = data.getExtras();
			// rowindex must be a valid position in topics, or remove throws
			// IndexOutOfBoundsException.
			int removeIndex = bundle.getInt("rowindex");
			topics.remove(removeIndex);
			adapter.notifyDataSetChanged();
			break;

		case 12:
			loadMode = 2;
			executor.submit(new TopicListLoadTask(this));
			break;

		case 13:
			loadMode = 2;
			executor.submit(new TopicListLoadTask(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.blue_head_pulltorefresh);
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		footerLayout = (LinearLayout) findViewById(R.id.linear);
		footerLayout.setVisibility(View.VISIBLE);
		rightText.setText("发帖");
		listView = (CustomListView) findViewById(R.id.mListView);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		listView.setOnRefreshListener(new TopicListRefreshListener(this));
		listView.setOnLoadListener(new TopicListLoadMoreListener(this));

		topics = new LinkedList();
		adapter = new TopicListAdapter(context, topics);
		listView.setListAdapter(adapter);

		listView.setOnItemClickListener(new TopicItemClickListener(this));

		rightButton.setOnClickListener(new PostTopicClickListener(this));

		leftButton.setOnClickListener(new TopicListBackClickListener(this));

		searchEdit = (EditText) findViewById(R.id.select_user);
		searchEdit.setHint("搜索  标题/内容");
		searchEdit.addTextChangedListener(new TopicSearchWatcher(this));

		userId = UserSession.getUserId();
		// The intent must carry extras; missing topiccount and forumid keys default to 0.
		extras = getIntent().getExtras();
		topicCount = extras.getInt("topiccount", 0);
		forumId = extras.getInt("forumid", 0);
		forumName = extras.getString("forumName");
		titleText.setText(forumName);
		// A forum with fewer than 20 topics fits in one page of pageSize, so the footer layout is
		// hidden.
		if (topicCount < 20) {
			footerLayout.setVisibility(View.GONE);
		}
		handler = new TopicListHandler(this);
		executor.submit(new TopicListLoadTask(this));
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts running loads and discards queued ones when the screen is
		// destroyed.
		executor.shutdownNow();
		super.onDestroy();
	}
}

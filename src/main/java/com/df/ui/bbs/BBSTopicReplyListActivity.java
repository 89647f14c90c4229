/*
 * Lists the replies of one topic, reading pages from a ReplyDao cache that fetchReplies refreshes
 * from ForumService. onCreate reads the topicInfo extra, takes topicId from
 * topicInfo.getForumId(), shows its sort value as the reply count, and submits a ReplyListLoadTask
 * to a four-thread pool. loadReplies follows refreshMode: "0" rereads the first page after asking
 * the server for it, while any other value appends the next cached page and fetches older replies
 * only when the cache is exhausted. Paging state (pageOffset, lastReplyId) and outcome fields
 * (newReplies, errorMessage, offlineFlag) are shared between these methods.
 */
package com.df.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.db.dao.ReplyDao;
import com.df.bg.net.ForumService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ReplyListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.bg.view.model.ReplyInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 主题回复列表Activity
 * </p>
 */
public class BBSTopicReplyListActivity extends SwipeBackActivity {
	Context context;
	private BBSTopicInfo topicInfo;
	int topicId;
	private int pageSize;
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleText;
	EditText searchEdit;
	private LinearLayout footerLayout;
	CustomListView listView;
	LinearLayout loadingView;
	LinkedList replies;
	ExecutorService executor;
	private static int threadPoolSize = 4;
	private TextView replyCountText;
	private RelativeLayout replyBar;
	ReplyListAdapter adapter;

	/**
	 * "0" means refresh; fetchReplies flags offline only for "1", while loadReplies treats every
	 * value other than "0" as load more.
	 */
	String refreshMode = "0";
	int offlineFlag = 0;
	LinkedList newReplies = new LinkedList();
	/**
	 * pageOffset and lastReplyId are sent to getReplyList; both set to 0 request the newest page.
	 */
	int pageOffset = 0;
	int lastReplyId = 0;
	String keyword = "";
	Bundle extras;
	
	Handler handler;
	String errorMessage;

	public BBSTopicReplyListActivity() {
		pageSize = 20;
	}

	final void fetchReplies() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The request uses topicInfo.getForumId(), which onCreate also stored as topicId, so
			// fetched rows are saved under the same id they are queried by.
			String json = ForumService.getReplyList(UserSession.getToken(), topicInfo.getForumId(), pageOffset,
					lastReplyId, pageSize);
			if (ResponseChecker.isSuccess(json)) {
				newReplies = ReplyListParser.parse(json);
				// The parser result may be null; cached replies are replaced only on a refresh
				// that returned at least one reply.
				if (newReplies != null && newReplies.size() > 0) {
					if ("0".equals(refreshMode)) {
						new ReplyDao(context).deleteReplies(topicId);
					}
					new ReplyDao(context).saveReplies(newReplies,
							topicId);
				}
			} else {
				
				errorMessage = ResponseChecker.getInstance().getErrorMessage(context, json);
			}
		} else if ("1".equals(refreshMode)) {
			offlineFlag = 1;
		}
	
	}

	// "0" reloads the first page from the server; otherwise the next cached
	// page is appended and older replies are fetched when the cache runs out
	final void loadReplies() {
		int index = 0;
		if ("0".equals(refreshMode)) {
			// When the keyword is not blank, it adds a LIKE match on staff name, post time,
			// content or status.
			String whereClause = "a.topicid = " + topicId;
			if (!keyword.trim().equals("")) {
				// quotes are doubled so the keyword stays inside the SQL literal
				String escaped = keyword.replace("'", "''");
				whereClause = whereClause + " and (staffname like '%" + escaped + "%' or posttime like '%" + escaped
						+ "%'  or content like '%" + escaped + "%' or status like '%" + escaped + "%')";
			}
			// The cache is read, the server is asked for the first page, and the cache is read
			// again so that rows saved by fetchReplies appear in the list.
			replies = ReplyDao.query(context, whereClause, "replyid", "desc", 0);
			pageOffset = 0;
			lastReplyId = 0;
			fetchReplies();
			replies = ReplyDao.query(context, whereClause, "replyid", "desc", 0);
		} else {
			String whereClause = "a.topicid = " + topicId;
			if (!keyword.trim().equals("")) {
				String escaped = keyword.replace("'", "''");
				whereClause = whereClause + " and (staffname like '%" + escaped + "%' or posttime like '%" + escaped
						+ "%'  or content like '%" + escaped + "%' or status like '%" + escaped + "%')";
			}
			// Offset replies.size() skips the rows already shown.
			LinkedList list = ReplyDao.query(context, whereClause, "replyid", "desc", replies.size());
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					replies.add(list.get(i));
				}
			} else if (replies.size() > 0) {
				pageOffset = 0;
				// Paging continues from the last reply shown: if its id is 120, the request
				// carries lastReplyId 120 with pageOffset 0.
				lastReplyId = ((ReplyInfo) replies.get(replies.size() - 1)).getReplyId();
				fetchReplies();
				// Rereading at the same offset appends whatever fetchReplies just saved.
				LinkedList moreList = ReplyDao.query(context, whereClause, "replyid", "desc", replies.size());
				for (; index < moreList.size(); index++) {
					replies.add(moreList.get(index));
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The s extra must hold an integer string, or parseInt throws; only 1 triggers a
			// refresh.
			int result = Integer.parseInt(data.getStringExtra("s"));
			if (result == 1) {
				refreshMode = "0";
				executor.submit(new ReplyListLoadTask(this));
				return;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.blue_head_pulltorefresh);
		context = this;
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		// The right button is hidden, though it still gets a click listener below.
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		replyBar = (RelativeLayout) findViewById(R.id.ll_reply);
		replyBar.setVisibility(View.VISIBLE);
		replyCountText = (TextView) findViewById(R.id.tvreplaycount);
		rightButton.setOnClickListener(new ReplyListRightClickListener(this));
		leftButton.setOnClickListener( new ReplyListBackClickListener(this));

		footerLayout = (LinearLayout) findViewById(R.id.linear);

		searchEdit = (EditText) findViewById(R.id.select_user);
		searchEdit.addTextChangedListener(new ReplySearchWatcher(this));

		extras = getIntent().getExtras();
		topicInfo = (BBSTopicInfo) extras.getParcelable("topicInfo");

		titleText.setText("帖子回复");
		topicId = topicInfo.getForumId();
		// getSort is shown as the reply count and also decides, below, whether the reply bar and
		// footer are shown.
		replyCountText.setText("共 " + topicInfo.getSort() + " 条回复 ");
		listView = (CustomListView) findViewById(R.id.mListView);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		listView.setOnRefreshListener(new ReplyListRefreshListener(this));
		listView.setOnLoadListener(new ReplyListLoadMoreListener(this));
		replies = new LinkedList();
		adapter = new ReplyListAdapter(context, replies);
		listView.setListAdapter(adapter);
		executor = Executors.newFixedThreadPool(threadPoolSize);
		handler = new ReplyListHandler(this);
		executor.submit(new ReplyListLoadTask(this));
		// With no replies the reply bar is hidden; with fewer than 20, one page of pageSize, the
		// footer is hidden.
		if (topicInfo.getSort() == 0) {
			replyBar.setVisibility(View.GONE);
		}
		if (topicInfo.getSort() < 20) {
			footerLayout.setVisibility(View.GONE);
		}

	}

	protected void onDestroy() {
		if (executor != null) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}

}

/*
 * Shows the join requests of one group, whose id comes from the "groupid" extra (0 if absent).
 * onCreate builds the top bar and the list, then submits the first load to a four-thread pool. The
 * static loadApplies does the fetch against the activity it is given, writing applyList or
 * errorMessage back into that activity's fields, and resetLoadState clears loadState. The pool is
 * shut down in onDestroy.
 */
package com.df.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.net.RequestService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.GroupParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupApply;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActGroupApplyList extends BaseActivity {

	private View topBar;
	private LinearLayout leftButton, rightButton;
	private Button leftTopButton, rightTopButton;
	private TextView titleView;

	private LinearLayout emptyView;
	CustomListView listView;

	Context context;

	private static int threadPoolSize = 4;

	Handler handler;
	public LinkedList applyList;
	public GroupApply groupApply;
	int groupId;
	ApplyAdapter adapter;
	LinearLayout loadingView;
	int loadState = 0;
	int refreshFlag = 0;
	String errorMessage;

	ExecutorService executor;

	// Fetches the pending join requests of the group from the server.
	static void loadApplies(ActGroupApplyList list) {
		// Offline, nothing is fetched: refreshFlag is set to 1 only when loadState is 1, and
		// otherwise the call changes no field.
		if (!NetworkUtil.isNetworkAvailable(list.context)) {
			if (list.loadState == 1) {
				list.refreshFlag = 1;
			}
		} else {
			String token = userSession.getToken();
			int groupId = list.groupId;
			// The response comes back as a return value, so the calling thread waits for the
			// request to finish.
			String response = RequestService.getInstance().getGroupApplies(token, groupId);
			if (ResponseChecker.getInstance().isSuccess(response)) {
				// An empty successful body keeps the previous applyList instead of replacing it.
				if (response != null && !"".equals(response)) {
					list.applyList = GroupParser.parseApplyList(response);
				}
			} else {
				list.errorMessage = ResponseChecker.getInstance().getErrorMessage(list.context, response);
			}
		}
	}

	static void resetLoadState(ActGroupApplyList list) {
		list.loadState = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pulltorefreshlistselecthead);

		context = this;
		groupId = getIntent().getIntExtra("groupid", 0);

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightTopButton = (Button) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		leftTopButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView.setText("审核列表");
		leftTopButton.setBackgroundResource(R.drawable.btn_back);

		leftButton.setOnClickListener(new LeftButtonListener(this));
		// Only users whose admin flag is 1 see the right-hand button.
		if (userSession.getAdminFlag() == 1) {
			rightTopButton.setVisibility(View.VISIBLE);
		} else {
			rightTopButton.setVisibility(View.GONE);
		}
		rightButton.setOnClickListener(rightClickListener);
		listView = (CustomListView) findViewById(R.id.mListView);
		listView.setSelector(android.R.color.transparent);
		loadingView = (LinearLayout) findViewById(R.id.loading);

		listView.setOnRefreshListener(new RefreshListener(this));
		emptyView = (LinearLayout) findViewById(R.id.linear);
		emptyView.setVisibility(View.GONE);
		applyList = new LinkedList();

		groupApply = new GroupApply();

		loadState = 0;
		executor = Executors.newFixedThreadPool(threadPoolSize);
		// The handler is assigned before the first task is submitted, so it is already set when
		// that task runs.
		handler = new ApplyHandler(this);
		executor.submit(new LoadApplyRunnable(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (executor != null) {
			// shutdown stops new submissions but lets a load that is already running finish.
			executor.shutdown();
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the right button.
	 */
	View.OnClickListener rightClickListener = new RightButtonListener(this);
}

/*
 * Lists bookmark categories in a pull-to-refresh list. onCreate resets the static classes and
 * selectedClass fields, shows the top-right action only for user level 1, and submits a
 * ClassListLoader to a four-thread pool. loadClasses fetches the category list from
 * BookmarkService with the user key and replaces the static classes list on success, or records an
 * error message. Child pages report back through onActivityResult, which either drops one row or
 * submits another load.
 */
package com.df.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.net.service.BookmarkService;
import com.df.bg.util.json.BookmarkJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BookmarkClassInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 书签分类管理
 * 
 */
public class ActBookmarkClass extends BaseActivity {

	/**
	 * topbar
	 */
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView titleText;
	private Button leftButton;

	/**
	 * 布局
	 */
	private LinearLayout contentLayout;
	CustomListView listView;
	LinearLayout loadingLayout;
	ClassAdapter classAdapter;

	Context context;
	Handler handler;
	ExecutorService executor;
	/**
	 * Static, so it outlives a single page instance. It is emptied in onCreate, replaced wholesale
	 * by loadClasses, and trimmed by index in onActivityResult.
	 */
	public static LinkedList classes;
	public static BookmarkClassInfo selectedClass;

	private static int threadCount = 4; // 线程池数目
	/**
	 * Starts at 0, and setRefreshMode sets 2. In loadClasses only the value 1 has an effect: it
	 * marks the page offline when there is no network.
	 */
	int loadMode = 0;
	int offlineFlag = 0;
	String errorMessage;

	String userKey = "";
	private int userLevel;// 为1时显示右上角操作按钮

	// 右上角操作
	View.OnClickListener rightClickListener = new ClassRightListener(this);

	/**
	 * Makes a blocking network call. When there is no network, or a success response is empty,
	 * classes is left as it was. errorMessage is not cleared here, so a message from an earlier
	 * failure remains after a later success.
	 */
	static void loadClasses(ActBookmarkClass activity) {
		if (!com.df.bg.util.NetworkUtil.isNetworkAvailable(activity.context)) {
			if (activity.loadMode == 1) {
				activity.offlineFlag = 1;
			}
		} else {
			String response = BookmarkService.getBookmarkClassList(activity.userKey);
			if (ResponseChecker.isSuccess(response)) {
				if (response != null && !"".equals(response)) {
					classes = BookmarkJsonParser.parseBookmarkClasses(response);
				}
			} else {
				activity.errorMessage = ResponseChecker.getInstance().getErrorMessage(
						activity.context, response);
			}
		}
	}

	static void setRefreshMode(ActBookmarkClass activity) {
		activity.loadMode = 2;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		// Code 11 expects data with a rowindex extra and removes that row. Codes 12 and 13 reload
		// the whole list.
		switch (resultCode) // resultCode为回传的标记
		{
			case 11:
				Bundle b = date.getExtras();
				int rowIndex = b.getInt("rowindex");
				classes.remove(rowIndex);
				classAdapter.notifyDataSetChanged();
				break;
			case 12:
				executor.submit(new ClassListLoader(this));
				break;
			case 13:
				executor.submit(new ClassListLoader(this));
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pulltorefreshlistselecthead);

		context = this;
		userLevel = BaseActivity.UserSession.getUserLevel();

		topBar = this.findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);

		titleText.setText("书签分类");
		leftButton.setBackgroundResource(R.drawable.btn_back);
		leftButtonLayout.setOnClickListener(new ClassBackListener(this));
		// Only level 1 sees the top-right action. The listener is attached below in either case.
		if (userLevel == 1) {
			rightButtonLayout.setVisibility(View.VISIBLE);
		} else {
			rightButtonLayout.setVisibility(View.GONE);
		}
		rightButtonLayout.setOnClickListener(rightClickListener);

		listView = (CustomListView) this.findViewById(R.id.mListView);
		listView.setSelector(android.R.color.transparent);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading);

		listView.setOnLoadListener(new ClassScrollListener(this));
		contentLayout = (LinearLayout) this.findViewById(R.id.linear);
		contentLayout.setVisibility(View.GONE);

		userKey = BaseActivity.UserSession.getUserKey();
		// Resets the static fields so a new page does not show categories left over from an
		// earlier instance.
		classes = new LinkedList();
		selectedClass = new BookmarkClassInfo();

		loadMode = 0;
		executor = Executors.newFixedThreadPool(threadCount);
		handler = new ClassHandler(this);
		executor.submit(new ClassListLoader(this));
	}

	@Override
	protected void onDestroy() {
		// Guards against shutting down a pool that was never created.
		if (executor != null) {
			executor.shutdown();
		}
		super.onDestroy();
	}
}

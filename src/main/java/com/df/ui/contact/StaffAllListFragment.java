/*
 * Shows the current user's staff list with a searchable, pull-to-load list, an alphabet index bar
 * and a floating letter overlay. onResume reads the user id, replaces the thread pool and submits
 * a LoadTask. loadStaff does the data work: when refreshFlag is 0 and the network is up, it
 * fetches the server list and stores it locally, then counts and queries the local
 * StaffInfo/StaffSimpleInfo join using buildSearchClause. The overlay TextView lives in its own
 * window; it is added in onCreateView, removed in onPause and onStop, and re-added in onResume
 * when detached. Package classes read and write the shared fields such as searchKeyword,
 * staffList, loadError and networkError.
 */
package com.df.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.data.db.TableHelper;
import com.df.bg.net.request.StaffRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.json.StaffJsonParser;
import com.df.bg.util.result.ResultChecker;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.view.AlphabetListView;
import com.df.ui.util.view.LetterSelectListener;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全部员工列表
 */
public class StaffAllListFragment extends Fragment implements LetterSelectListener {

	/**
	 * Size of the fixed pool built in onCreateView and rebuilt on every onResume.
	 */
	private static int threadPoolSize = 4;

	CustomListView listView;
	StaffListAdapter adapter;
	/**
	 * Starts as an empty list handed to the adapter in onCreateView; loadStaff later replaces the
	 * reference with the local query result.
	 */
	LinkedList staffList;

	/**
	 * Number of rows matching the current WHERE clause in the joined tables, set by loadStaff.
	 */
	int staffCount;

	TextView overlayText;
	TextView allStaffText;

	Context context;
	EditText searchEdit;
	String searchKeyword = "";
	LinearLayout loadingLayout;
	ExecutorService executor;
	/**
	 * loadStaff syncs and queries only while this is 0; onResume resets it to 0 only when the
	 * network is available, and resetRefreshFlag resets it unconditionally.
	 */
	int refreshFlag = 0;
	/**
	 * Set to 1 by loadStaff when no network is available; the server step is then skipped but the
	 * local query still runs.
	 */
	int networkError = 0;
	/**
	 * Filled from the logged-in user in onResume and used both in the WHERE clause and when
	 * clearing and saving rows; it is 0 until the first resume.
	 */
	int userId = 0;
	LinkedList remoteList = new LinkedList();
	Handler handler;
	String loadError;
	private WindowManager windowManager;

	int queryMode = 0;
	int queryFlag = 0;
	int queryLimit = 0;

	int queryType;

	int listType = 1;

	String queryKey = "";

	private OverlayHider overlayHider;

	/**
	 * Maps an index letter to a list position; onLetterSelected jumps only to letters present
	 * here.
	 */
	private HashMap letterPositions;

	int adapterMode = 0;

	/**
	 * The a and b aliases here are the ones the WHERE clause from buildSearchClause refers to, so
	 * the two must change together.
	 */
	public String joinSql = "StaffInfo a left join StaffSimpleInfo b on a.staffid=b.staffid";

	private AlphabetListView alphabetView;

	/**
	 * 构建查询条件
	 * 
	 * @return
	 */
	final String buildSearchClause() {
		// Example: userId 12 and keyword "li" give "a.userid = 12 and (staffname like '%li%' or
		// deptname like ... or pycode like '%li%')"; an empty or whitespace-only keyword leaves
		// only the user filter.
		String where = "a.userid = " + userId;
		if (!searchKeyword.trim().equals("")) {
			// 转义单引号，避免关键字破坏SQL语句
			String keyword = searchKeyword.replace("'", "''");
			where += " and (staffname like '%" + keyword + "%'"
					+ " or deptname like '%" + keyword + "%' "
					+ " or tel like '%" + keyword + "%'"
					+ " or qq like '%" + keyword + "%'"
					+ " or pycode like '%" + keyword + "%'" + ")";
		}
		return where;
	}

	/**
	 * 加载员工数据：有网络时先从服务器同步到本地库，再从本地库查询
	 */
	static void loadStaff(StaffAllListFragment fragment) {
		// The clause is built from the keyword and user id as they are at call time.
		String where = fragment.buildSearchClause();
		if (fragment.refreshFlag == 0) {
			if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
				fragment.networkError = 1;
			} else {
				// Blocking server request using the current user's token and the fragment's query
				// fields; the literal arguments are passed through unchanged.
				String result = StaffRequest.getStaffList(1,
						BaseActivity.currentUser.getUserToken(),
						fragment.queryMode, fragment.queryFlag,
						fragment.queryKey, fragment.queryType,
						fragment.queryLimit, "");
				if (ResultChecker.isSuccess(result)) {
					fragment.remoteList = StaffJsonParser.parseStaffList(result);
					if (fragment.remoteList != null) {
						// The clear runs only after a successful response that parsed to a
						// non-null list, so a failed request keeps the earlier local rows.
						if (fragment.refreshFlag == 0) {
							TableHelper.clear(fragment.context, "StaffInfo",
									fragment.listType, fragment.userId);
						}
						StaffInfoDao.saveStaffs(fragment.context,
								fragment.remoteList, fragment.listType,
								fragment.userId);
					}
				} else {
					// On failure only the message is stored; the local query below still runs, so
					// cached rows are shown.
					fragment.loadError = ResultChecker.getInstance()
							.getErrorMessage(fragment.context, result);
				}
			}
			// Runs with or without a successful sync, so the list falls back to local data when
			// offline.
			fragment.staffCount = TableHelper.count(fragment.context,
					fragment.joinSql, where);
			fragment.staffList = StaffInfoDao.queryStaffs(fragment.context,
					where);
		}
	}

	static void resetRefreshFlag(StaffAllListFragment fragment) {
		fragment.refreshFlag = 0;
	}

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(
			this);

	/**
	 * 处理首字母选择事件
	 */
	@Override
	public final void onLetterSelected(String letter) {
		// Null or blank letters are ignored, so the overlay does not flash empty.
		if (letter != null && letter.trim().length() > 0) {
			overlayText.setText(letter);
			overlayText.setVisibility(View.VISIBLE);
			// Cancelling first means the overlay hides 700 ms after the latest selection rather
			// than the first one.
			handler.removeCallbacks(overlayHider);
			handler.postDelayed(overlayHider, 700);
			// A letter with no stored position shows the overlay but leaves the list where it is.
			if (letterPositions.get(letter) != null) {
				int pos = (Integer) letterPositions.get(letter);

				listView.setSelection(pos);
			}
		}
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
	super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Captured before super so onCreateView and onResume have a context; the adapter later
		// casts it to Activity.
		context = getActivity();
		super.onCreate(savedInstanceState);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.staff_list, null);

		listView = (CustomListView) view.findViewById(R.id.mListView);
		allStaffText = (TextView) view.findViewById(R.id.tv_all_staff);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading);

		// 列表加载及刷新监听器注册
		listView.setOnLoadListener(new ListLoadListener(this));

		staffList = new LinkedList();

		// The adapter is given the same list instance created above.
		adapter = new StaffListAdapter((Activity) context, staffList,
				adapterMode);
		listView.bindAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		letterPositions = StaffListAdapter.getLetterPositions();

		alphabetView = (AlphabetListView) view.findViewById(R.id.lll_v);
		alphabetView.setOnLetterSelectListener(this);

		// This pool is shut down and replaced as soon as onResume runs.
		executor = Executors.newFixedThreadPool(threadPoolSize);
		overlayHider = new OverlayHider(this);
		
		searchEdit = (EditText)view.findViewById(R.id.select_user);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		overlayText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.staff_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		
		// Not focusable and not touchable, so the overlay window never takes input from the list
		// below it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
		
		return view;
	}

	

	@Override
	public void onPause() {

		try {
			// onPause and onStop both remove the overlay; the exception from removing it a second
			// time, or any other, is caught and printed.
			windowManager.removeViewImmediate(overlayText);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (NetworkUtil.isNetworkAvailable(context))
			refreshFlag = 0;

		userId = BaseActivity.currentUser.getUserId();
		
		// Re-adds only when detached, because adding a view that is already attached to a window
		// throws.
		if (overlayText.getParent() == null)
			windowManager.addView(overlayText, overlayText.getLayoutParams());
		// shutdown lets queued tasks finish but stops the old pool from taking new ones before the
		// new pool replaces it.
		if (executor != null)
			executor.shutdown();
		executor = Executors.newFixedThreadPool(threadPoolSize);
		// A new handler is created on each resume, before the load task is submitted.
		handler = new RefreshHandler(this);
		executor.submit(new LoadTask(this));
		super.onResume();
	}

	@Override
	public void onStop() {
		
		try {
			windowManager.removeViewImmediate(overlayText);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onStop();
	}
	

}

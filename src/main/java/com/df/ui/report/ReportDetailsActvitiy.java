/*
 * Shows the details of one report and lets the user act on it according to the list tab it was
 * opened from. onCreate reads the currentpos, id and rowindex extras, binds the views and calls
 * loadReport(0). That method draws any cached copy from ReportDao and, when online, starts
 * getReportDetail, which saves the server copy and redraws through loadReport(1). showReport fills
 * the views and wires the top-right button by tab, report state and creator. That button leads to
 * dialogs that open the edit or approval screens with request code 100, or run the delete or
 * cancel tasks, whose result codes 11 and 12 are passed back to the caller together with rowindex.
 */
package com.df.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.db.dao.ReportDao;
import com.df.bg.net.ReportOperationApi;
import com.df.bg.net.report.ReportApi;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ReportInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.ui.trends.AccessoryAdapter;
import com.df.ui.trends.TrendAccessoryForListView;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.MyPersonInfoView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 汇报详情
 */
public class ReportDetailsActvitiy extends SwipeBackActivity {
	/**
	 * Set to this activity in onCreate before loadReport runs; every dialog, toast, DAO call and
	 * intent below uses it.
	 */
	Context context;

	private TextView titleText;// 标题
	private LinearLayout leftBtnLayout;
	private LinearLayout rightBtnLayout;
	private TextView rightBtnText;

	private ImageView headIcon;
	private TextView reportTitleText;
	private TextView reportTimeText;
	private TextView reportTypeText;
	private TextView staffNameText;
	private TextView checkTimeText;
	private TextView checkNameText;
	private TextView checkScoreText;
	private TextView checkRemarkText;
	private RelativeLayout checkLayout;

	private WebView webView;
	private TrendAccessoryForListView accessoryListView;
	/**
	 * Filled in showReport by parsing the report's remark string; stays unset while that string is
	 * null or empty.
	 */
	private LinkedList attachmentList;

	/**
	 * The report currently on screen, loaded from ReportDao or from the server; it is handed to
	 * the approval screen and its level is changed by CancelReportTask.
	 */
	ReportInfo reportInfo;

	private View topBar;

	/**
	 * Taken from the "id" extra and used for every DAO and network call; a missing extra leaves it
	 * 0.
	 */
	int reportId = 0;
	/**
	 * Only echoed back in the result bundles under "rowindex", so the caller can find the row it
	 * opened.
	 */
	int rowIndex = 0;

	/**
	 * Copied from report.getLevel(); the branches treat 1 as reviewed, 0 as open and 2 as
	 * removable, and -1 means nothing has been shown yet.
	 */
	private int reportState = -1;

	/**
	 * Tab index from the "currentpos" extra; only 0, 1 and 2 set up button actions or a result
	 * target class.
	 */
	int currentPos = 0;

	/**
	 * creatorId is the report author's user id; currentUserId is read from report.getAmount(), and
	 * comparing the two picks which dialog the button opens.
	 */
	int creatorId = 0;
	int currentUserId = 0;

	/**
	 * score and remark mirror getScore() and getAttachment(); a score of exactly 0 or an empty
	 * remark shows a placeholder text instead.
	 */
	private double score = 0;
	private String remark = "";

	private DisplayImageOptions displayOptions = ImageOptions.defaultOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 获取汇报详情
	private class getReportDetail extends AsyncTask {
		private getReportDetail() {
		}

		/**
		 * Runs off the UI thread with the session token and reportId and returns the raw response
		 * string for onPostExecute.
		 */
		protected Object doInBackground(Object... params) {
			String res = ReportApi.getInstance().fetchReportDetail(loginSession.getToken(), reportId);
			return res;
		}

		/**
		 * On success with at least one parsed report it takes the first one, saves it under types
		 * 1, 2 and 3, and redraws through loadReport(1), which neither reloads nor fetches again,
		 * so the load cannot loop. On success with an empty list the report is gone: it is removed
		 * from the DAO, result 11 with rowindex is set and the screen closes. On failure the
		 * cached report, if any, is redrawn.
		 */
		protected void onPostExecute(Object result) {
			String res = (String) result;
			super.onPostExecute(res);
			if (ResponseChecker.getInstance().isSuccess(res)) {
				LinkedList<ReportInfo> reportList = ReportParser
						.parseReports(res);
				if (reportList != null && reportList.size() > 0) {
					reportInfo = reportList.get(0);

					ReportDao.getInstance().saveReport(context, reportInfo,
							loginSession.getUserId(), 1);
					ReportDao.getInstance().saveReport(context, reportInfo,
							loginSession.getUserId(), 2);
					ReportDao.getInstance().saveReport(context, reportInfo,
							loginSession.getUserId(), 3);

					loadReport(1);
				} else {
					ToastUtil.show(context, "该记录不存在");
					ReportDao.getInstance().removeReport(context,
							reportId, loginSession.getUserId());
					Intent intent = new Intent();
					if (currentPos == 0) {
						intent.setClass(context, MyReportListFragment.class);
					} else if (currentPos == 1) {
						intent.setClass(context, ReportChkListFragment.class);
					} else if (currentPos == 2) {
						intent.setClass(context, ReportSchListFragment.class);
					}
					Bundle bundle = new Bundle();
					bundle.putInt("rowindex", rowIndex);
					intent.putExtras(bundle);
					setResult(11, intent);
					finish();
				}
			} else if (reportInfo != null) {
				showReport(reportInfo);
			}
		}
	}

	/**
	 * With type 0 it reads the cached copy first and shows it at once, then fetches only when the
	 * network is up; any other type just redraws reportInfo. For example, when offline with
	 * nothing cached, nothing is drawn and no request is sent.
	 */
	private void loadReport(int type) {
		if (type == 0) {
			reportInfo = ReportDao.getInstance().getReport(context,
					reportId);
		}
		if (reportInfo != null) {
			showReport(reportInfo);
		}
		if (type == 0 && NetworkUtil.isNetworkAvailable(context)) {
			new getReportDetail().execute(new Integer[0]);
		}
	}

	/**
	 * Copies the state fields first, because the button listeners below read creatorId,
	 * currentUserId and reportState when clicked, not when they are created.
	 */
	private void showReport(final ReportInfo report) {
		score = report.getScore();
		remark = report.getAttachment();
		reportState = report.getLevel();
		creatorId = report.getUser().getUserId();
		currentUserId = report.getAmount();

		// The body is passed to the web view as HTML with no base URL.
		webView.loadDataWithBaseURL(null, report.getCreateTime(),
				"text/html", "utf-8", null);

		imageLoader.displayImage(report.getUser().getHeadIcon(), headIcon,
				displayOptions, null);

		staffNameText.setText("汇报人:" + report.getUser().getUserName());
		reportTimeText.setText("递交时间:" + report.getUpdateTime());
		reportTypeText.setText("分  类:" + report.getTitle());
		reportTitleText.setText(report.getContent());

		// 如果有附件，加载附件的列表
		if (report.getRemark() != null && !"".equals(report.getRemark())) {
			// Runs only for a non-empty remark; otherwise the attachment list keeps its visibility
			// from the layout.
			attachmentList = new LinkedList();
			attachmentList = ListParser
					.parseAccessories(report.getRemark());

			// An empty parse result hides the list instead of showing an empty adapter.
			if (attachmentList.size() > 0) {
				accessoryListView.setVisibility(View.VISIBLE);

				AccessoryAdapter accessoryAdapter = new AccessoryAdapter(
						context, attachmentList);
				accessoryListView.setAdapter(accessoryAdapter);
				accessoryAdapter.notifyDataSetChanged();
			} else {
				accessoryListView.setVisibility(View.GONE);
			}
		}

		// For a reviewed report (state 1) this hides the action button and fills the review panel
		// whatever the tab; the tab 0 and tab 2 branches below fill the same fields again.
		if (reportState == 1) {
			rightBtnLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);

			checkNameText.setText("审核主管:" + report.getCode());
			checkTimeText.setText("审核时间:" + report.getDepartment());

			// The check is an exact comparison with zero, so 85.0 is shown as "评    分:85.0" and
			// 0.0 as the placeholder.
			if (score == 0) {
				checkScoreText.setText("评    分:暂无评分");
			} else {
				checkScoreText.setText("评    分:" + report.getScore());
			}
			if (remark == null || "".equals(remark)) {
				checkRemarkText.setText("备    注:暂无备注");
			} else {
				checkRemarkText.setText("备    注:" + report.getAttachment());
			}
		}

		// In tab 0, an open report (state 0) offers a dialog with the actions edit (1) and cancel
		// (2), and a state 2 report offers delete; other states leave the button without a
		// listener.
		if (currentPos == 0) {// 我的汇报
			if (reportState == 1) {
				rightBtnLayout.setVisibility(View.GONE);
				checkLayout.setVisibility(View.VISIBLE);

				checkNameText.setText("审核主管:" + report.getCode());
				checkTimeText.setText("审核时间:" + report.getDepartment());

				if (score == 0) {
					checkScoreText.setText("评    分:暂无评分");
				} else {
					checkScoreText.setText("评    分:" + report.getScore());
				}
				if (remark == null || "".equals(remark)) {
					checkRemarkText.setText("备    注:暂无备注");
				} else {
					checkRemarkText.setText("备    注:" + report.getAttachment());
				}
			} else if (reportState == 0) {
				// The button shows the "more" icon as its background instead of text.
				rightBtnText.setBackgroundResource(R.drawable.ic_detail_more);
				rightBtnLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								context).create();
						alertDialog.show();
						Window window = alertDialog.getWindow();
						window.setContentView(R.layout.dialog_edit_delete);

						final TextView editText = (TextView) window
								.findViewById(R.id.tv_edit);
						TextView delText = (TextView) window
								.findViewById(R.id.tv_delete);

						editText.setText("编辑");
						delText.setText("取消");

						editText.setOnClickListener(new doClick(alertDialog,
								1));

						delText.setOnClickListener(new doClick(alertDialog, 2));
					}
				});
			} else if (reportState == 2) {
				rightBtnText.setText("删除");
				rightBtnLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showConfirmDialog(0);
					}
				});
			}
		} else if (currentPos == 1) {// 待办汇报
			// In tab 1 the button is wired whatever the state: the icon and a three-action dialog
			// when creatorId equals currentUserId, otherwise the text "审核".
			if (creatorId == currentUserId) {
				rightBtnText.setBackgroundResource(R.drawable.ic_detail_more);
			} else {
				rightBtnText.setText("审核");
			}
			rightBtnLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (creatorId == currentUserId) {
						showEditApproveDialog("编辑", "取消", "审核");
					} else {
						// Started with request code 100, so this approval screen's result
						// reaches onActivityResult.
						Intent intent = new Intent(context,
								ReportApproveActivity.class);
						intent.putExtra("reportinfo", report);
						intent.putExtra("currentpos", currentPos);
						startActivityForResult(intent, 100);
					}
				}
			});

		} else if (currentPos == 2) {// 我的审结
			if (reportState == 1) {
				rightBtnLayout.setVisibility(View.GONE);
				checkLayout.setVisibility(View.VISIBLE);

				checkNameText.setText("审核主管:" + report.getCode());
				checkTimeText.setText("审核时间:" + report.getDepartment());

				if (score == 0) {
					checkScoreText.setText("评    分:暂无评分");
				} else {
					checkScoreText.setText("评    分:" + report.getScore());
				}
				if (remark == null || "".equals(remark)) {
					checkRemarkText.setText("备    注:暂无备注");
				} else {
					checkRemarkText.setText("备    注:" + report.getAttachment());
				}
			} else if (reportState == 0) {
				// In tab 2, for an open report, the click checks three cases in order: creator
				// equals currentUserId gives edit, cancel and approve; creator is the logged-in
				// user gives edit and cancel; anyone else goes straight to the approval screen.
				if (creatorId == currentUserId
						|| creatorId == loginSession
								.getUserId()) {
					rightBtnText.setBackgroundResource(R.drawable.ic_detail_more);
				} else {
					rightBtnText.setText("审核");
				}
				rightBtnLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (creatorId == currentUserId) {
							showEditApproveDialog("编辑", "取消", "审核");
						} else if (creatorId == loginSession.getUserId()) {
							showEditDialog("编辑", "取消");
						} else {
							Intent intent = new Intent(context,
									ReportApproveActivity.class);
							intent.putExtra("reportinfo", report);
							intent.putExtra("currentpos", currentPos);
							startActivityForResult(intent, 100);
						}
					}
				});
			} else if (reportState == 2) {
				// Only the logged-in creator is offered delete for a state 2 report; for everyone
				// else the button is hidden.
				if (creatorId == loginSession.getUserId()) {
					rightBtnText.setText("删除");
					rightBtnLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showConfirmDialog(0);
						}
					});
				} else {
					rightBtnLayout.setVisibility(View.GONE);
				}
			}
		}

		// Tapping the avatar opens the author's profile, found by creatorId as it stood when
		// clicked.
		headIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyPersonInfoView.class);
				intent.putExtra("id", creatorId);
				startActivity(intent);
			}
		});
	}

	// 编辑/取消 两项操作的对话框
	private void showEditDialog(String editLabel, String cancelLabel) {
		// The dialog is shown before its window content is replaced with the custom layout; the
		// two labels map to actions 1 and 2 through doClick.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_edit_delete);

		TextView editText = (TextView) window.findViewById(R.id.tv_edit);
		TextView delText = (TextView) window.findViewById(R.id.tv_delete);

		editText.setText(editLabel);
		delText.setText(cancelLabel);

		editText.setOnClickListener(new doClick(alertDialog, 1));
		delText.setOnClickListener(new doClick(alertDialog, 2));
	}

	// 编辑/取消/审核 三项操作的对话框
	private void showEditApproveDialog(String editLabel, String cancelLabel,
			String approveLabel) {
		// Like showEditDialog, but it also makes the tv_add view visible and maps it to action 3
		// (approve).
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_edit_delete);

		TextView editText = (TextView) window.findViewById(R.id.tv_edit);
		TextView delText = (TextView) window.findViewById(R.id.tv_delete);
		TextView addText = (TextView) window.findViewById(R.id.tv_add);

		editText.setText(editLabel);
		delText.setText(cancelLabel);
		addText.setVisibility(View.VISIBLE);
		addText.setText(approveLabel);

		editText.setOnClickListener(new doClick(alertDialog, 1));
		delText.setOnClickListener(new doClick(alertDialog, 2));
		addText.setOnClickListener(new doClick(alertDialog, 3));
	}

	/**
	 * Type 0 asks to delete and type 1 asks to cancel; OK closes the dialog and starts the
	 * matching task, while any other type shows no message and OK only closes the dialog.
	 */
	void showConfirmDialog(final int type) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_ok);

		final TextView contentText = (TextView) window
				.findViewById(R.id.tv_message);
		TextView cancelText = (TextView) window.findViewById(R.id.tv_cancel);
		TextView okText = (TextView) window.findViewById(R.id.tv_ok);

		if (type == 0) {// 删除
			contentText.setText("确定要删除该汇报？");
		} else if (type == 1) {// 取消
			contentText.setText("确定要取消该汇报？");
		}

		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		okText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				if (type == 0) {
					new DeleteReportTask().execute(new Void[0]);
				} else if (type == 1) {
					new CancelReportTask().execute(new Void[0]);
				}
			}
		});
	}

	/**
	 * Each instance keeps its dialog and a fixed action code, so one class serves every option
	 * row.
	 */
	private class doClick implements View.OnClickListener {
		private final AlertDialog dialog;
		private final int action;

		private doClick(AlertDialog dialog, int action) {
			this.dialog = dialog;
			this.action = action;
		}

		/**
		 * Closes the dialog first, so the next screen or confirmation dialog opens without it.
		 */
		public void onClick(View v) {
			dialog.cancel();
			doClick(action);
		}
	}

	/**
	 * Action 1 opens EditReportActivity with the id, rowindex and currentpos; action 2 chains into
	 * the cancel confirmation; action 3 opens approval with the current reportInfo. Both screens
	 * use request code 100, and unknown codes do nothing.
	 */
	final void doClick(int action) {
		Intent intent = new Intent();
		switch (action) {
		case 1:// 编辑
			intent.setClass(context, EditReportActivity.class);
			intent.putExtra("id", reportId);
			intent.putExtra("rowindex", rowIndex);
			intent.putExtra("currentpos", currentPos);
			startActivityForResult(intent, 100);
			break;
		case 2:// 取消
			showConfirmDialog(1);
			break;
		case 3:// 审核
			intent.setClass(context, ReportApproveActivity.class);
			intent.putExtra("reportinfo", reportInfo);
			intent.putExtra("currentpos", currentPos);
			startActivityForResult(intent, 100);
			break;
		}
	}

	/**
	 * Switches on the result code only, so a child returning 11 or 12 also closes this screen and
	 * passes the result up: 11 with rowindex, 12 with no data. Any other code keeps the screen
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case 11:// 删除
			Intent it = new Intent();
			if (currentPos == 0) {
				it.setClass(context, MyAffairTodoFragment.class);
			} else if (currentPos == 1) {
				it.setClass(context, MyAffairProcessFragment.class);
			} else if (currentPos == 2) {
				it.setClass(context, MyAffairDoneFragment.class);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("rowindex", rowIndex);
			it.putExtras(bundle);
			setResult(11, it);
			finish();
			break;
		case 12://   取消
			setResult(12, null);
			finish();
			break;

		default:
			break;
		}
	}

	// 删除汇报
	private class DeleteReportTask extends AsyncTask {
		/**
		 * Sends the delete request with the session token and reportId in the background.
		 */
		protected Object doInBackground(Object... params) {
			String res = ReportOperationApi
					.getInstance()
					.requestDelete(loginSession.getToken(), reportId);
			return res;
		}

		/**
		 * Only a successful response removes the local copy and closes the screen with result 11;
		 * on failure the server's error text is shown and the screen stays open.
		 */
		protected void onPostExecute(Object result) {
			String res = (String) result;
			super.onPostExecute(res);
			if (ResponseChecker.getInstance().isSuccess(res)) {
				ReportDao.getInstance().deleteReport(context, reportId,
						loginSession.getUserId());

				ToastUtil.show(context, "删除成功");
				Intent intent = new Intent();
				if (currentPos == 0) {
					intent.setClass(context, MyReportListFragment.class);
				} else if (currentPos == 1) {
					intent.setClass(context, ReportChkListFragment.class);
				} else if (currentPos == 2) {
					intent.setClass(context, ReportSchListFragment.class);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("rowindex", rowIndex);
				intent.putExtras(bundle);
				setResult(11, intent);
				finish();
			} else {
				String errStr = ResponseChecker.getInstance().getErrorMessage(
						context, res);
				ToastUtil.show(context, "操作失败 " + errStr);
			}
		}
	}

	// 取消汇报
	private class CancelReportTask extends AsyncTask {
		/**
		 * Sends the cancel request with the session token and reportId in the background.
		 */
		protected Object doInBackground(Object... params) {
			String res = ReportOperationApi
					.getInstance()
					.requestCancel(loginSession.getToken(), reportId);
			return res;
		}

		protected void onPostExecute(Object result) {
			String res = (String) result;
			super.onPostExecute(res);
			if (ResponseChecker.getInstance().isSuccess(res)) {
				// reportInfo is non-null here, because cancel is only reachable from buttons that
				// showReport wires for a drawn report. Level 2 is stored under all three types so
				// every cached copy shows the new state, and result 12 is returned with rowindex.
				reportInfo.setLevel(2);
				ReportDao.getInstance().saveReport(context, reportInfo,
						loginSession.getUserId(), 1);
				ReportDao.getInstance().saveReport(context, reportInfo,
						loginSession.getUserId(), 2);
				ReportDao.getInstance().saveReport(context, reportInfo,
						loginSession.getUserId(), 3);

				ToastUtil.show(context, "取消成功");
				Intent intent = new Intent();
				if (currentPos == 0) {
					intent.setClass(context, MyReportListFragment.class);
				} else if (currentPos == 1) {
					intent.setClass(context, ReportChkListFragment.class);
				} else if (currentPos == 2) {
					intent.setClass(context, ReportSchListFragment.class);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("rowindex", rowIndex);
				intent.putExtras(bundle);
				setResult(12, intent);
				finish();
			} else {
				String errStr = ResponseChecker.getInstance().getErrorMessage(
						context, res);
				ToastUtil.show(context, "操作失败 " + errStr);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ExitApplication before the layout is set.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.reportinfo_details);
		context = this;
		// Missing extras default to 0, so a bare intent acts as tab 0 and requests report id 0.
		currentPos = getIntent().getIntExtra("currentpos", 0);
		reportId = getIntent().getIntExtra("id", 0);
		rowIndex = getIntent().getIntExtra("rowindex", 0);

		// 顶部标题
		topBar = findViewById(R.id.home_top);
		leftBtnLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightBtnLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		rightBtnText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.details_report);// 标题
		// The right button starts blank; showReport later gives it text or an icon, or hides it.
		rightBtnText.setText("");

		headIcon = (ImageView) findViewById(R.id.headicon);
		reportTitleText = (TextView) findViewById(R.id.rep_title);
		staffNameText = (TextView) findViewById(R.id.staff_name);
		reportTimeText = (TextView) findViewById(R.id.rep_time);
		reportTypeText = (TextView) findViewById(R.id.rep_type);
		checkTimeText = (TextView) findViewById(R.id.chk_time);
		checkNameText = (TextView) findViewById(R.id.chk_name);
		checkScoreText = (TextView) findViewById(R.id.chk_score);
		checkRemarkText = (TextView) findViewById(R.id.chk_text);

		checkLayout = (RelativeLayout) findViewById(R.id.relative_chk);
		webView = (WebView) findViewById(R.id.webview);
		accessoryListView = (TrendAccessoryForListView) findViewById(R.id.accessorylist);

		// Back closes the screen without setting a result.
		leftBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Called last, because showReport writes into every view bound above.
		loadReport(0);
	}
}

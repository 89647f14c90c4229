/*
 * Edits one affair chosen by the id extra. It first fills the form from the local store, then,
 * when online, fetches the same affair from the server, saves it locally and fills the form again.
 * The status dialog sets status to 1 to 4, and status 2 shows the finish section and requires a
 * finish date. Saving copies the form into the affair and sends it with updateOrfinishTask; on
 * success it stores it locally, returns result code 12 with id, rowindex and currentpos, and
 * finishes. If the server returns no record, the screen returns result code 11 with the same
 * extras.
 */
package com.df.ui.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.data.local.LocalAffairStore;
import com.df.bg.api.AffairApi;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.AffairListParser;
import com.df.bg.view.model.AffairInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

public class EditAffairActivity extends SwipeBackActivity implements View.OnClickListener {

	Context context;
	/**
	 * All three come from the launching intent and default to 0; rowIndex and currentPos are only
	 * handed back in result intents.
	 */
	int affairId = 0, rowIndex = 0, currentPos = 0;
	/**
	 * Shared by the load, save and background tasks; null until a local or remote copy is found,
	 * and saving stops with a toast while it is null.
	 */
	AffairInfo affair;
	private EditText contentEdit, remarkEdit;
	private TextView startDateView;
	TextView statusView;

	private LinearLayout statusLayout, dateLayout;
	LinearLayout finishLayout;
	private CheckBox priorityCheck;
	private View topBar;
	private LinearLayout leftButton, rightButton;
	private TextView titleView;
	private DateTimePickerDialog datePicker;
	/**
	 * Current status from 1 to 4, used to index STATUS_NAMES at status - 1.
	 */
	int status;
	static final String[] STATUS_NAMES = new String[] { "待办", "完成", "在办", "取消" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.editaffair);
		context = this;
		this.affairId = getIntent().getIntExtra("id", 0);
		this.currentPos = getIntent().getIntExtra("currentpos", 0);
		this.rowIndex = getIntent().getIntExtra("rowindex", 0);
		
		// 顶部导航
		this.topBar = findViewById(R.id.home_top);
		this.leftButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		this.rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		this.titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.edit_affair_title);

		contentEdit = (EditText) findViewById(R.id.et_affaircontent);
		priorityCheck = (CheckBox) findViewById(R.id.cb_affair_priority);
		startDateView = (TextView) findViewById(R.id.et_affair_datestart);
		remarkEdit = (EditText) findViewById(R.id.tv_reqremark);
		statusLayout = (LinearLayout) findViewById(R.id.linearlayout2);
		finishLayout = (LinearLayout) findViewById(R.id.linearLayoutFinish);
		statusView = (TextView) findViewById(R.id.tv_affair_statuscontent);

		dateLayout = (LinearLayout) findViewById(R.id.linearLayout_date);
		
		// 添加监听器
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);

		loadAffair(0);
	}

	/**
	 * refreshType 0-local 1-remote
	 */
	final void loadAffair(int refreshType) {
		// The remote callback sets affair itself before passing 1, so only the local path reads
		// the store.
		if (refreshType == 0) {
			this.affair = LocalAffairStore.getInstance().getAffair(context, affairId);
		}

		if (this.affair != null) {
			AffairInfo myAffair = this.affair;
			contentEdit.setText(myAffair.getContent());

			// Only a priority of 0 checks the box. A value of 1 clears it.
			priorityCheck.setChecked(myAffair.getCount() == 0);

			this.status = myAffair.getStatus();
			// status must be between 1 and 4; any other value puts this index out of range.
			statusView.setText(STATUS_NAMES[status - 1]);
			if (this.status == 2){
				finishLayout.setVisibility(View.VISIBLE);
			}
			else
				finishLayout.setVisibility(View.GONE);
		}
		// Limiting the fetch to refreshType 0 keeps the remote callback, which calls
		// loadAffair(1), from starting another fetch.
		if (refreshType == 0 && NetworkUtil.isConnected(context)) {
			new getOneAffair().execute(new AffairInfo[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			// Sends the back button through onKeyDown so it acts like the hardware back key.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.linear_btn_right:
			String content = contentEdit.getText().toString();
			if (content == null || "".equals(content)) {
				Toast.makeText(context, R.string.msg_affair,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (this.affair == null) {
				ToastUtil.showText(context, "该记录不存在");
				break;
			}
			this.affair.setContent(content);
			affair.setStatus(status);
			// Only status 2 needs a date: the picked text is Base64-encoded into startTime. Other
			// statuses keep whatever startTime the affair already had.
			if (affair.getStatus() == 2) {
				String starttime = startDateView.getText().toString();
				if (starttime == null || "".equals(starttime)) {
					Toast.makeText(context, R.string.msg_datetime,
							Toast.LENGTH_SHORT).show();
					break;
				}
				starttime = Base64.encodeToString(starttime.getBytes(), Base64.DEFAULT);
				affair.setStartTime(starttime);
			}
			// Reverses the load mapping: checked stores 0 and unchecked stores 1.
			if (this.priorityCheck.isChecked()) {
				this.affair.setCount(0);
			} else {
				this.affair.setCount(1);
			}
			// The remark text is kept in the affair's endTime field.
			this.affair.setEndTime(remarkEdit.getText().toString());
			new updateOrfinishTask().execute(new AffairInfo[] { this.affair });
			break;
		case R.id.linearlayout2:
			new AlertDialog.Builder(this)
					.setTitle(R.string.select_status)
					.setItems(STATUS_NAMES,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									statusView.setText(STATUS_NAMES[which]);
									// Dialog items are zero-based while status is one-based:
									// picking the third name (which 2) sets status 3.
									status = which + 1;
									if (status == 2)
										finishLayout.setVisibility(View.VISIBLE);
									else
										finishLayout.setVisibility(View.GONE);
								}
							}).show();
			break;
		case R.id.linearLayout_date:
			datePicker = new DateTimePickerDialog(this, startDateView,R.string.finishdatetime);
			datePicker.show();
			break;
		}
	}

	@Override
	protected void onPause() {
		// Closes an open picker when the activity leaves the foreground and drops the reference,
		// so the next date tap builds a new one.
		if (datePicker != null && datePicker.isShowing()) {
			datePicker.dismiss();
			datePicker = null;
		}
		super.onPause();
	}

	private class getOneAffair extends AsyncTask {
		protected Object doInBackground(Object... params) {

			return AffairApi.getAffair(UserSession.getSessionKey(), affairId);
		}

		protected void onPostExecute(Object result) {

			String responseObj = (String) result;
			// A response that is not a success is ignored, and the locally loaded values stay on
			// screen.
			if (ResponseChecker.getInstance().isSuccess(responseObj)) {
				LinkedList resultList = AffairListParser.parse(responseObj);
				if (resultList != null && resultList.size() > 0) {
					affair = (AffairInfo) resultList.get(0);
					LocalAffairStore.getInstance().saveAffair(context,
									affair, UserSession.getUserId());
					loadAffair(1);
				}
				else {
					// An empty parse result means the server has no such record, so the screen
					// returns result code 11 with the id and positions and closes.
					ToastUtil.showText(context,"该记录不存在");
					Intent i = new Intent(context,MyAffairDetailsActvitiy.class);
					i.putExtra("id", affairId);
					i.putExtra("rowindex", rowIndex);
					i.putExtra("currentpos", currentPos);
					setResult(11, i);
					finish();
				}

			}

		}
	}

	private class updateOrfinishTask extends AsyncTask {
		private Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			new LoadingDialog();
			// Shown until onPostExecute dismisses it, whatever the response.
			progressDialog = LoadingDialog.create(context,"正在保存...");
			progressDialog.show();
		}

		protected Object doInBackground(Object... params) {

			String sessionKey = UserSession.getSessionKey();
			// Reads the affair's fields on the background thread; getType is sent as the id.
			int id = affair.getType();
			String affairContent = affair.getContent();
			int priority = affair.getCount();
			int affairStatus = affair.getStatus();
			String startTime = affair.getStartTime();
			String endTime = affair.getEndTime();
			return AffairApi.updateAffair(sessionKey, id, affairContent,
					priority, affairStatus, startTime, endTime);
		}

		protected void onPostExecute(Object result) {
			String responseObj = (String) result;
			if (this.progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Only a success response saves locally and closes with result code 12. On failure the
			// screen stays open with the server's message, and the form keeps its edits.
			if (ResponseChecker.getInstance().isSuccess(responseObj)) {
				LocalAffairStore.getInstance().saveAffair(context,
									affair, UserSession.getUserId());
				Intent i = new Intent(context,EditAffairActivity.class);
				i.putExtra("currentpos", currentPos);
				i.putExtra("id", affairId);
				i.putExtra("rowindex", rowIndex);
				setResult(12, i);
				finish();
				ToastUtil.showResource(context, R.string.updatesuccess);
			}
			else {
				String msg=ResponseChecker.getInstance().getErrorMessage(context, responseObj);
        		ToastUtil.showText(context, msg);
			}
			
		}
	}

}

/*
 * An overtime application form that validates the chosen period and day count before handing
 * submission to OvertimeSubmitTask. onCreate fills in the current date and the logged-in user's
 * head as the default checker. Clicking the date rows opens pickers bound to their text views. The
 * invite row starts a staff-list activity with request 101, and its result code 20 replaces the
 * checker. The confirm button reads the form back from those views, so picker and list results
 * take effect only through the text and fields they update.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.DateFormatter;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.view.DatePicker;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 加班申请类
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
public class ActChkOvertimeAdd extends BaseActivity implements OnClickListener {

	private View topBar;
	private LinearLayout leftBtn;// 左Button
	private LinearLayout rightBtn;
	private TextView rightBtnText;
	private TextView titleText;
	// One dialog field serves both the start and end rows; each click builds a new dialog bound to
	// the row that was tapped.
	private DateTimePickerDialog datePicker; 
	private DatePicker reqDatePicker; 
	private LinearLayout inviteLinear;
	TextView reqDateText;
	private TextView startDateText;
	private TextView endDateText;
	private TextView chkStaffNameText;
	private EditText daysInput;
	private EditText contentInput;// 申请内容
	Dialog dialog;
	Context context;

	String startDate;
	String endDate;
	String days;
	String reqDate;
	// dayCount holds the span returned by daysBetween, and hours holds the parsed value of the
	// days input.
	private int dayCount;
	private double hours;
	int chkStaffId;
	private String chkStaffName;
	String invitedName;
	// Static and replaced with a fresh StaffInfo on every onCreate.
	static StaffInfo sharedModel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right: // 确定
			startDate = startDateText.getText().toString();
			endDate = endDateText.getText().toString();
			days = daysInput.getText().toString();
			// reqDate takes the content text rather than the request-date view.
			reqDate  = contentInput.getText().toString();
			// getText().toString() on a view never yields null, so the empty-string test decides.
			if ( startDate == null || "".equals(startDate)) {
				Toast.makeText(context, "请选择开始加班时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if ( endDate == null || "".equals(endDate)) {
				Toast.makeText(context, "请选择结束加班时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// A negative span means the end precedes the start, and submission stops there.
			dayCount = DateFormatter.daysBetween(startDate, endDate);
			if (dayCount < 0) {
				Toast.makeText(context, "请选择合理的加班开始时间与加班结束时间！", Toast.LENGTH_LONG).show();
				return;
			}
			// An empty days field is filled with dayCount + 1; if daysBetween returns 2, the field
			// becomes 3 before validation continues.
			if ("".equals(daysInput.getText().toString())) {
				daysInput.setText(String.valueOf(dayCount + 1));
			}
			days = daysInput.getText().toString();
			// isNumeric is checked first because parseDouble throws NumberFormatException on text
			// such as "abc".
			if (!InputValidator.isNumeric(days)) {
				Toast.makeText(context, "请输入合理数据", Toast.LENGTH_SHORT).show();
				return;
			}
			hours = Double.parseDouble(days);
			// Together with the next check this keeps the value between dayCount and dayCount + 1.
			// With dayCount 2, the values 2, 2.5 and 3 pass, while 1.5 and 3.5 are rejected.
			if (hours > dayCount + 1 ) {
				Toast.makeText(context, "加班时间与加班天数不符！", Toast.LENGTH_LONG).show();
				return;
			}
			if (hours < dayCount ) {
				Toast.makeText(context, "加班时间与加班天数不符！", Toast.LENGTH_LONG).show();
				return;
			}
			// Submission is blocked only when the id is 0 and the name is exactly empty; a
			// non-empty name with id 0 still passes.
			if ((chkStaffId == 0 && "".equals(chkStaffName))) {
				Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show();
				return;
			}

			new OvertimeSubmitTask(this).execute();
			break;
		case R.id.tv_ot_reqdate:
			// The picker is given reqDateText as its target, so its result reaches the form only
			// through that view.
			reqDatePicker = new DatePicker(context, reqDateText, R.string.select_start_time_title);
			reqDatePicker.show();
			break;
		case R.id.tv_ot_datestart:
			datePicker = new DateTimePickerDialog(context, startDateText, R.string.select_start_time_title);
			datePicker.show();
			break;
		case R.id.tv_ot_dateend:
			datePicker = new DateTimePickerDialog(context, endDateText, R.string.select_start_time_title);
			datePicker.show();
			break;
		case R.id.linear_ot_invite:
			Intent intent = new Intent();
			// Passes this screen's class name under "classSn" to the staff-list activity.
			intent.putExtra("classSn", "ActChkOvertimeAdd"); 
			intent.setClass(ActChkOvertimeAdd.this, HeadAdrBookListActivity.class);
			// Request code 101 must match the case in onActivityResult, or the selected checker is
			// ignored.
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// Only result code 20 is accepted; a missing "toid" leaves the checker id at 0.
			if (resultCode == 20) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					chkStaffName = bundle.getString("tosName");
					chkStaffNameText.setText(chkStaffName);
					chkStaffId = bundle.getInt("toid", 0);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Add activity for exiting the application at once.
		ExitApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_overtime_add);

		// Stored for the Toasts and pickers, which need a Context from outside this method.
		context = this;
		sharedModel = new StaffInfo();

		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightBtnText = (TextView) topBar.findViewById(R.id.top_btn_right);
		rightBtnText.setTextSize(18);
		rightBtnText.setText("确定");
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("加班申请");

		reqDateText = (TextView) findViewById(R.id.tv_ot_reqdate);
		startDateText = (TextView) findViewById(R.id.tv_ot_datestart);
		endDateText = (TextView) findViewById(R.id.tv_ot_dateend);
		chkStaffNameText = (TextView) findViewById(R.id.tv_ot_chkstaffname);
		daysInput = (EditText) findViewById(R.id.et_ot_days);
		contentInput = (EditText) findViewById(R.id.et_leave_content);
		inviteLinear = (LinearLayout) findViewById(R.id.linear_ot_invite);

		// 当前时间
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		reqDateText.setText(date);
		// 默认审核人
		chkStaffId = BaseActivity.loginUser.getHeadId();
		chkStaffName = BaseActivity.loginUser.getHeadName();
		chkStaffNameText.setText(chkStaffName);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		reqDateText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		inviteLinear.setOnClickListener(this);
	}

}

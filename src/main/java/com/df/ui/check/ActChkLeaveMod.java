/*
 * Edits a pending leave request passed in as a Parcelable under "mOneLeave". onCreate binds the
 * views, fills them from the record, maps the stored type name to an internal code in
 * leaveTypeIndex and, for code 7, shows the overtime rows and starts ModLoadTask. The confirm
 * button runs onClick's checks in order: days numeric, dates ordered, annual-leave year and
 * balance, days consistent with the date span, overtime totals for code 7, then a chosen approver,
 * and only then starts SubmitLeaveTask. The approver comes back from HeadAdrBookListActivity
 * through onActivityResult into toId and toName.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.DateFormatter;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.LeavesInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.DatePicker;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 修改请假
 * 编辑待审核的请假条
 */

@SuppressLint({ "NewApi", "SimpleDateFormat", "HandlerLeak" })
public class ActChkLeaveMod extends BaseActivity implements View.OnClickListener {

	// Labels offered in the type dialog, in display order; their positions are not the codes
	// onCreate stores in leaveTypeIndex, as 年休假 sits at position 4 but gets code 3.
	final static String[] leaveTypes = { "病假", "事假", "出差", "外出办公", "年休假", "婚假", "产假", "陪产假", "丧假", "调休", "其他" };

	static SimpleDateFormat yearFormat;

	static String currentYearText;

	// Computed once at class load: the chained assignment also sets yearFormat and
	// currentYearText, and the year options built from them stay fixed for the life of the process
	// even if the calendar year changes.
	static int currentYear = Integer
			.parseInt(currentYearText = (yearFormat = new SimpleDateFormat("yyyy")).format(new Date()));

	// 可选年份：去年、今年、明年
	static final String[] yearOptions = { String.valueOf(currentYear - 1), currentYearText,
			String.valueOf(currentYear + 1) };
	
	static StaffInfo currentStaff;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 102, the approver picker, is handled, and only with result 20; a missing
		// "toid" gives 0, which later blocks submission.
		switch (requestCode) {
		case 102:
			if (resultCode == 20) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					toName = bundle.getString("tosName");
					toNameText.setText(toName);
					toId = bundle.getInt("toid", 0);
				}
			}
			break;
		}
	}

	private View topBar;

	private LinearLayout titleLeftLayout;

	private LinearLayout titleRightLayout;

	private TextView rightBtnText;

	private TextView titleText;

	private DateTimePickerDialog startPicker; // 请假开始/结束时间选择

	private DatePicker datePicker;

	TextView reqDateText; // 请假申请日期

	TextView leaveTypeText; // 请假类型

	TextView yearDayText; // 剩余年假天数

	private EditText daysEdit; // 请假天数

	private TextView startDateText2; // 请假开始时间

	private TextView endDateText2; // 请假结束时间

	private EditText remarkEdit; // 请假原因

	TextView toNameText; // 上司姓名

	TextView yearText; // 年休假年份

	private LinearLayout chkStaffLayout; // 选择报告对象

	private LinearLayout leaveTypeLayout; // 请假类型

	LinearLayout overtimeLayout; // 加班信息组

	LinearLayout yearLayout; // 年休假年份

	LinearLayout loadingLayout;

	Context context;

	private LinearLayout footerLayout;

	TextView footerMsgText;

	ChkLeftOtModForListView overtimeListView;

	public static LinkedList selectedItems;

	ModLoadTask loadTask;

	StaffSelectTask staffTask;

	ModItemAdapter itemAdapter;

	Double dayCount;

	Handler handler;

	LeavesInfo leave; // 请假信息

	// Internal type code, not a position in leaveTypes; onCreate sets it from the stored name, and
	// it stays 0 for names it does not list.
	int leaveTypeIndex = 0;

	String daysText; // 请假天数

	String startDateText; // 请假开始时间

	String endDateText; // 请假结束时间

	String leaveRemark = ""; // 请假原因

	// Kept between clicks: when either date is empty it is not recomputed, but the empty-date
	// checks further down stop submission in that case anyway.
	int dayDiff;

	String message;

	String extraInfo = "";

	Dialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left: {
			finish();
		}
			break;
		case R.id.linear_btn_right:
			// All four inputs are re-read on every confirm, so edits made since the last attempt
			// count.
			daysText = daysEdit.getText().toString();
			startDateText = startDateText2.getText().toString();
			endDateText = endDateText2.getText().toString();
			leaveRemark = remarkEdit.getText().toString();

			// The empty check comes first so parseDouble below never sees an empty string; the
			// numeric test itself is left to InputValidator.
			if (daysText == null || "".equals(daysText)) {
				Toast.makeText(context, "请输入天数", Toast.LENGTH_SHORT).show();
				break;
			} else if (!InputValidator.isNumeric(daysText)) {
				// 判断是否为数字
				Toast.makeText(context, "天数必须为数字类型", Toast.LENGTH_SHORT).show();
				break;
			} else {
				requestedDays = Double.parseDouble(daysText); // 请假天数
			}

			if ("".equals(startDateText) || "".equals(endDateText)) {
				// 不作处理
			} else {
				// dayDiff from DateFormatter.daysBetween must not be negative; it also feeds the
				// days-versus-span check further down.
				dayDiff = DateFormatter.daysBetween(startDateText, endDateText);

				if (dayDiff < 0) {
					Toast.makeText(context, "请选择合理的请假开始时间与请假结束时间！", Toast.LENGTH_LONG).show();
					break;
				}
			}

			Map.Entry entry;
			boolean overdrawn = false;
			// Walks the overtime entries, skipping blank values: each key is an Integer row index
			// into entryNames (days left in that period) and entryIds (its id), and each value is
			// the days typed for that row, as a string.
			Iterator iterator = entryMap.entrySet().iterator();
			// Total and detail string are reset here so a repeated confirm does not add onto the
			// previous attempt.
			totalOvertime = 0; // 初始化
			leaveDetailsBuffer = "";
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				if (!"".equals(entry.getValue())) {

					entryValue = Double.parseDouble((String) entry.getValue()); // 调休使用天数

					leaveDays = Double.parseDouble((String) entryNames.get((Integer) entry.getKey())); // 该时段剩余调休天数

					if (entryValue > leaveDays) {
						overdrawn = true;
					}

					String oprleaveDetail = (String) entryIds.get((Integer) entry.getKey());

					totalOvertime = totalOvertime + entryValue;

					// Prepending reverses the walk order: visiting id A with 1.0 and then id B
					// with 0.5 gives "B,0.5;A,1.0;", and a HashMap gives no fixed walk order.
					leaveDetailsBuffer = oprleaveDetail + "," + entryValue + ";" + leaveDetailsBuffer;
				}

			}

			if ("".equals(daysText)) {
				Toast.makeText(context, "请输入请假天数！", Toast.LENGTH_LONG).show();
				break;
			} else if (leaveTypeIndex == 3) {

				// Annual leave, code 3, needs a chosen year and a remaining-days text that is
				// neither empty nor "0".
				yearValue = yearText.getText().toString();

				if ("".equals(yearValue) || yearValue == null) {
					Toast.makeText(context, "请先选择调休的年份！", Toast.LENGTH_LONG).show();
					break;
				}

				String lastDays = yearDayText.getText().toString();

				if ("".equals(lastDays) || "0".equals(lastDays)) {
					Toast.makeText(context, "该年没有年休假！", Toast.LENGTH_LONG).show();
					break;
				}
			}

			if ("".equals(startDateText)) {
				Toast.makeText(context, "请选择请假开始时间！", Toast.LENGTH_LONG).show();
				break;
			} else if ("".equals(endDateText)) {
				Toast.makeText(context, "请选择请假结束时间！", Toast.LENGTH_LONG).show();
				break;
			} else if (requestedDays > (dayDiff + 1)) {
				Toast.makeText(context, "请假时间与请假天数不符！", Toast.LENGTH_LONG).show();
				break;
			} else if (requestedDays < dayDiff) {
				Toast.makeText(context, "请假时间与请假天数不符！", Toast.LENGTH_LONG).show();
				break;
			}

			// For code 7 the typed rows must total exactly the requested days, compared as
			// doubles: rows of 1.0 and 0.5 match 1.5, and a total of 0 is rejected before that
			// comparison.
			if (leaveTypeIndex == 7) // 调休
			{
				if (totalOvertime == 0) {
					Toast.makeText(context, "请输入可用调休天数！", Toast.LENGTH_LONG).show();
					break;
				}

				if (requestedDays != totalOvertime) {
					Toast.makeText(context, "请输入合理的加班天数！", Toast.LENGTH_LONG).show();
					break;
				}

				// overdrawn is set when any non-blank row read by the loop uses more days than its
				// period has left.
				if (overdrawn) {
					Toast.makeText(context, "调休使用天数与该时段剩余天数不符！", Toast.LENGTH_LONG).show();
					break;
				}

			}

			// Submission needs a non-zero approver id and a name other than the empty string;
			// toName stays null until the picker returns one, and a null name passes this test.
			if (toId != 0 && !"".equals(toName)) // 报告对象
			{
				new SubmitLeaveTask(this).execute();
			} else {
				Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_leave_reqdate:
			datePicker = new DatePicker(context, reqDateText, R.string.select_start_time_title);
			datePicker.show();
			break;
		case R.id.linear_leave_leavetype: {
			AlertDialog.Builder typeDialog = new AlertDialog.Builder(context);
			typeDialog.setTitle("请选择请假类型:");
			typeDialog.setItems(leaveTypes, new LeaveTypeListener(this));
			typeDialog.show();
		}
			break;
		case R.id.tv_leave_year:
			new AlertDialog.Builder(context).setTitle("请选择年休年份:")
					.setItems(yearOptions, new LeaveYearListener(this)).show();
			break;
		case R.id.tv_leave_datestart:
			// Each picker is given the text view to fill, and the confirm branch reads the chosen
			// times back from those views.
			startPicker = new DateTimePickerDialog(context, startDateText2, R.string.select_start_time_title);
			startPicker.show();
			break;
		case R.id.tv_leave_dateend:
			startPicker = new DateTimePickerDialog(context, endDateText2, R.string.select_start_time_title);
			startPicker.show();
			break;
		case R.id.linear_leave_chkstaffname: {
			Intent intent = new Intent();
			// Starts the staff picker with classSn "ActChkLeaveAdd"; its answer comes back to
			// onActivityResult under request code 102.
			intent.putExtra("classSn", "ActChkLeaveAdd");
			intent.setClass(context, HeadAdrBookListActivity.class);
			startActivityForResult(intent, 102);
		}
			break;
		}
	}

	// Approver id, seeded from leave.getCount() in onCreate and replaced by the picker's "toid".
	int toId; // 报告对象ID

	private String toName;

	String leaveDetailsBuffer = ""; // 调休明细

	private double totalOvertime = 0; // 调休使用总天数

	double leaveDays; // 该时段剩余调休天数

	double requestedDays; // 请假总天数

	private double entryValue = 0; // 该时段调休使用天数

	@SuppressLint("UseSparseArrays")
	Map entryMap = new HashMap(); // 调休

	// Indexed by the same Integer row keys as entryMap and entryIds; each element is a days-left
	// string parsed with Double.parseDouble in the confirm loop.
	List entryNames = new ArrayList(); // 各个时段剩余调休

	List entryIds = new ArrayList();

	String yearValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		// Must precede setContentView, as Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		setContentView(R.layout.check_leave_add);

		context = this;

		Intent intent = getIntent();

		// Expects the "mOneLeave" extra put by the detail screen; with no extras getExtras()
		// returns null and this line throws.
		leave = intent.getExtras().getParcelable("mOneLeave");

		currentStaff = new StaffInfo();

		topBar = findViewById(R.id.home_top);

		titleLeftLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);

		titleRightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		rightBtnText = (TextView) topBar.findViewById(R.id.top_btn_right);

		rightBtnText.setText("确定"); // 设定右侧文字

		titleText = (TextView) topBar.findViewById(R.id.top_title); // 标题

		titleText.setText("修改请假");

		reqDateText = (TextView) this.findViewById(R.id.tv_leave_reqdate); // 请假申请日期

		leaveTypeText = (TextView) this.findViewById(R.id.tv_leave_leavetype); // 请假类型

		yearDayText = (TextView) this.findViewById(R.id.tv_leave_yearday); // 剩余年假天数

		// 可编辑
		startDateText2 = (TextView) this.findViewById(R.id.tv_leave_datestart); // 请假开始时间

		// 可编辑
		endDateText2 = (TextView) this.findViewById(R.id.tv_leave_dateend); // 请假结束时间

		toNameText = (TextView) this.findViewById(R.id.tv_leave_chkstaffname); // 提交给谁

		yearText = (TextView) this.findViewById(R.id.tv_leave_year); // 年份

		leaveTypeLayout = (LinearLayout) this.findViewById(R.id.linear_leave_leavetype); // 请假类型

		yearLayout = (LinearLayout) this.findViewById(R.id.linear_leave_yeardate); // 年休假年份

		overtimeLayout = (LinearLayout) this.findViewById(R.id.linear_leave_overtime); // 加班布局

		chkStaffLayout = (LinearLayout) this.findViewById(R.id.linear_leave_chkstaffname);

		overtimeListView = (ChkLeftOtModForListView) this.findViewById(R.id.listView_leave_overtime_mod); // 加班列表

		overtimeListView.setVisibility(View.VISIBLE); // 列表可见

		daysEdit = (EditText) this.findViewById(R.id.tv_leave_days); // 请假天数

		remarkEdit = (EditText) this.findViewById(R.id.ck_leave_reqremark); // 请假备注

		String datetime;

		datetime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// Today's date shown here is overwritten below by the stored request date.
		reqDateText.setText(datetime);

		titleLeftLayout.setOnClickListener(this);

		titleRightLayout.setOnClickListener(this);

		reqDateText.setOnClickListener(this);

		leaveTypeLayout.setOnClickListener(this);

		startDateText2.setOnClickListener(this);

		endDateText2.setOnClickListener(this);

		yearText.setOnClickListener(this);

		chkStaffLayout.setOnClickListener(this);

		this.footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);

		footerMsgText = (TextView) footerLayout.findViewById(R.id.tv_msg);

		loadingLayout = (LinearLayout) footerLayout.findViewById(R.id.loading);

		// 填充请假信息

		toId = leave.getCount();

		// Keeps the first ten characters of the stored title as the request date; a shorter string
		// makes substring throw StringIndexOutOfBoundsException.
		reqDateText.setText(leave.getTitle().substring(0, 10));

		startDateText2.setText(leave.getReason());

		endDateText2.setText(leave.getApprover());

		toNameText.setText(leave.getNote());

		daysEdit.setText(leave.getEndDate());

		remarkEdit.setText(leave.getLocation());

		String leaveTypeName = leave.getStartDate();

		// Codes follow this chain, not the array: 外出办公, 陪产假 and 丧假 get 13, 14 and 15, and a name
		// missing from the chain keeps the default 0.
		if ("病假".equals(leaveTypeName)) {
			leaveTypeIndex = 0;
		} else if ("事假".equals(leaveTypeName)) {
			leaveTypeIndex = 1;
		} else if ("出差".equals(leaveTypeName)) {
			leaveTypeIndex = 2;
		} else if ("年休假".equals(leaveTypeName)) {
			leaveTypeIndex = 3;
		} else if ("婚假".equals(leaveTypeName)) {
			leaveTypeIndex = 4;
		} else if ("产假".equals(leaveTypeName)) {
			leaveTypeIndex = 5;
		} else if ("其他".equals(leaveTypeName)) {
			leaveTypeIndex = 6;
		} else if ("调休".equals(leaveTypeName)) {
			leaveTypeIndex = 7;
		} else if ("外出办公".equals(leaveTypeName)) {
			leaveTypeIndex = 13;
		} else if ("陪产假".equals(leaveTypeName)) {
			leaveTypeIndex = 14;
		} else if ("丧假".equals(leaveTypeName)) {
			leaveTypeIndex = 15;
		}

		leaveTypeText.setText(leaveTypeName);

		handler = new LeaveHandler(this);

		// The stored type's own rows, as picking it would give them: the year for 年休假, and for
		// 调休 the overtimes it draws on, with the days it takes from each.
		yearLayout.setVisibility(leaveTypeIndex == 3 ? View.VISIBLE : View.GONE);
		overtimeLayout.setVisibility(leaveTypeIndex == 7 ? View.VISIBLE : View.GONE);
		if (leaveTypeIndex == 7) {
			loadTask = new ModLoadTask(this);
			loadTask.execute();
		}
	}

}

/*
 * Shows a leave request form and submits it once its inputs pass checks. onCreate binds the views,
 * fills in today as the request date, the first leave type and the logged-in user as approver.
 * onClick dispatches by view id: pickers and choice dialogs fill the text views, and the approver
 * row starts HeadAdrBookListActivity with request 102, whose reply onActivityResult reads back.
 * The confirm button reads every field, runs the checks in a fixed order, stops at the first
 * failure with a toast, and only then starts SubmitLeaveTask. dayMap, dayLimits and dayTypeNames
 * hold per-period data read by those checks.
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

@SuppressLint({ "NewApi", "SimpleDateFormat", "HandlerLeak" })
public class ActChkLeaveAdd extends BaseActivity implements View.OnClickListener
{
	//标题栏
	private View headerView = null;
	private LinearLayout backLayout = null;
	private LinearLayout rightLayout = null;
	private TextView rightButtonText = null;
	private TextView titleText = null;

	TextView reqDateView;
	TextView leaveTypeView;
	TextView yearDayView;
	private TextView dateStartView;
	private TextView dateEndView;
	private TextView staffNameView;
	TextView yearView;
	private LinearLayout leaveTypeLayout;
	LinearLayout yearDateLayout;
	LinearLayout overtimeLayout;
	private LinearLayout staffLayout;
	private EditText daysEdit;
	private EditText remarkEdit;

	Context context;
	Dialog dialog;

	// The leave type dialog lists these strings in this order.
	static final String[] leaveTypes = new String[]
	{//请假类型
		"病假", "事假", "出差", "外出办公", "年休假", "婚假", "产假", "陪产假", "丧假", "调休", "其他"
	};
	// These statics are computed once, when the class loads; for a current year Y the options are
	// Y-1, Y and Y+1, and they do not change while the process lives.
	static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	static String currentYearText = yearFormat.format(new Date());
	static int currentYear =Integer.parseInt(currentYearText); //当前年份
	static final String[] yearOptions = new String[]//年份选择
	{
		 (currentYear-1)+"", currentYearText, (currentYear+1)+""
	};
	/**
	 * 加班单明细列表
	 */
	ChkLeftOtAddForListView overtimeListView; 
	int leaveTypeIndex = 0;//请假类型索引
	// Set from DateFormatter.daysBetween only when both dates are filled in; otherwise it keeps
	// its previous value.
	int dayCount;//天数

	int toId; //审批人id
	private String toName; //审批人姓名

	private DateTimePickerDialog dateDialog;
	private DatePicker reqDateDialog;


	private LinearLayout footerLayout;
	TextView footerText;
	LinearLayout footerLoading;

	Handler handler;
	ApprovalTask pendingTask;
	AddItemAdapter pendingLoader;

	ApprovalSync pendingSync;

	// Static, so the list is shared by every instance of this activity.
	static public LinkedList overtimeItems;

	Double daysCache;

	// Limit for the period being checked in the submit loop, parsed from dayLimits.
	double remainingDays;
	
	/**
	 * 请假天数
	 */
	double requestedDays;
	
	String lastDays;

	String daysText;
	String startDateText;
	String endDateText;

	// detailText is rebuilt from an empty string on each confirm press.
	String remarkText2 = "";
	String yearText = "";
	String extraText = "";
	String detailText = "";
	// Sum of the day counts entered across all periods in dayMap, recomputed on each confirm
	// press.
	private double usedDays = 0;
	private double currentUsed = 0.0;
	/**
	 * 各加班时段填写的调休天数
	 */
	@SuppressLint("UseSparseArrays")
	Map dayMap = new HashMap();

	/**
	 * 调休类型相关信息缓存
	 */
	List dayLimits = new ArrayList();
	// Parallel to dayLimits: the same index gives one period's name and its remaining days.
	List dayTypeNames = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_leave_add);

		context = this;
		headerView = this.findViewById(R.id.home_top);
		backLayout = (LinearLayout) headerView.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) headerView.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) headerView.findViewById(R.id.top_btn_right);
		rightButtonText.setText("确定");
		titleText = (TextView) headerView.findViewById(R.id.top_title);
		titleText.setText("请假申请");
		reqDateView = (TextView) findViewById(R.id.tv_leave_reqdate);
		leaveTypeView = (TextView) findViewById(R.id.tv_leave_leavetype);
		yearDayView = (TextView) findViewById(R.id.tv_leave_yearday);
		dateStartView = (TextView) findViewById(R.id.tv_leave_datestart);
		dateEndView = (TextView) findViewById(R.id.tv_leave_dateend);
		staffNameView = (TextView) findViewById(R.id.tv_leave_chkstaffname);
		yearView = (TextView) findViewById(R.id.tv_leave_year);
		leaveTypeLayout = (LinearLayout) findViewById(R.id.linear_leave_leavetype);
		yearDateLayout = (LinearLayout) findViewById(R.id.linear_leave_yeardate);
		overtimeLayout = (LinearLayout) findViewById(R.id.linear_leave_overtime);
		staffLayout = (LinearLayout) findViewById(R.id.linear_leave_chkstaffname);
		overtimeListView = (ChkLeftOtAddForListView) findViewById(R.id.listView_leave_overtime_add);
		overtimeListView.setVisibility(View.VISIBLE);
		
		daysEdit = (EditText) findViewById(R.id.tv_leave_days);
		remarkEdit = (EditText) findViewById(R.id.ck_leave_reqremark);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = dateFormat.format(new Date());
		reqDateView.setText(dateStr);
		leaveTypeView.setText(leaveTypes[0]);

		// The approver defaults to the logged-in user until one is picked from the address book.
		toId = BaseActivity.userSession.getUserId();
		toName = BaseActivity.userSession.getUserName();
		staffNameView.setText(toName);
		//设置事件监听
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		reqDateView.setOnClickListener(this);
		leaveTypeLayout.setOnClickListener(this);
		dateStartView.setOnClickListener(this);
		dateEndView.setOnClickListener(this);
		
		yearView.setOnClickListener(this);
		
		staffLayout.setOnClickListener(this);

		footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footerText = (TextView) footerLayout.findViewById(R.id.tv_msg);
		footerLoading = (LinearLayout) footerLayout.findViewById(R.id.loading);
		// Handler bound to this activity; it is kept with the footer views inflated just above.
		handler = new FooterHandler(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Bundle bundle = null;
		switch (requestCode)
		{
			//接收审批人选择页面返回的数据
			case 102:
				// Only result code 20 is applied; a missing "toid" becomes 0, which the approver
				// check on submit rejects.
				if (resultCode == 20)
				{
					bundle = data.getExtras();
					if (bundle != null)
					{
						toName = bundle.getString("tosName");
						staffNameView.setText(toName);
						toId = bundle
								.getInt("toid", 0);
					}
				}
				break;
			default:
				break;
		}
		return;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.linear_btn_left://标题栏左边按钮事件
				finish();
				break;
			case R.id.linear_btn_right://标题栏右边按钮事件

				// Inputs are read fresh each time confirm is pressed, so later edits are picked
				// up.
				daysText = daysEdit.getText().toString();
				startDateText = dateStartView.getText().toString();
				endDateText = dateEndView.getText().toString();
				remarkText2 = remarkEdit.getText().toString();
				
				if (daysText==null||"".equals(daysText))
				{
					Toast.makeText(context, "请输入天数", Toast.LENGTH_SHORT).show();
				} 
				else if (!InputValidator.isNumber(daysText))
				{
					Toast.makeText(context, "天数必须为数字类型", Toast.LENGTH_SHORT).show();
				} 
				else
				{
					// Reached only after InputValidator.isNumber accepted the text.
					requestedDays = Double.parseDouble(daysText);

					// A negative result means the end date is before the start date, and
					// submission stops.
					if(!"".equals(startDateText)&&!"".equals(endDateText))//计算天数
					{
						dayCount = DateFormatter.daysBetween(startDateText, endDateText);
						if(dayCount<0)
						{
							Toast.makeText(context, "请选择合理的请假开始时间与请假结束时间！",
							Toast.LENGTH_LONG).show();
							break;
						}
						
						
					}
					
					// Totals the per-period days and flags any period over its limit; e.g.
					// {0:"1.0", 1:"0.5"} gives usedDays 1.5 and detailText ";name0,1.0;name1,0.5".
					Iterator iter = dayMap.entrySet().iterator();
					usedDays = 0.0;
					detailText = "";
					boolean overLimit = false;
					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						if (!"".equals(entry.getValue()))
						{
							currentUsed = Double.parseDouble((String) entry.getValue());
							remainingDays = Double.parseDouble((String) dayLimits.get((Integer) entry.getKey()));
							String typeName = (String) dayTypeNames.get((Integer) entry.getKey());
							usedDays += currentUsed;
							if (currentUsed > remainingDays)
							{
								overLimit = true;
							}
							detailText += ";" + typeName + "," + currentUsed;
						}
					}
					
					
					if("".equals(daysText))
					{
						Toast.makeText(context, "请输入请假天数！",
						Toast.LENGTH_LONG).show();
						break;
					}
					// When leaveTypeIndex is 3, a year must be chosen and yearDayView must show a
					// value other than empty or "0".
					if(leaveTypeIndex==3)//选择调休时，判断年份是否为空
					{
						yearText = yearView.getText().toString();
						if ("".equals(yearText)||yearText==null)
						{
							Toast.makeText(context, "请先选择调休的年份！",
							Toast.LENGTH_LONG).show();
							break;
						}
						
						String yearDay = yearDayView.getText().toString();
						
						if ("".equals(yearDay)||"0".equals(yearDay))
						{
							Toast.makeText(context, "该年没有年休假！",
							Toast.LENGTH_LONG).show();
							break;
						}
	
					}
	
					if("".equals(startDateText))
					{
						Toast.makeText(context, "请选择请假开始时间！",
						Toast.LENGTH_LONG).show();
						break;
					}
	
					if("".equals(endDateText))
					{
						Toast.makeText(context, "请选择请假结束时间！",
						Toast.LENGTH_LONG).show();
						break;
					}
					
					// The requested days must lie from dayCount to dayCount + 1, e.g. a dayCount
					// of 2 accepts 2 to 3 (2.5 passes), while 1.5 and 3.5 are rejected.
					if(requestedDays>(dayCount+1))
					{
						Toast.makeText(context, "请假时间与请假天数不符！",
						Toast.LENGTH_LONG).show();
						break;
					}
					if(requestedDays<dayCount)
					{
						Toast.makeText(context, "请假时间与请假天数不符！",
						Toast.LENGTH_LONG).show();
						break;
					}
					
					// When leaveTypeIndex is 7, the period total must be non-zero and exactly
					// equal to requestedDays (1.0 + 0.5 matches 1.5), and no period may exceed its
					// limit.
					if(leaveTypeIndex==7)//调休时，校验各加班时段填写的调休天数
					{
						if (usedDays==0)
						{
							Toast.makeText(context, "请输入可用调休天数！", Toast.LENGTH_LONG).show();
							break;
						}
						
						if(requestedDays!=usedDays)
						{
							Toast.makeText(context, "请输入合理的加班天数！",Toast.LENGTH_LONG).show();
							break;
						}
						if(overLimit)
						{
							Toast.makeText(context, "调休使用天数与该时段剩余天数不符！",Toast.LENGTH_LONG).show();
							break;
						}
					}
					//判断审批人Id与审批人姓名
					if (toId==0||"".equals(toName))
					{
						Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The task is created with this activity only after every check above has
						// passed.
						new SubmitLeaveTask(this).execute();
					}
				}
				break;
			case R.id.tv_leave_reqdate://请假日期
					// The picker is given reqDateView as its target view.
					reqDateDialog = new DatePicker(context, reqDateView, R.string.select_start_time_title);
					reqDateDialog.show();
				break;
			case R.id.linear_leave_leavetype://请假事由
				AlertDialog.Builder leaveTypeDialog = new AlertDialog.Builder(context);
				leaveTypeDialog.setTitle("请选择请假类型:");
				leaveTypeDialog.setItems(leaveTypes, new LeaveTypeListener(this));
				leaveTypeDialog.show();
				break;
	
			case R.id.tv_leave_year://年份
				AlertDialog.Builder yearDialog = new AlertDialog.Builder(context);
				yearDialog.setTitle("请选择年休年份:")
						.setItems(yearOptions, new LeaveYearListener(this))
						.show();
				break;
			case R.id.tv_leave_datestart://申请开始时间
					// Start and end pickers share the dateDialog field and the same title
					// resource; only the target view differs.
					dateDialog = new DateTimePickerDialog(context, dateStartView, R.string.select_start_time_title);
					dateDialog.show();
				break;
			case R.id.tv_leave_dateend://申请结束时间
					dateDialog = new DateTimePickerDialog(context, dateEndView, R.string.select_start_time_title);
					dateDialog.show();
				break;
			case R.id.linear_leave_chkstaffname://选择审批人
				Intent selectStaffIntent = new Intent();
				// The "classSn" extra names this activity to the address book screen, and request
				// code 102 routes its reply to onActivityResult.
				selectStaffIntent.putExtra("classSn", "ActChkLeaveAdd");
				selectStaffIntent.setClass(context, HeadAdrBookListActivity.class);
				startActivityForResult(selectStaffIntent, 102);
				break;
			default:
				break;
		}
	}
	
}

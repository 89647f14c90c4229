/*
 * Collects a new schedule entry and sends it for saving. onCreate inflates the addschedule layout
 * and starts AddScheduleLoadTask. It then binds the views and routes their clicks to onClick,
 * which opens date-time pickers, a type list or an advance-time list, toggles the reminder block,
 * or saves. Saving validates the form, fills scheduleInfo and the contact fields, and starts
 * AddScheduleSaveTask only when a network is available. The listeners and tasks in this package
 * are built with this activity, so they can reach its package-visible fields such as
 * scheduleTypes, aheadMinItems, selectedAheadIndex and remindType.
 */
package com.df.ui.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.df.bg.util.InputValidator;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.AheadMinItem;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.ScheduleInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

public class AddScheduleViewActivity extends SwipeBackActivity implements View.OnClickListener {
    private View topBar;
    private LinearLayout leftButton, rightButton;
    private TextView titleText,rightButtonText;
    private EditText contentInput;
    private EditText startTimeInput, finishTimeInput;
	private DateTimePickerDialog timePicker;
	String pendingText;
	String[]  scheduleTypes;
	/**
	 * Raw list whose elements are cast to AheadMinItem on save, with selectedAheadIndex choosing
	 * the element.
	 */
	LinkedList aheadMinItems;
	
	TextView scheduleTypeText;
	EditText aheadMinInput;
	TextView remindText;
	/**
	 * Indexed by remindType, so the order must match codes 0 to 3: the switch shows index 0 when
	 * off and index 1 when turned on.
	 */
	String[] remindLabels = new String[] { "提醒未开启", "短信提醒","邮箱提醒", "系统提醒" };

	LinearLayout remindTypeLayout;
	EditText remindContactInput;
	private RadioButton remindMessageRadio;
	private RadioGroup remindRadioGroup;
	int aheadMinId = 0;//提前时间
	int remindType=0;//通知方式:0未开启;1短信提醒;2邮箱提醒;3系统提醒
	int aheadMinutes = 0;//提醒时间
	TextView remindTypeLabel;
	String phoneNumber="";
	String emailAddress="";
	/**
	 * -1 means no advance time was picked, so save sends aheadMinId 0. Any other value must be a
	 * valid index into aheadMinItems, or the get call on save throws.
	 */
	int selectedAheadIndex = -1;
	private ImageView remindSwitchImage;
	private boolean remindEnabled = false; //是否开启通知提醒
	private LinearLayout aheadMinLayout;
	Dialog progressDialog;
	Context context;
	ScheduleInfo scheduleInfo;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addschedule);
		context = this;
		new AddScheduleLoadTask(this).execute();

		scheduleTypeText = (TextView)findViewById(R.id.schedule_select_type);
        topBar = findViewById(R.id.home_top);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
        titleText = (TextView) topBar.findViewById(R.id.top_title);
        titleText.setText(R.string.add_schedule);
        rightButtonText.setText("保存");
        contentInput = (EditText) findViewById(R.id.et_content);
        
        startTimeInput = (EditText) findViewById(R.id.start_yMd);
        finishTimeInput = (EditText) findViewById(R.id.finish_yMd);
        aheadMinInput = (EditText) findViewById(R.id.schedule_select_min);
        remindText = (TextView)findViewById(R.id.schedule_select_remind);
        remindTypeLabel = (TextView)findViewById(R.id.schedule_select_remind_type);
        remindContactInput = (EditText)findViewById(R.id.schedule_select_remind_type1);
        remindSwitchImage = (ImageView)findViewById(R.id.iv_schedule_remind_switch);
        remindRadioGroup= (RadioGroup)findViewById(R.id.radiogroup);
        remindMessageRadio =(RadioButton)findViewById(R.id.rb_remind_message);
        aheadMinLayout=(LinearLayout)findViewById(R.id.ll_ahead_min);
        remindTypeLayout = (LinearLayout)findViewById(R.id.ll_schedule_remind_type);
        // SMS starts checked, matching the remindType 1 that the switch sets when reminders are
        // turned on.
        remindMessageRadio.setChecked(true);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        finishTimeInput.setOnClickListener(this);
        scheduleTypeText.setOnClickListener(this);
        remindText.setOnClickListener(this);
        aheadMinInput.setOnClickListener(this);
        remindSwitchImage.setOnClickListener(this);
        remindRadioGroup.setOnCheckedChangeListener(new AddRemindRadioListener(this));
        
        NotepadInfo pd = getIntent().getParcelableExtra("notepad");
		if (pd != null) {
			String content = pd.getContent();
			startTimeInput.setText(content);
			contentInput.setText(pd.getUpdateTime());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			this.finish();
            break;
		case R.id.linear_btn_right:
			// Save path. The checks below stop at the first failure, show one toast and return
			// without sending anything.
			String startTime = startTimeInput.getText().toString();
			String finishTime = finishTimeInput.getText().toString();
			if(selectedAheadIndex<0){
				aheadMinId =0;
			}else{
				aheadMinId =((AheadMinItem)aheadMinItems.get(selectedAheadIndex)).getId();
			}
			String content = contentInput.getText().toString();				
			// Only the active channel's contact is read and the other one is cleared, so after
			// validation at most one of phoneNumber and emailAddress is non-empty. Types 0 and 3
			// skip this block and leave both as they were.
			if(remindType==1){//短信
				phoneNumber= remindContactInput.getText().toString();
				emailAddress ="";
				 if (phoneNumber == null || "".equals(phoneNumber)) {
					 ToastUtil.show(context, "手机号码不能为空");
					 return;
				 }
				 if(!InputValidator.isMobileNumber(phoneNumber)){
					 ToastUtil.show(context, "输入的手机号码不正确");
					 return;
				 }
			}else  if(remindType==2){//邮件
				emailAddress= remindContactInput.getText().toString();
				phoneNumber="";
				 if (emailAddress == null || "".equals(emailAddress)) {
					 ToastUtil.show(context, "邮箱地址不能为空");
					 return;
				 }
				 if(!InputValidator.isEmail(emailAddress)){
					 ToastUtil.show(context, "输入的邮箱格式不正确");
					 return;
				 }
			}
			// Contact checks run before the time and content checks. A bad phone number is
			// therefore reported even when the start time is also empty.
			if (startTime == null || "".equals(startTime)) {
				ToastUtil.show(context, R.string.start_timeText);
				return ;
			}
			if (finishTime == null || "".equals(finishTime)) {
				 ToastUtil.show(context, R.string.finish_timeText);
				 return ;
			}														
			if (content == null || "".equals(content)) {
			     ToastUtil.show(context, R.string.summarttext);
			     return;
			}
			// This is a plain string comparison, so it matches time order only when both pickers
			// write the same fixed-width, zero-padded layout.
			if(startTime.compareTo(finishTime)>0){
				 ToastUtil.show(context, R.string.judge_timeText);
				 return;
			}
			// A new object is built on each save. The advance id, remind type and contact stay in
			// this activity's own fields.
			scheduleInfo = new ScheduleInfo();
			scheduleInfo.setStartDate(startTime);
			scheduleInfo.setEndDate(finishTime);
			scheduleInfo.setEndTime(content);
			// Without a network nothing is sent, and the form keeps what was entered.
			if (NetworkUtil.isNetworkAvailable(context)) {
				LoadingDialog  waitdialog = new LoadingDialog();
				// Held in a field so the dialog can still be reached after onClick returns.
				progressDialog = waitdialog.createDialog(context, "正在发送.....");
				progressDialog.show();
				new AddScheduleSaveTask(this).execute();
			} else {
				ToastUtil.show(context,
						R.string.networkstatus_false);
			}
			break;

		case R.id.start_yMd:
			timePicker = new DateTimePickerDialog(context,startTimeInput,
					R.string.select_start_time_title);
			timePicker.show();
			break;
		case R.id.finish_yMd:
			timePicker = new DateTimePickerDialog(context,finishTimeInput,
					R.string.select_finish_time_title);
			timePicker.show();
			break;
		case R.id.schedule_select_type:
			new AlertDialog.Builder(context).setTitle("选择日程类型:")
				.setSingleChoiceItems(scheduleTypes, 0, new AddScheduleTypeListener(this)).show();
			break;
		
		case R.id.iv_schedule_remind_switch://提醒开启或关闭
			
			// Turning on always resets to SMS and puts a prompt in the contact field; select-all
			// on focus lets the first keystroke replace it. Turning off hides the radio group and
			// advance row and sets remindType 0, but keeps the contact text.
			if(!remindEnabled){
				remindSwitchImage.setImageResource(R.drawable.notify_on);
				remindEnabled =true;
				remindMessageRadio.setChecked(true);
				remindType = 1;
				remindRadioGroup.setVisibility(View.VISIBLE);
				aheadMinLayout.setVisibility(View.VISIBLE);
				remindText.setText(remindLabels[1]);
	            remindTypeLabel.setText("手机号码:");
	            remindContactInput.setText("请输入要提醒的手机号码");
	            remindContactInput.setSelectAllOnFocus(true);
				remindContactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				remindTypeLayout.setVisibility(View.VISIBLE);
			}else{
				remindSwitchImage.setImageResource(R.drawable.notify_off);
				remindEnabled =false;
				remindRadioGroup.setVisibility(View.GONE);
				aheadMinLayout.setVisibility(View.GONE);
				remindType = 0;
				remindText.setText(remindLabels[0]);
			}
			break;
		case R.id.schedule_select_min:
			// The choices come from the schedule_select_time array, and the first entry is always
			// preselected.
			new AlertDialog.Builder(context).setSingleChoiceItems(getResources().getStringArray(R.array.schedule_select_time), 0,  
					new AddAheadMinListener(this)).show();
			break;
			
        default:
            break;
        }
	}
	

	 @Override
	protected void onPause() {
        // Dismissing here stops the dialog from outliving the paused screen. Nulling it makes the
        // next date click build a fresh picker.
        if(timePicker!=null&&timePicker.isShowing()){
        	timePicker.dismiss();
        	timePicker = null;
        }
		super.onPause();
	}
	
}

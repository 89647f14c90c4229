/*
 * Edits an existing schedule with the same addschedule layout and click handling as the add
 * screen, but first fills the form from the ScheduleInfo passed as the mScheduleInfo extra. The
 * reminder block is rebuilt from a RemindSetting parsed from that object's start-time string, so
 * the switch, radio buttons, contact label and input type match the stored remind type. Saving
 * runs the same validation, keeps the original id in scheduleId, and starts EditScheduleSaveTask
 * only when a network is available. The listeners and tasks in this package are built with this
 * activity and can reach its package-visible fields.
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

import com.df.bg.util.parser.RemindSettingParser;
import com.df.bg.util.InputValidator;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.AheadMinItem;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.RemindSetting;
import com.df.bg.view.model.ScheduleInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

public class EditScheduleViewActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private View topBar;
	private LinearLayout leftButton, rightButton;
	private TextView titleText, rightButtonText;
	private EditText contentInput;
	private EditText startTimeInput, finishTimeInput;
	private DateTimePickerDialog timePicker;
	String pendingText;
	String[] scheduleTypes;
	LinkedList aheadMinItems;

	TextView scheduleTypeText;
	EditText aheadMinInput;
	TextView remindText;
	/**
	 * Indexed by remindType, so the order must match codes 0 to 3. onCreate reads it with the
	 * stored type, so a stored type outside 0 to 3 throws.
	 */
	String[] remindLabels = new String[] { "提醒未开启", "短信提醒","邮箱提醒", "系统提醒" };

	LinearLayout remindTypeLayout;
	EditText remindContactInput;
	private RadioButton remindMessageRadio;
	private RadioButton remindEmailRadio;
	private RadioButton remindSystemRadio;
	private RadioGroup remindRadioGroup;
	int aheadMinId = 0;// 提前时间
	int remindType = 0;// 通知方式:0未开启;1短信提醒;2邮箱提醒;3系统提醒
	int aheadMinutes = 0;// 提醒时间
	TextView remindTypeLabel;
	String phoneNumber = "";
	String emailAddress = "";
	/**
	 * -1 means nothing was picked in this session, so save keeps the aheadMinId loaded from
	 * getStatus in onCreate.
	 */
	int selectedAheadIndex = -1;
	private ImageView remindSwitchImage;
	private boolean remindEnabled = false; // 是否开启通知提醒
	private LinearLayout aheadMinLayout;
	/**
	 * Hold the values loaded in onCreate. Save overwrites them with what the form holds at that
	 * moment.
	 */
	private String startTime, finishTime, content;
	/**
	 * Parsed once in onCreate. Only its type, minutes and contact are copied into the views and
	 * fields.
	 */
	private RemindSetting reminderSetting;
	/**
	 * Captured up front because save replaces scheduleInfo with a new object built only from the
	 * form.
	 */
	int scheduleId;

	ScheduleInfo scheduleInfo;
	Dialog progressDialog;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addschedule);
		context = this;
		new EditScheduleLoadTask(this).execute();

		scheduleTypeText = (TextView) findViewById(R.id.schedule_select_type);
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.eidt_schedule);
		rightButtonText.setText("保存");
		contentInput = (EditText) findViewById(R.id.et_content);

		startTimeInput = (EditText) findViewById(R.id.start_yMd);
		finishTimeInput = (EditText) findViewById(R.id.finish_yMd);
		aheadMinInput = (EditText) findViewById(R.id.schedule_select_min);
		remindText = (TextView) findViewById(R.id.schedule_select_remind);
		remindTypeLabel = (TextView) findViewById(R.id.schedule_select_remind_type);
		remindContactInput = (EditText) findViewById(R.id.schedule_select_remind_type1);
		remindSwitchImage = (ImageView) findViewById(R.id.iv_schedule_remind_switch);
		remindRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		remindMessageRadio = (RadioButton) findViewById(R.id.rb_remind_message);
		remindEmailRadio= (RadioButton) findViewById(R.id.rb_remind_email);
		remindSystemRadio= (RadioButton) findViewById(R.id.rb_remind_system);
		aheadMinLayout = (LinearLayout) findViewById(R.id.ll_ahead_min);
		remindTypeLayout = (LinearLayout) findViewById(R.id.ll_schedule_remind_type);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		startTimeInput.setOnClickListener(this);
		finishTimeInput.setOnClickListener(this);
		scheduleTypeText.setOnClickListener(this);
		remindText.setOnClickListener(this);
		aheadMinInput.setOnClickListener(this);
		remindSwitchImage.setOnClickListener(this);
		remindRadioGroup.setOnCheckedChangeListener(new EditRemindRadioListener(
				this));

		NotepadInfo pd = getIntent().getParcelableExtra("notepad");
		if (pd != null) {
			String content = pd.getContent();
			startTimeInput.setText(content);
			contentInput.setText(pd.getUpdateTime());
		}

		// This extra is required: without it the getId call below throws NullPointerException.
		scheduleInfo = (ScheduleInfo) getIntent().getParcelableExtra(
				"mScheduleInfo");
		scheduleId = scheduleInfo.getId();

		startTime = scheduleInfo.getStartDate();
		finishTime = scheduleInfo.getEndDate();
		content = scheduleInfo.getEndTime();
		startTimeInput.setText(startTime);
		finishTimeInput.setText(finishTime);
		contentInput.setText(content);
		scheduleTypeText.setText(scheduleInfo.getTitle());
		aheadMinId = scheduleInfo.getStatus();// 提前时间id
		// The remind settings are stored as text in the start-time field. The parser turns that
		// text into type, minutes and contact.
		reminderSetting = RemindSettingParser
				.parseRemindSetting(scheduleInfo.getStartTime());
		aheadMinutes = reminderSetting.getAheadMinutes();
		// Type 0 gives the same off state as turning the switch off in onClick.
		if (reminderSetting.getRemindType() == 0) {
			remindSwitchImage.setImageResource(R.drawable.notify_off);
			remindEnabled = false;
			remindRadioGroup.setVisibility(View.GONE);
			aheadMinLayout.setVisibility(View.GONE);
			remindType = 0;
			remindText.setText(remindLabels[0]);
		} else {

			remindType = reminderSetting.getRemindType();
			// The stored type must be 1 to 3 here, because it indexes remindLabels.
			remindText.setText(remindLabels[remindType]);
			remindSwitchImage.setImageResource(R.drawable.notify_on);
			remindEnabled = true;
			remindRadioGroup.setVisibility(View.VISIBLE);
			aheadMinLayout.setVisibility(View.VISIBLE);
			// Shows the stored minutes as bare digits; for example, 15 becomes the text "15".
			aheadMinInput.setText(reminderSetting.getAheadMinutes()+"");
			// The check-change listener is attached above, so each setChecked here also runs it.
			// SMS loads the stored phone with a number keypad, email loads the stored address with
			// text input, and system hides the contact row.
			if (remindType == 1) {
				remindMessageRadio.setChecked(true);
				remindTypeLabel.setText("手机号码:");
				remindContactInput.setText(reminderSetting.getPhoneNumber());
				remindContactInput.setSelectAllOnFocus(true);
				remindContactInput
						.setInputType(InputType.TYPE_CLASS_NUMBER);
				remindTypeLayout.setVisibility(View.VISIBLE);
			} else if (remindType == 2) {
				remindEmailRadio.setChecked(true);
				remindTypeLabel.setText("邮箱地址:");
				remindContactInput.setText(reminderSetting.getEmail());
				remindContactInput.setSelectAllOnFocus(true);
				remindContactInput
						.setInputType(InputType.TYPE_CLASS_TEXT);
				remindTypeLayout.setVisibility(View.VISIBLE);
			} else if (remindType == 3) {
				remindSystemRadio.setChecked(true);
				remindTypeLayout.setVisibility(View.GONE);	
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			this.finish();
			break;
		case R.id.linear_btn_right:
			// Reads the form back into the same fields that held the loaded values.
			startTime=startTimeInput.getText().toString();
			finishTime=finishTimeInput.getText().toString();
			// With no new selection the current id is kept. A pick must index a valid entry of
			// aheadMinItems.
			if (selectedAheadIndex >= 0) {
				aheadMinId = ((AheadMinItem) aheadMinItems
						.get(selectedAheadIndex)).getId();
			}
			content=contentInput.getText().toString();
			// Only the active channel's contact is read and the other one is cleared. Types 0 and
			// 3 skip validation and keep whatever phoneNumber and emailAddress held before.
			if (remindType == 1) {
				phoneNumber = remindContactInput.getText().toString();
				emailAddress = "";
				if (phoneNumber == null || "".equals(phoneNumber)) {
					ToastUtil.show(context, "手机号码不能为空");
					return;
				}
				if (!InputValidator.isMobileNumber(phoneNumber)) {
					ToastUtil.show(context, "输入的手机号码不正确");
					return;
				}
			} else if (remindType == 2) {
				emailAddress = remindContactInput.getText().toString();
				phoneNumber = "";
				if (emailAddress == null || "".equals(emailAddress)) {
					ToastUtil.show(context, "邮箱地址不能为空");
					return;
				}
				if (!InputValidator.isEmail(emailAddress)) {
					ToastUtil.show(context, "输入的邮箱格式不正确");
					return;
				}
			}
			// The checks run in this order: contact, start, finish, content, then time order. The
			// first failure shows one toast and returns.
			if (startTime == null || "".equals(startTime)) {
				ToastUtil.show(context, R.string.start_timeText);
				return;
			}
			if (finishTime == null || "".equals(finishTime)) {
				ToastUtil.show(context, R.string.finish_timeText);
				return;
			}
			if (content == null || "".equals(content)) {
				ToastUtil.show(context, R.string.summarttext);
				return;
			}
			// This is a plain string comparison, so it follows time order only when both times
			// share the same fixed-width, zero-padded layout.
			if (startTime.compareTo(finishTime) > 0) {
				ToastUtil.show(context, R.string.judge_timeText);
				return;
			}
			// The id and other loaded values are not copied into this new object, which is why
			// scheduleId was captured in onCreate.
			scheduleInfo = new ScheduleInfo();
			scheduleInfo.setStartDate(startTime);
			scheduleInfo.setEndDate(finishTime);
			scheduleInfo.setEndTime(content);
			// Without a network nothing is sent. The loading dialog is kept in a field so it stays
			// reachable after onClick returns.
			if (NetworkUtil.isNetworkAvailable(context)) {
				LoadingDialog waitdialog = new LoadingDialog();
				progressDialog = waitdialog.createDialog(context, "正在发送.....");
				progressDialog.show();
				new EditScheduleSaveTask(this).execute();
			} else {
				ToastUtil.show(context, R.string.networkstatus_false);
			}
			break;

		case R.id.start_yMd:
			timePicker = new DateTimePickerDialog(context,
					startTimeInput, R.string.select_start_time_title);
			timePicker.show();
			break;
		case R.id.finish_yMd:
			timePicker = new DateTimePickerDialog(context,
					finishTimeInput,
					R.string.select_finish_time_title);
			timePicker.show();
			break;
		case R.id.schedule_select_type:
			new AlertDialog.Builder(context).setTitle("选择日程类型:")
					.setSingleChoiceItems(scheduleTypes, 0,
							new EditScheduleTypeListener(this)).show();
			break;

		case R.id.iv_schedule_remind_switch:// 提醒开启或关闭
			// Turning on always resets to SMS and replaces any loaded contact with a prompt.
			// Turning off sets remindType 0 and hides the radio group and advance row.
			if (!remindEnabled) {
				remindSwitchImage.setImageResource(R.drawable.notify_on);
				remindEnabled = true;
				remindType = 1;
				remindMessageRadio.setChecked(true);
				remindRadioGroup.setVisibility(View.VISIBLE);
				aheadMinLayout.setVisibility(View.VISIBLE);
				remindText.setText(remindLabels[1]);
				remindTypeLabel.setText("手机号码:");
				remindContactInput.setText("请输入要提醒的手机号码");
				remindContactInput.setSelectAllOnFocus(true);
				remindContactInput
						.setInputType(InputType.TYPE_CLASS_NUMBER);
				remindTypeLayout.setVisibility(View.VISIBLE);
			} else {
				remindSwitchImage.setImageResource(R.drawable.notify_off);
				remindEnabled = false;
				remindRadioGroup.setVisibility(View.GONE);
				aheadMinLayout.setVisibility(View.GONE);
				remindType = 0;
				remindText.setText(remindLabels[0]);
			}
			break;
		case R.id.schedule_select_min:
			// Preselects the first entry of schedule_select_time, not the loaded advance time.
			new AlertDialog.Builder(context)
					.setSingleChoiceItems(
							getResources().getStringArray(
									R.array.schedule_select_time), 0,
							new EditAheadMinListener(this)).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Closes the picker before the screen pauses. Nulling it makes the next date click create
		// a new dialog.
		if (timePicker != null && timePicker.isShowing()) {
			timePicker.dismiss();
			timePicker = null;
		}
		super.onPause();
	}

}

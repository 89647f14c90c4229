package com.df.ui.schedule;

import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;

import com.calretor.office.R;

/**
 * The reminder channel: 短信 asks for a phone number, 邮件 for an e-mail address, 系统 for
 * nothing.
 */
class AddRemindRadioListener implements RadioGroup.OnCheckedChangeListener {

	private final AddScheduleViewActivity activity;

	AddRemindRadioListener(AddScheduleViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_remind_message) {
			activity.remindType = 1;
			activity.remindTypeLabel.setText("手机号码:");
			activity.remindContactInput.setText(activity.phoneNumber);
			activity.remindContactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			activity.remindTypeLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.rb_remind_email) {
			activity.remindType = 2;
			activity.remindTypeLabel.setText("邮箱地址:");
			activity.remindContactInput.setText(activity.emailAddress);
			activity.remindContactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			activity.remindTypeLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == R.id.rb_remind_system) {
			activity.remindType = 3;
			activity.remindTypeLayout.setVisibility(View.GONE);
		}
		activity.remindText.setText(activity.remindLabels[activity.remindType]);
	}
}

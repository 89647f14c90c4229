/*
 * Shows seven switches for message alerts and connection behaviour, each stored as a boolean in
 * PrefsHelper under its own key. onResume sets every switch from its stored value, and because the
 * activity is the checked-change listener for all seven, a change to any switch writes its key
 * straight back. A key never written reads as its default: false for "ringtone" and true for the
 * other six.
 */
package com.df.ui.im;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.df.ui.im.service.ServiceStatusListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.util.PrefsHelper;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.Switch;
import com.calretor.office.R;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		ServiceStatusListener, OnHeadlineSelectedListener {
	private ImageButton backButton;
	TextView titleView;
	private Switch newMsgSoundSwitch;
	private Switch newMsgVibratorSwitch;
	private Switch newMsgLedSwitch;
	private Switch visibleNewMsgSwitch;
	private Switch showHeadSwitch;
	private Switch connectionAutoSwitch;
	private Switch powerOnReceiverMsgSwitch;
	private OnHeadlineSelectedListener callback;
	XXService service;

	@Override
	public final void onStatusChanged(int code, String message) {
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean state) {
		// The switch's view id picks the preference key; a view id not listed here writes nothing.
		switch (button.getId()) {
		case R.id.new_msg_sound_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "ringtone", state);
			break;
		case R.id.new_msg_vibrator_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "vibration_list", state);
			break;
		case R.id.new_msg_led_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "led", state);
			break;
		case R.id.visiable_new_msg_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "ticker", state);
			break;
		case R.id.show_head_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "show_my_head", state);
			break;
		case R.id.connection_auto_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "reconnect", state);
			break;
		case R.id.poweron_receiver_msg_switch:
			PrefsHelper.putBoolean(SettingsActivity.this, "auto_start", state);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings_fragment);
		backButton = (ImageButton) findViewById(R.id.show_left_fragment_btn);
		titleView = (TextView) findViewById(R.id.ivTitleName);
		titleView.setText(R.string.settings_fragment_title);
		newMsgSoundSwitch = (Switch) findViewById(R.id.new_msg_sound_switch);
		newMsgSoundSwitch.setOnCheckedChangeListener(this);
		newMsgVibratorSwitch = (Switch) findViewById(R.id.new_msg_vibrator_switch);
		newMsgVibratorSwitch.setOnCheckedChangeListener(this);
		newMsgLedSwitch = (Switch) findViewById(R.id.new_msg_led_switch);
		newMsgLedSwitch.setOnCheckedChangeListener(this);
		visibleNewMsgSwitch = (Switch) findViewById(R.id.visiable_new_msg_switch);
		visibleNewMsgSwitch.setOnCheckedChangeListener(this);
		showHeadSwitch = (Switch) findViewById(R.id.show_head_switch);
		showHeadSwitch.setOnCheckedChangeListener(this);
		connectionAutoSwitch = (Switch) findViewById(R.id.connection_auto_switch);
		connectionAutoSwitch.setOnCheckedChangeListener(this);
		powerOnReceiverMsgSwitch = (Switch) findViewById(R.id.poweron_receiver_msg_switch);
		powerOnReceiverMsgSwitch.setOnCheckedChangeListener(this);
		// The back button gets its own listener; the seven switches all share this activity's
		// onCheckedChanged.
		backButton.setOnClickListener(new BackClickListener(this));
		try {
			callback = this;
		} catch (ClassCastException e) {
			throw new ClassCastException(this.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	ServiceConnection connection = new SettingsConnection(this);

	@Override
	public void onResume() {
		super.onResume();
		// These defaults hold until the user first toggles the matching switch, so on a fresh
		// install only the sound switch starts off.
		newMsgSoundSwitch.setChecked(PrefsHelper.getBoolean(this, "ringtone", false));
		newMsgVibratorSwitch.setChecked(PrefsHelper.getBoolean(this, "vibration_list", true));
		newMsgLedSwitch.setChecked(PrefsHelper.getBoolean(this, "led", true));
		visibleNewMsgSwitch.setChecked(PrefsHelper.getBoolean(this, "ticker", true));
		showHeadSwitch.setChecked(PrefsHelper.getBoolean(this, "show_my_head", true));
		connectionAutoSwitch.setChecked(PrefsHelper.getBoolean(this, "reconnect", true));
		powerOnReceiverMsgSwitch.setChecked(PrefsHelper.getBoolean(this, "auto_start",
				true));
	}

}

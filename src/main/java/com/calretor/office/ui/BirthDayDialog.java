package com.calretor.office.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calretor.office.R;

import java.util.Calendar;

/**
 * 选择生日的对话框，确定后把"yyyy-MM-dd"写入给定的TextView
 */
public class BirthDayDialog extends Dialog {
	private TextView target;
	private int titleId;

	public BirthDayDialog(Context context, int theme, TextView target, int titleId) {
		super(context, theme);
		this.target = target;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birthday);
		((TextView) findViewById(R.id.tv_dialog_title)).setText(titleId);
		final DatePicker picker = (DatePicker) findViewById(R.id.date_picker);
		Calendar calendar = Calendar.getInstance();
		String text = target.getText().toString().trim();
		if (!TextUtils.isEmpty(text) && text.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
			String[] ymd = text.split("\\D+");
			calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.setText(String.format("%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
				dismiss();
			}
		});
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

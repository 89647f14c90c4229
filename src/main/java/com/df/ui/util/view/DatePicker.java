package com.df.ui.util.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.df.bg.util.DateFormatter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date for a text field: opens on the field's date (today when it holds none) and writes
 * the chosen one as yyyy-MM-dd.
 */
public class DatePicker extends DatePickerDialog {

	public DatePicker(Context context, final TextView target, int titleId) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
				target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, year(target), month(target), day(target));
		setTitle(titleId);
	}

	private static Calendar date(TextView target) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatter.parse(target.getText().toString()));
		return calendar;
	}

	private static int year(TextView target) {
		return date(target).get(Calendar.YEAR);
	}

	private static int month(TextView target) {
		return date(target).get(Calendar.MONTH);
	}

	private static int day(TextView target) {
		return date(target).get(Calendar.DAY_OF_MONTH);
	}
}

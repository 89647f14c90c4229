package com.df.ui.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The cells of a month calendar, seven to a row from Sunday: blank cells before the 1st, then the
 * days. A day that holds schedules is marked (blue and underlined), today is red, and the chosen
 * day has a background.
 */
public class CalendarAdapter extends BaseAdapter {

	/** 0 my calendar, 1 the calendar of the colleagues I follow (as ScheduleApi's kind). */
	private final int kind;
	private final Context context;
	private final int year;
	private final int month;
	private final int offset;
	private final int dayCount;
	private final String today;
	private final List markedDates = new ArrayList();
	private String selectedDate;

	/** month 1-based. */
	public CalendarAdapter(int kind, Context context, int year, int month) {
		this.kind = kind;
		this.context = context;
		this.year = year;
		this.month = month;
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(year, month - 1, 1);
		offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		dayCount = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar now = Calendar.getInstance();
		today = String.format(Locale.CHINA, "%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH));
	}

	public int getKind() {
		return kind;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	/** The day of a cell as yyyy-MM-dd; null for a blank cell. */
	public String getDate(int position) {
		int day = position - offset + 1;
		return day < 1 || day > dayCount ? null : String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	/** The days (yyyy-MM-dd) that hold schedules. */
	public void setMarkedDates(List dates) {
		markedDates.clear();
		if (dates != null) {
			markedDates.addAll(dates);
		}
		notifyDataSetChanged();
	}

	public void setSelectedDate(String date) {
		selectedDate = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (offset + dayCount + 6) / 7 * 7;
	}

	@Override
	public Object getItem(int position) {
		return getDate(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (44 * context.getResources().getDisplayMetrics().density)));
		}
		String date = getDate(position);
		cell.setText(date == null ? "" : String.valueOf(position - offset + 1));
		boolean marked = date != null && markedDates.contains(date);
		cell.setTextColor(date != null && date.equals(today) ? Color.RED : marked ? Color.parseColor("#1E88E5") : Color.DKGRAY);
		cell.setPaintFlags(marked ? cell.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
				: cell.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		cell.setBackgroundColor(date != null && date.equals(selectedDate) ? Color.parseColor("#DCEBFA") : Color.TRANSPARENT);
		return cell;
	}
}

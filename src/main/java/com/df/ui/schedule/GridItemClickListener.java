package com.df.ui.schedule;

import android.view.View;
import android.widget.AdapterView;

/**
 * A day of the calendar becomes the chosen day; its schedules show when it holds any.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final FocussScheduleCalendarActivity activity;

	GridItemClickListener(FocussScheduleCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String date = activity.calendarAdapter.getDate(position);
		if (date == null) {
			return;
		}
		activity.selectedDate = date;
		activity.notesDate = date;
		activity.year = Integer.parseInt(date.substring(0, 4));
		activity.month = Integer.parseInt(date.substring(5, 7));
		activity.day = Integer.parseInt(date.substring(8, 10));
		activity.calendarAdapter.setSelectedDate(date);
		activity.notesList.setVisibility(View.GONE);
		activity.emptyNotesText.setVisibility(View.VISIBLE);
		FocussScheduleCalendarActivity.showSelectedDateNotes(activity, activity.days);
	}
}

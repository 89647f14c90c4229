package com.df.ui.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.ScheduleInfo;

import java.util.LinkedList;

/**
 * A schedule of the day opens its detail screen (request 0: a cancel or delete there reloads the
 * month and the day).
 */
class NotesItemClickListener implements AdapterView.OnItemClickListener {

	private final FocussScheduleCalendarActivity activity;
	private final LinkedList notes;

	NotesItemClickListener(FocussScheduleCalendarActivity activity, LinkedList notes) {
		this.activity = activity;
		this.notes = notes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScheduleInfo schedule = (ScheduleInfo) notes.get(position);
		activity.notesDate = activity.selectedDate;
		Intent intent = new Intent(activity.context, ScheduleDetailsActvitiy.class);
		intent.putExtra("id", schedule.getId());
		intent.putExtra("rowindex", position);
		activity.startActivityForResult(intent, 0);
	}
}

package com.df.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.df.bg.view.model.ScheduleInfo;

/**
 * 编辑: opens the edit screen with the schedule in the form's fields (see ScheduleInfo): start,
 * end, summary, type name and remind setting.
 */
class MenuEditClickListener implements View.OnClickListener {

	private final ScheduleDetailsActvitiy activity;
	private final Dialog dialog;

	MenuEditClickListener(ScheduleDetailsActvitiy activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ScheduleInfo schedule = activity.scheduleInfo;
		ScheduleInfo form = new ScheduleInfo();
		form.setId(schedule.getId());
		form.setStaff(schedule.getStaff());
		form.setStartDate(schedule.getBeginTime());
		form.setEndDate(schedule.getEndTime());
		form.setEndTime(schedule.getSummary());
		form.setTitle(schedule.getTypeName());
		form.setStartTime(schedule.getRemind());
		Intent intent = new Intent(activity.context, EditScheduleViewActivity.class);
		intent.putExtra("mScheduleInfo", form);
		activity.startActivityForResult(intent, 100);
	}
}

package com.df.ui.check;

import android.content.DialogInterface;
import android.view.View;

/**
 * The leave type picked in the leave form (new or edit). Sets the type and its code, the one the
 * form's checks use (病假 0, 事假 1, 出差 2, 年休假 3, 婚假 4, 产假 5, 其他 6, 调休 7, 外出办公 13,
 * 陪产假 14, 丧假 15); shows the year row for 年休假 and, for 调休, the overtimes that still give time
 * off, loading them (ApprovalTask / ModLoadTask). Leaving 调休 drops the days typed per overtime.
 */
class LeaveTypeListener implements DialogInterface.OnClickListener {

	private ActChkLeaveAdd addScreen;
	private ActChkLeaveMod modScreen;

	LeaveTypeListener(ActChkLeaveAdd screen) {
		addScreen = screen;
	}

	LeaveTypeListener(ActChkLeaveMod screen) {
		modScreen = screen;
	}

	/** The code of a leave type, as ActChkLeaveMod maps the stored type text. */
	static int typeCode(String type) {
		String[] types = { "病假", "事假", "出差", "年休假", "婚假", "产假", "其他", "调休" };
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(type)) {
				return i;
			}
		}
		if ("外出办公".equals(type)) {
			return 13;
		}
		if ("陪产假".equals(type)) {
			return 14;
		}
		return "丧假".equals(type) ? 15 : 0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String type = addScreen != null ? ActChkLeaveAdd.leaveTypes[which] : ActChkLeaveMod.leaveTypes[which];
		int code = typeCode(type);
		if (addScreen != null) {
			addScreen.leaveTypeView.setText(type);
			addScreen.leaveTypeIndex = code;
			addScreen.yearDateLayout.setVisibility(code == 3 ? View.VISIBLE : View.GONE);
			addScreen.overtimeLayout.setVisibility(code == 7 ? View.VISIBLE : View.GONE);
			addScreen.dayMap.clear();
			if (code == 7) {
				addScreen.pendingTask = new ApprovalTask(addScreen);
				addScreen.pendingTask.execute();
			}
		} else {
			modScreen.leaveTypeText.setText(type);
			modScreen.leaveTypeIndex = code;
			modScreen.yearLayout.setVisibility(code == 3 ? View.VISIBLE : View.GONE);
			modScreen.overtimeLayout.setVisibility(code == 7 ? View.VISIBLE : View.GONE);
			modScreen.entryMap.clear();
			if (code == 7) {
				modScreen.loadTask = new ModLoadTask(modScreen);
				modScreen.loadTask.execute();
			}
		}
		dialog.dismiss();
	}
}

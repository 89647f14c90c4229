package com.df.ui.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.df.bg.view.model.OvertimesInfo;

import java.util.LinkedList;

/**
 * Shows on the leave edit form what its loads found: message 1 the overtimes for 调休 (one row each,
 * the days left in entryNames, the overtime id in entryIds, the days this leave takes in entryMap),
 * message 2 the annual leave left, message 0 an error.
 */
class LeaveHandler extends Handler {

	private final ActChkLeaveMod screen;

	LeaveHandler(ActChkLeaveMod screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LinkedList overtimes = (LinkedList) msg.obj;
			ActChkLeaveMod.selectedItems = overtimes;
			screen.entryMap.clear();
			screen.entryNames.clear();
			screen.entryIds.clear();
			for (int i = 0; i < overtimes.size(); i++) {
				OvertimesInfo overtime = (OvertimesInfo) overtimes.get(i);
				screen.entryNames.add(overtime.getLeftDays());
				screen.entryIds.add(String.valueOf(overtime.getId()));
				if (overtime.getUsedDays() != null && !"".equals(overtime.getUsedDays()) && !"0".equals(overtime.getUsedDays())) {
					screen.entryMap.put(i, overtime.getUsedDays());
				}
			}
			screen.itemAdapter = new ModItemAdapter(screen, overtimes, screen);
			screen.overtimeListView.setAdapter(screen.itemAdapter);
			screen.loadingLayout.setVisibility(View.GONE);
			if (overtimes.isEmpty()) {
				screen.footerMsgText.setText("没有可调休的加班");
				Toast.makeText(screen, "没有可调休的加班", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			screen.yearDayText.setText((String) msg.obj);
			break;
		default:
			screen.footerMsgText.setText((String) msg.obj);
			Toast.makeText(screen, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

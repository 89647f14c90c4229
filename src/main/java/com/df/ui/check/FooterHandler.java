package com.df.ui.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.df.bg.view.model.OvertimesInfo;

import java.util.LinkedList;

/**
 * Shows on the new leave form what its loads found: message 1 the overtimes for 调休 (one row each,
 * with the days left in dayLimits and the overtime id in dayTypeNames, typed days in dayMap),
 * message 2 the annual leave left, message 0 an error.
 */
class FooterHandler extends Handler {

	private final ActChkLeaveAdd screen;

	FooterHandler(ActChkLeaveAdd screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LinkedList overtimes = (LinkedList) msg.obj;
			ActChkLeaveAdd.overtimeItems = overtimes;
			screen.dayMap.clear();
			screen.dayLimits.clear();
			screen.dayTypeNames.clear();
			for (Object item : overtimes) {
				screen.dayLimits.add(((OvertimesInfo) item).getLeftDays());
				screen.dayTypeNames.add(String.valueOf(((OvertimesInfo) item).getId()));
			}
			screen.pendingLoader = new AddItemAdapter(screen, overtimes, screen);
			screen.overtimeListView.setAdapter(screen.pendingLoader);
			screen.footerLoading.setVisibility(View.GONE);
			if (overtimes.isEmpty()) {
				screen.footerText.setText("没有可调休的加班");
				Toast.makeText(screen, "没有可调休的加班", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			screen.yearDayView.setText((String) msg.obj);
			break;
		default:
			screen.footerText.setText((String) msg.obj);
			Toast.makeText(screen, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

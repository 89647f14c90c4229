package com.df.ui.check;

import android.view.View;
import android.widget.Toast;

/**
 * "确定" of 位置校正: with a fix (61 GPS or 161 network) and a city chosen, sets that city's
 * attendance position to here (PositionCorrectTask).
 */
class ConfirmPositionClickListener implements View.OnClickListener {

	private final ActChkSelectPosition screen;

	ConfirmPositionClickListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.locErrorCode != 61 && screen.locErrorCode != 161) {
			Toast.makeText(screen, "请获取坐标信息！", Toast.LENGTH_SHORT).show();
		} else if (screen.pendingCity == null || "".equals(screen.pendingCity)) {
			Toast.makeText(screen, "请选择城市！", Toast.LENGTH_SHORT).show();
		} else {
			screen.pendingAddress = screen.addressText.getText().toString();
			new PositionCorrectTask(screen).execute();
		}
	}
}

package com.df.ui.check;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.db.OvertimeDataReader;
import com.df.bg.net.CheckApi;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.OvertimesInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads the overtime of the detail screen from the server, keeps it in OvertimeDataReader and
 * shows it. An overtime that is gone closes the screen with result 11 (its list drops the row).
 */
class LoadDetailTask extends AsyncTask {

	private final ActChkOvertimeDetail detail;

	LoadDetailTask(ActChkOvertimeDetail detail) {
		this.detail = detail;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.getOvertime(UserSession.getToken(), detail.overtimeId);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(detail, ResponseChecker.getErrorMessage(detail, (String) result), Toast.LENGTH_SHORT).show();
			return;
		}
		LinkedList overtimes = CheckParser.parseOvertimes((String) result);
		if (overtimes.isEmpty()) {
			Toast.makeText(detail, "该记录不存在", Toast.LENGTH_SHORT).show();
			new OvertimeDataReader(detail).delete(detail.overtimeId);
			detail.setResult(11, new Intent().putExtra("rowindex", detail.rowIndex));
			detail.finish();
			return;
		}
		detail.overtime = (OvertimesInfo) overtimes.get(0);
		new OvertimeDataReader(detail).update(detail.overtime);
		ActChkOvertimeDetail.reload(detail);
	}
}

package com.df.ui.check;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.db.OvertimeDataReader;
import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

/**
 * Cancels ("cancel": the overtime becomes 被取消, state 2, shown at once; the lists load again on
 * return) or deletes ("delete": the screen closes with result 11 and the row's index) the overtime
 * of the detail screen.
 */
class OvertimeOperationTask extends AsyncTask {

	private final ActChkOvertimeDetail detail;
	private final String op;

	OvertimeOperationTask(ActChkOvertimeDetail detail, String op) {
		this.detail = detail;
		this.op = op;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.operateOvertime(UserSession.getToken(), op, detail.overtime.getId(), "");
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(detail, ResponseChecker.getErrorMessage(detail, (String) result), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("delete".equals(op)) {
			new OvertimeDataReader(detail).delete(detail.overtime.getId());
			Toast.makeText(detail, "删除成功", Toast.LENGTH_SHORT).show();
			detail.setResult(11, new Intent().putExtra("rowindex", detail.rowIndex));
			detail.finish();
		} else {
			detail.overtime.setHours(2);
			new OvertimeDataReader(detail).update(detail.overtime);
			Toast.makeText(detail, "取消成功", Toast.LENGTH_SHORT).show();
			detail.setResult(12, null);
			ActChkOvertimeDetail.reload(detail);
		}
	}
}

package com.df.ui.check;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.dao.LeaveDao;
import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;

/**
 * Cancels ("cancel": the leave becomes 被取消, state 3, shown at once; the lists load again on
 * return) or deletes ("delete": the screen closes with result 11 and the row's index) the leave of
 * the detail screen.
 */
class LeaveOperationTask extends AsyncTask {

	private final ActChkLeaveDetail detail;
	private final String op;

	LeaveOperationTask(ActChkLeaveDetail detail, String op) {
		this.detail = detail;
		this.op = op;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.operateLeave(UserSession.getToken(), op, detail.leave.getId(), "");
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(detail, ResponseChecker.getErrorMessage(detail, (String) result), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("delete".equals(op)) {
			new LeaveDao(detail).delete(detail.leave.getId());
			Toast.makeText(detail, "删除成功", Toast.LENGTH_SHORT).show();
			detail.setResult(11, new Intent().putExtra("rowindex", detail.rowIndex));
			detail.finish();
		} else {
			detail.leave.setDays(3);
			new LeaveDao(detail).update(detail.leave);
			Toast.makeText(detail, "取消成功", Toast.LENGTH_SHORT).show();
			detail.setResult(12, null);
			ActChkLeaveDetail.refreshLeave(detail);
		}
	}
}

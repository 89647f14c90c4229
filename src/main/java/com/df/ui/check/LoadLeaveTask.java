package com.df.ui.check;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.dao.LeaveDao;
import com.df.bg.net.CheckApi;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.LeavesInfo;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * Loads the leave of the detail screen from the server, keeps it in LeaveDao and shows it. A leave
 * that is gone closes the screen with result 11 (its list drops the row).
 */
class LoadLeaveTask extends AsyncTask {

	private final ActChkLeaveDetail detail;

	LoadLeaveTask(ActChkLeaveDetail detail) {
		this.detail = detail;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return CheckApi.getLeave(UserSession.getToken(), detail.leaveId);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!ResponseChecker.isSuccess((String) result)) {
			Toast.makeText(detail, ResponseChecker.getErrorMessage(detail, (String) result), Toast.LENGTH_SHORT).show();
			return;
		}
		LinkedList leaves = CheckParser.parseLeaves((String) result);
		if (leaves.isEmpty()) {
			Toast.makeText(detail, "该记录不存在", Toast.LENGTH_SHORT).show();
			new LeaveDao(detail).delete(detail.leaveId);
			detail.setResult(11, new Intent().putExtra("rowindex", detail.rowIndex));
			detail.finish();
			return;
		}
		detail.leave = (LeavesInfo) leaves.get(0);
		new LeaveDao(detail).update(detail.leave);
		ActChkLeaveDetail.refreshLeave(detail);
	}
}

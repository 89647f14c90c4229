package com.df.ui.qanda;

import com.df.bg.net.QandaService;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.widget.BaseActivity;

import org.json.JSONObject;

/** My points (total and used) from the server; none when the answer holds no account. */
final class AccountLoader {

	static StaffInfo load() {
		String result = QandaService.getAccount(BaseActivity.UserSession.getToken());
		if (ResponseChecker.isSuccess(result)) {
			try {
				return StaffListParser.parseStaff(new JSONObject(result));
			} catch (Exception e) {
				// no account in the answer
			}
		}
		return null;
	}
}

package com.df.ui.document;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

import java.util.List;

/**
 * One call of the df API off the main thread, with a waiting dialog: request() runs in the
 * background, then onSuccess gets the answer, or the server's message (the network hint when it
 * could not be reached) is shown.
 */
public abstract class ApiTask extends AsyncTask<Void, Void, String> {

	protected final Context context;
	private final Dialog dialog;

	public ApiTask(Context context, boolean showDialog) {
		this.context = context;
		this.dialog = showDialog ? new LoadingDialog(context) : null;
	}

	/** The call (off the main thread); answers the raw text of HttpClientHelper. */
	protected abstract String request();

	protected abstract void onSuccess(String result);

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (ResponseChecker.isSuccess(result)) {
			onSuccess(result);
		} else {
			ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
		}
	}

	/** Staff (StaffInfo), groups (GroupInfo) or any ids, joined by commas. */
	public static String ids(List items) {
		StringBuilder ids = new StringBuilder();
		for (Object item : items) {
			Object id = item instanceof StaffInfo ? ((StaffInfo) item).getId()
					: item instanceof GroupInfo ? ((GroupInfo) item).getId() : item;
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		return ids.toString();
	}
}

package com.df.ui.qanda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.df.bg.net.QandaService;
import com.df.bg.util.parser.QandaClassParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.QandaClassInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;

/** Loads the question classes and offers them; the picked one becomes the question's class. */
class LoadQuestionClassesTask extends AsyncTask<Void, Void, String> {

	private final ActQandaAdd activity;

	LoadQuestionClassesTask(ActQandaAdd activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return QandaService.fetchClassList(BaseActivity.UserSession.getToken());
	}

	@Override
	protected void onPostExecute(String result) {
		if (!ResponseChecker.isSuccess(result)) {
			ToastUtil.showMessage(activity, ResponseChecker.getErrorMessage(activity, result));
			return;
		}
		activity.itemList = QandaClassParser.parse(result);
		final LinkedList classes = activity.itemList;
		activity.qaOptions = new String[classes.size()];
		for (int i = 0; i < classes.size(); i++) {
			activity.qaOptions[i] = ((QandaClassInfo) classes.get(i)).getClassName();
		}
		new AlertDialog.Builder(activity).setTitle("请选择问题分类").setItems(activity.qaOptions,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QandaClassInfo picked = (QandaClassInfo) classes.get(which);
						activity.classId = picked.getClassId();
						activity.className = picked.getClassName();
						activity.classView.setText(picked.getClassName());
					}
				}).show();
	}
}

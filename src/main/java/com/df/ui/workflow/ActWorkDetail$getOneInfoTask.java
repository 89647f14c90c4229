package com.df.ui.workflow;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.df.bg.db.dao.WorkInfoCache;
import com.df.bg.net.api.NodeApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parser.ListParser;
import com.df.bg.view.model.WorkListInfo;
import com.calretor.office.R;

import java.util.LinkedList;

class ActWorkDetail$getOneInfoTask extends AsyncTask<Object, Void, Object> {
	
	final ActWorkDetail activity;
	
	ActWorkDetail$getOneInfoTask(ActWorkDetail activity) {
		super();
		this.activity = activity;
	}
		
	@Override
	protected Object doInBackground(Object... params) {
		NodeApi.init();
		return NodeApi.fetchWorkInfo(ActWorkDetail.userSession.getToken(), activity.workId);
	}

	@Override
	protected void onPostExecute(Object result) {
		String string = (String) result;
		ResponseChecker.init();
		if (ResponseChecker.check(string) && string != null && !"".equals(string)) {
			LinkedList list = ListParser.parseWorks(string);
			if (list.size() > 0) {
				activity.workInfo = (WorkListInfo) list.get(0);
				WorkInfoCache.init();
				WorkInfoCache.save(ActWorkDetail.context, activity.workInfo);
				activity.loadWorkDetail(1);
			} else {
				WorkInfoCache.init();
				WorkInfoCache.remove(ActWorkDetail.context, activity.workId);
				Toast.makeText(ActWorkDetail.context, R.string.information_does_not_exist, Toast.LENGTH_SHORT).show();
				activity.bundle = new Bundle();
				activity.bundle.putInt("rowindex", activity.rowIndex);
				activity.intent = new Intent(ActWorkDetail.context, ActWorkDetail.class);
				activity.intent.putExtras(activity.bundle);
				activity.setResult(13, activity.intent);
				activity.finish();
			}
		}
	}
}

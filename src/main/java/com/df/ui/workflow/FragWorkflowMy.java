package com.df.ui.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.api.WorkApi;
import com.df.bg.db.dao.WorkInfoCache;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 我的工作: the work items I started, a page at a time from the server, kept in WorkInfoCache (list
 * 1) and shown from there, so the list still shows offline. Pull to refresh, scroll to the end
 * for more; a row's "more" button views, passes, rejects, edits, recalls, cancels or deletes it.
 * The screen forwards every result here: 11, 12 and 13 (an item acted on, edited or gone, or a
 * new one started) load the list again. FragWorkflowCheck and FragWorkflowSeach show the other
 * lists the same way.
 */
public class FragWorkflowMy extends Fragment implements ActivityResultHandler {

	Context context;
	CustomListView listView;
	AdapWorkflow adapter;
	LinkedList works = new LinkedList();
	/** The last page loaded. */
	int pageIndex = 1;

	/** The list: 1 mine, 2 waiting for my approval, 3 all I take part in. */
	int listType() {
		return 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.df_report_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.df_report_listview);
		adapter = new AdapWorkflow(getActivity(), works);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				load(1);
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadListener() {
			public void onLoad() {
				load(pageIndex + 1);
			}
		});
		load(1);
		return view;
	}

	final void load(int page) {
		new LoadWorksTask(page).execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 11 || resultCode == 12 || resultCode == 13) {
			load(1);
		}
	}

	/** Loads a page into WorkInfoCache (page 1 empties the list first), then reads the list back. */
	class LoadWorksTask extends AsyncTask {
		final int page;
		String error;
		boolean loaded;

		LoadWorksTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				String result = WorkApi.getWorks(UserSession.getToken(), listType(), page);
				if (ResponseChecker.isSuccess(result)) {
					LinkedList list = ListParser.parseWorks(result);
					if (page == 1) {
						WorkInfoCache.clearWorks(context, listType());
					}
					WorkInfoCache.saveWorks(context, list, listType());
					loaded = list.size() > 0;
				} else {
					error = ResponseChecker.getErrorMessage(context, result);
				}
			}
			return WorkInfoCache.getWorks(context, listType());
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return;
			}
			works.clear();
			works.addAll((LinkedList) result);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			listView.onLoadComplete();
			if (loaded) {
				pageIndex = page;
			}
			if (error != null) {
				ToastUtil.show(context, error);
			}
		}
	}
}

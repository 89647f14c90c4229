package com.df.ui.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.df.bg.net.CheckApi;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ChecksInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 我的签到: my attendance days, newest first, a page at a time from the server. Pull to refresh,
 * scroll to the end for more; a row opens the day (ActCheckDetail). A sign-in made from the screen
 * (request 100, result 12 or RESULT_OK) loads the list again. SignQueryFragment (DataIflag 2)
 * shows everybody's days the same way.
 */
public class SignInFragment extends Fragment implements ActivityResultHandler {

	Context context;
	CustomListView listView;
	SignListAdapter adapter;
	LinkedList checks = new LinkedList();
	/** The last page loaded. */
	int pageIndex = 1;

	/** The list when the screen passes no DataIflag: 1 mine, 2 everybody's. */
	int defaultFlag() {
		return 1;
	}

	final int dataFlag() {
		Bundle args = getArguments();
		return args == null ? defaultFlag() : args.getInt("DataIflag", defaultFlag());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.check_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.check_listview);
		adapter = new SignListAdapter(context, checks);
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int row = position - listView.getHeaderViewsCount();
				if (row >= 0 && row < checks.size()) {
					Intent intent = new Intent(context, ActCheckDetail.class);
					intent.putExtra("mOneCheck", (ChecksInfo) checks.get(row));
					startActivity(intent);
				}
			}
		});
		load(1);
		return view;
	}

	final void load(int page) {
		new LoadSignsTask(page).execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 12 || resultCode == Activity.RESULT_OK) {
			load(1);
		}
	}

	/** Loads a page; page 1 replaces the list, a later page adds to it. */
	class LoadSignsTask extends AsyncTask {
		final int page;
		String error;

		LoadSignsTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = CheckApi.getSigns(UserSession.getToken(), dataFlag(), page);
			if (ResponseChecker.isSuccess(result)) {
				return CheckParser.parseChecks(result);
			}
			error = ResponseChecker.getErrorMessage(context, result);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return;
			}
			if (result != null) {
				if (page == 1) {
					checks.clear();
				}
				checks.addAll((LinkedList) result);
				if (((LinkedList) result).size() > 0) {
					pageIndex = page;
				}
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
			listView.onLoadComplete();
			if (error != null) {
				ToastUtil.show(context, error);
			}
		}
	}
}

package com.df.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.net.ScheduleApi;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ScheduleInfo;
import com.df.ui.schedule.adapter.ScheduleListAdapter;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;

import java.util.LinkedList;

/**
 * One list of schedules of ScheduleViewActivity (kind 0 mine, 2 the colleagues'), latest start
 * first, 20 to a page: pull down to refresh, scroll to the end for more; offline it shows the
 * schedules stored last time. A row opens the schedule; whatever the schedule screen answers
 * (request 100, forwarded by the activity) reloads the list.
 */
public class ScheduleListFragment extends Fragment implements ActivityResultHandler {

	private final int kind;
	CustomListView listView;
	TextView emptyText;
	LinkedList schedules = new LinkedList();
	ScheduleListAdapter adapter;
	int pageIndex = 1;

	ScheduleListFragment(int kind) {
		this.kind = kind;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_pull_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.df_list);
		emptyText = (TextView) view.findViewById(R.id.df_empty);
		adapter = new ScheduleListAdapter(getActivity(), schedules);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(1);
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				load(pageIndex + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof ScheduleInfo) {
					Intent intent = new Intent(getActivity(), ScheduleDetailsActvitiy.class);
					intent.putExtra("id", ((ScheduleInfo) item).getId());
					intent.putExtra("rowindex", schedules.indexOf(item));
					getActivity().startActivityForResult(intent, 100);
				}
			}
		});
		load(1);
		return view;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		load(1);
	}

	final void load(int page) {
		new LoadTask(page).execute();
	}

	/** Reads a page from the server (storing it) or, offline, the stored schedules. */
	private class LoadTask extends AsyncTask<Void, Void, LinkedList> {
		private final int page;
		private String error;
		private final Context appContext = getActivity().getApplicationContext();

		LoadTask(int page) {
			this.page = page;
		}

		@Override
		protected LinkedList doInBackground(Void... params) {
			if (!NetworkUtil.isNetworkAvailable(appContext)) {
				return page == 1 ? ScheduleDao.getSchedules(appContext, kind) : new LinkedList();
			}
			String result = ScheduleApi.getSchedules(UserSession.getToken(), kind, page);
			if (!ResponseChecker.isSuccess(result)) {
				error = ResponseChecker.getErrorMessage(appContext, result);
				return null;
			}
			LinkedList list = ScheduleParser.parseSchedules(result);
			if (page == 1) {
				ScheduleDao.clearSchedules(appContext, kind);
			}
			ScheduleDao.saveSchedules(appContext, list, kind);
			return list;
		}

		@Override
		protected void onPostExecute(LinkedList list) {
			if (getActivity() == null) {
				return;
			}
			listView.onRefreshComplete();
			listView.onLoadComplete();
			if (list == null) {
				ToastUtil.show(getActivity(), error);
			} else {
				if (page == 1) {
					schedules.clear();
				}
				if (page == 1 || !list.isEmpty()) {
					pageIndex = page;
				}
				schedules.addAll(list);
				adapter.notifyDataSetChanged();
			}
			emptyText.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}

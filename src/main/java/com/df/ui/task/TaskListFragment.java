package com.df.ui.task;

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
import com.df.bg.dao.TaskDao;
import com.df.bg.net.TaskApi;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.TaskParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TaskInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;

import java.util.LinkedList;

/**
 * One task list of ActTasking / ActTaskHistory (listType 0 all, 1 assigned by me, 2 executed by
 * me, 3 taken part in; history: the finished, cancelled and confirmed ones), newest first, 20 to a
 * page: pull down to refresh, scroll to the end for more; offline it shows the tasks stored last
 * time. A row opens the task; whatever the task screen answers (request 100, forwarded by the
 * activity) reloads the list.
 */
public class TaskListFragment extends Fragment implements ActivityResultHandler {

	private final int listType;
	private final int history;
	CustomListView listView;
	TextView emptyText;
	LinkedList tasks = new LinkedList();
	TaskListAdapter adapter;
	int pageIndex = 1;

	TaskListFragment(int listType, int history) {
		this.listType = listType;
		this.history = history;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_pull_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.df_list);
		emptyText = (TextView) view.findViewById(R.id.df_empty);
		adapter = new TaskListAdapter(getActivity(), tasks);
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
				if (item instanceof TaskInfo) {
					Intent intent = new Intent(getActivity(), ActTaskDetail.class);
					intent.putExtra("id", ((TaskInfo) item).getId());
					intent.putExtra("rowindex", tasks.indexOf(item));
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

	/** Reads a page from the server (storing it) or, offline, the stored tasks. */
	private class LoadTask extends AsyncTask<Void, Void, LinkedList> {
		private final int page;
		private String error;
		private final Context appContext = getActivity().getApplicationContext();

		LoadTask(int page) {
			this.page = page;
		}

		@Override
		protected LinkedList doInBackground(Void... params) {
			TaskDao dao = new TaskDao(appContext);
			int dataFlag = listType + 4 * history;
			if (!NetworkUtil.isNetworkAvailable(appContext)) {
				return page == 1 ? dao.getTasks(dataFlag) : new LinkedList();
			}
			String result = TaskApi.getTasks(UserSession.getToken(), listType, history, page);
			if (!ResponseChecker.isSuccess(result)) {
				error = ResponseChecker.getErrorMessage(appContext, result);
				return null;
			}
			LinkedList list = TaskParser.parseTasks(result);
			dao.saveTasks(list, dataFlag, page == 1);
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
					tasks.clear();
				}
				if (page == 1 || !list.isEmpty()) {
					pageIndex = page;
				}
				tasks.addAll(list);
				adapter.notifyDataSetChanged();
			}
			emptyText.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}

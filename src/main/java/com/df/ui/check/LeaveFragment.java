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

import com.df.bg.dao.LeaveDao;
import com.df.bg.net.CheckApi;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.CheckParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.LeavesInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 我的请假: my leave requests, a page at a time from the server, kept in LeaveDao (list DataIflag)
 * and shown from there, so the list still shows offline. Pull to refresh, scroll to the end for
 * more; a row opens the request (request 100, whose results the screen forwards here: 11 drops the
 * row, 12 and RESULT_OK load the list again). LeaveCheckFragment (DataIflag 2, those I approve)
 * and LeaveQueryFragment (3, all) show the other lists the same way.
 */
public class LeaveFragment extends Fragment implements ActivityResultHandler {

	Context context;
	CustomListView listView;
	LeaveListAdapter adapter;
	LinkedList leaves = new LinkedList();
	/** The last page loaded. */
	int pageIndex = 1;

	/** The list when the screen passes no DataIflag: 1 mine, 2 those I approve, 3 all. */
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
		adapter = new LeaveListAdapter(context, leaves);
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
				if (row >= 0 && row < leaves.size()) {
					Intent intent = new Intent(context, ActChkLeaveDetail.class);
					intent.putExtra("id", ((LeavesInfo) leaves.get(row)).getId());
					intent.putExtra("rowindex", row);
					getActivity().startActivityForResult(intent, 100);
				}
			}
		});
		load(1);
		return view;
	}

	final void load(int page) {
		new LoadLeavesTask(page).execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 11 && data != null) {
			int row = data.getIntExtra("rowindex", -1);
			if (row >= 0 && row < leaves.size()) {
				leaves.remove(row);
				adapter.notifyDataSetChanged();
			}
		} else if (resultCode == 12 || resultCode == Activity.RESULT_OK) {
			load(1);
		}
	}

	/** Loads a page into LeaveDao (page 1 empties the list first), then reads the list back. */
	class LoadLeavesTask extends AsyncTask {
		final int page;
		String error;
		boolean loaded;

		LoadLeavesTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			int userId = UserSession.getUserId();
			LeaveDao dao = new LeaveDao(context);
			if (NetworkUtil.isNetworkAvailable(context)) {
				String result = CheckApi.getLeaves(UserSession.getToken(), dataFlag(), page);
				if (ResponseChecker.isSuccess(result)) {
					LinkedList list = CheckParser.parseLeaves(result);
					if (page == 1) {
						dao.clear(dataFlag(), userId);
					}
					for (Object leave : list) {
						dao.save((LeavesInfo) leave, dataFlag(), userId);
					}
					loaded = list.size() > 0;
				} else {
					error = ResponseChecker.getErrorMessage(context, result);
				}
			}
			return dao.list(dataFlag(), userId);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return;
			}
			leaves.clear();
			leaves.addAll((LinkedList) result);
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

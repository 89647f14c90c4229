package com.df.ui.report;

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

import com.df.bg.api.AffairApi;
import com.df.bg.db.dao.AffairDao;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.AffairListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AffairInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 待办事务: my affairs to do (status 1), a page at a time from the server, kept in AffairDao and
 * shown from there, so the list still shows offline. Pull to refresh, scroll to the end for more;
 * a row opens the affair and its "more" button edits or deletes it (request 100, whose results
 * the screen forwards here: 11 drops the row, 12 and RESULT_OK load the list again).
 * MyAffairProcessFragment and MyAffairDoneFragment show the other statuses the same way.
 */
public class MyAffairTodoFragment extends Fragment implements ActivityResultHandler {

	Context context;
	CustomListView listView;
	AffairInfoAdapter adapter;
	LinkedList affairs = new LinkedList();
	/** The last page loaded. */
	int pageIndex = 1;

	/** The status listed: 1 to do, 3 in progress, 2 done. */
	int status() {
		return 1;
	}

	/** The tab: 0 to do, 1 in progress, 2 done. */
	int currentPos() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.df_report_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.df_report_listview);
		adapter = new AffairInfoAdapter(getActivity(), affairs, currentPos());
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
				if (row >= 0 && row < affairs.size()) {
					Intent intent = new Intent(context, MyAffairDetailsActvitiy.class);
					intent.putExtra("id", ((AffairInfo) affairs.get(row)).getType());
					intent.putExtra("rowindex", row);
					intent.putExtra("currentpos", currentPos());
					getActivity().startActivityForResult(intent, 100);
				}
			}
		});
		load(1);
		return view;
	}

	final void load(int page) {
		new LoadAffairsTask(page).execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 11 && data != null) {
			int row = data.getIntExtra("rowindex", -1);
			if (row >= 0 && row < affairs.size()) {
				affairs.remove(row);
				adapter.notifyDataSetChanged();
			}
		} else if (resultCode == 12 || resultCode == Activity.RESULT_OK) {
			load(1);
		}
	}

	/** Loads a page into AffairDao (page 1 drops the stored ones of the status first), then reads them back. */
	class LoadAffairsTask extends AsyncTask {
		final int page;
		String error;
		boolean loaded;

		LoadAffairsTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			int userId = UserSession.getUserId();
			if (NetworkUtil.isNetworkAvailable(context)) {
				String result = AffairApi.getAffairs(UserSession.getToken(), status(), page);
				if (ResponseChecker.isSuccess(result)) {
					LinkedList list = AffairListParser.parse(result);
					if (page == 1) {
						AffairDao.clear(context, userId, status());
					}
					for (Object affair : list) {
						AffairDao.save(context, (AffairInfo) affair, userId);
					}
					loaded = list.size() > 0;
				} else {
					error = ResponseChecker.getErrorMessage(context, result);
				}
			}
			return AffairDao.list(context, userId, status());
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return;
			}
			affairs.clear();
			affairs.addAll((LinkedList) result);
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

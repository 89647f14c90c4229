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

import com.df.bg.api.impl.ReportApi;
import com.df.bg.db.dao.ReportDao;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ReportInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.load.CustomListView;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 我的汇报: the reports I wrote, a page at a time from the server, kept in ReportDao (list 1) and
 * shown from there, so the list still shows offline. Pull to refresh, scroll to the end for more;
 * a row opens the report (request 100, whose results the screen forwards here: 11 drops the row,
 * 12 and RESULT_OK load the list again). ReportChkListFragment and ReportSchListFragment show the
 * other lists the same way.
 */
public class MyReportListFragment extends Fragment implements ActivityResultHandler {

	Context context;
	CustomListView listView;
	MyReportInfoAdapter adapter;
	LinkedList reports = new LinkedList();
	/** The last page loaded. */
	int pageIndex = 1;

	/** The list: 1 my reports, 2 waiting for my review, 3 all I wrote or received. */
	int listType() {
		return 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.df_report_list, container, false);
		listView = (CustomListView) view.findViewById(R.id.df_report_listview);
		adapter = new MyReportInfoAdapter(context, reports);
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
				if (row >= 0 && row < reports.size()) {
					Intent intent = new Intent(context, ReportDetailsActvitiy.class);
					intent.putExtra("id", ((ReportInfo) reports.get(row)).getId());
					intent.putExtra("rowindex", row);
					intent.putExtra("currentpos", listType() - 1);
					getActivity().startActivityForResult(intent, 100);
				}
			}
		});
		load(1);
		return view;
	}

	final void load(int page) {
		new LoadReportsTask(page).execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 11 && data != null) {
			int row = data.getIntExtra("rowindex", -1);
			if (row >= 0 && row < reports.size()) {
				reports.remove(row);
				adapter.notifyDataSetChanged();
			}
		} else if (resultCode == 12 || resultCode == Activity.RESULT_OK) {
			load(1);
		}
	}

	/** Loads a page into ReportDao (page 1 empties the list first), then reads the list back. */
	class LoadReportsTask extends AsyncTask {
		final int page;
		String error;
		boolean loaded;

		LoadReportsTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			int userId = UserSession.getUserId();
			if (NetworkUtil.isNetworkAvailable(context)) {
				String result = ReportApi.getReports(UserSession.getToken(), listType(), page);
				if (ResponseChecker.isSuccess(result)) {
					LinkedList list = ReportParser.parseReports(result);
					if (page == 1) {
						ReportDao.clearReports(context, userId, listType());
					}
					for (Object report : list) {
						ReportDao.saveReport(context, (ReportInfo) report, userId, listType());
					}
					loaded = list.size() > 0;
				} else {
					error = ResponseChecker.getErrorMessage(context, result);
				}
			}
			return ReportDao.getReports(context, userId, listType());
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return;
			}
			reports.clear();
			reports.addAll((LinkedList) result);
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

package com.df.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calretor.office.R;
import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.service.remote.GroupService;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.group.ActGroupMemberList;
import com.df.ui.group.GroupListAdapter;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * 分组: my groups (the stored ones, renewed from the server when online); a group opens its
 * member list.
 */
public class GroupListFragment extends Fragment {

	private static final int MY_GROUPS = 1;

	LinkedList groups = new LinkedList();
	GroupListAdapter adapter;
	ListView listView;
	View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_staff_page, container, false);
		listView = (ListView) view.findViewById(R.id.df_page_list);
		emptyView = view.findViewById(R.id.df_page_empty);
		adapter = new GroupListAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ActGroupMemberList.class);
				intent.putExtra("groupInfo", (GroupInfo) groups.get(position));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		final Context appContext = getActivity().getApplicationContext();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				if (NetworkUtil.isNetworkAvailable(appContext)) {
					result = GroupService.getInstance().getGroups(MY_GROUPS, UserSession.getToken(), "", 0, 0, 100);
					if (ResponseChecker.isSuccess(result)) {
						GroupInfoQuery.deleteGroups(appContext, MY_GROUPS, UserSession.getUserId());
						GroupInfoQuery.saveGroups(appContext, ListParser.parseGroups(result), UserSession.getUserId(), MY_GROUPS);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) {
					return;
				}
				if (result != null && !ResponseChecker.isSuccess(result)) {
					ToastUtil.show(getActivity(), ResponseChecker.getErrorMessage(getActivity(), result));
				}
				groups = GroupInfoQuery.queryGroups(getActivity(), "DataIflag = " + MY_GROUPS + " and userid = "
						+ UserSession.getUserId(), "groupid", "desc", 100, 0);
				adapter.setList(groups);
				emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}
}

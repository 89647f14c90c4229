package com.df.ui.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calretor.office.R;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import java.util.LinkedList;

/**
 * A page of the personal centre: a list about the colleague of the argument "staffinfo", loaded
 * from the server when the page is made and again when the screen passes it a result.
 */
abstract class StaffPageFragment extends Fragment implements ActivityResultHandler {

	StaffInfo staffInfo;
	LinkedList items = new LinkedList();
	ListView listView;
	View emptyView;

	/** The server's answer for the colleague (runs off the main thread). */
	abstract String request(String token, int staffId);

	/** The rows of the answer. */
	abstract LinkedList parse(String result);

	/** The adapter over items. */
	abstract BaseAdapter adapter();

	/** A tapped row (position in items). */
	void onItemClick(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_staff_page, container, false);
		staffInfo = (StaffInfo) getArguments().getSerializable("staffinfo");
		listView = (ListView) view.findViewById(R.id.df_page_list);
		emptyView = view.findViewById(R.id.df_page_empty);
		listView.setAdapter(adapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StaffPageFragment.this.onItemClick(position);
			}
		});
		load();
		return view;
	}

	void load() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return request(UserSession.getToken(), staffInfo.getId());
			}

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) {
					return;
				}
				if (ResponseChecker.isSuccess(result)) {
					items.clear();
					items.addAll(parse(result));
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				} else {
					ToastUtil.show(getActivity(), ResponseChecker.getErrorMessage(getActivity(), result));
				}
				emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		load();
	}
}

package com.df.ui.group;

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
import com.df.bg.net.group.GroupRequest;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.contact.ListRow;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a group's space (the group of the argument "groupid"): the group's items of one kind
 * ({id, title, text, time, faceUrl}, newest first), loaded when the page is made and again when
 * the space passes the page a result. A tapped item opens in its own screen (detailClass, extra
 * "id"), where there is one.
 */
abstract class GroupSpaceFragment extends Fragment implements ActivityResultHandler {

	int groupId;
	String groupName;
	final List items = new ArrayList();
	ListView listView;
	View emptyView;

	/** The kind of item: chat, bbs, qa, doc or image. */
	abstract String kind();

	/** The screen that shows one item; null when the items open nowhere. */
	Class detailClass() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_staff_page, container, false);
		groupId = getArguments().getInt("groupid");
		groupName = getArguments().getString("groupName");
		listView = (ListView) view.findViewById(R.id.df_page_list);
		emptyView = view.findViewById(R.id.df_page_empty);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject item = (JSONObject) items.get(position);
				return ListRow.bind(getActivity(), convertView, item.has("faceUrl") ? item.optString("faceUrl") : null,
						item.optString("title"), item.optString("text"), item.optString("time"));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (detailClass() != null) {
					Intent intent = new Intent(getActivity(), detailClass());
					intent.putExtra("id", ((JSONObject) items.get(position)).optInt("id"));
					getActivity().startActivityForResult(intent, 100);
				}
			}
		});
		load();
		return view;
	}

	void load() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return GroupRequest.getSpace(UserSession.getToken(), groupId, kind());
			}

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) {
					return;
				}
				if (ResponseChecker.isSuccess(result)) {
					items.clear();
					try {
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							items.add(array.getJSONObject(i));
						}
					} catch (Exception e) {
						// no items
					}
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

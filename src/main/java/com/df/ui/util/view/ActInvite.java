package com.df.ui.util.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.df.bg.net.HttpClientHelper;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.BaseActivity;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites people to a question (extra classname 1, id in questionid), a task (2, questionid) or a
 * group (3, groupid): the chosen members go to the server as ",id,id,". On success the screen
 * closes with result 12.
 */
public class ActInvite extends BaseActivity {

	private Context context;
	private int className;
	private int targetId;
	private List<MemberInfo> members;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_staff_pick);
		context = this;
		className = getIntent().getIntExtra("classname", 0);
		targetId = getIntent().getIntExtra(className == 3 ? "groupid" : "questionid", 0);
		((TextView) findViewById(R.id.df_title)).setText(R.string.df_invite_title);
		findViewById(R.id.df_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		members = DataSupport.findAll(MemberInfo.class);
		List<String> names = new ArrayList<String>();
		for (MemberInfo member : members) {
			names.add(member.getFullName());
		}
		listView = (ListView) findViewById(R.id.df_staff_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.df_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String staffIds = ",";
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < members.size(); i++) {
					if (checked.get(i)) {
						staffIds += members.get(i).getMemberId() + ",";
					}
				}
				if (staffIds.length() == 1) {
					ToastUtil.show(context, R.string.df_invite_none);
				} else {
					new InviteTask().execute(staffIds);
				}
			}
		});
	}

	private class InviteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... staffIds) {
			return HttpClientHelper.post(UserSession.getToken(), HttpClientHelper.HOST + "/bg/invite/add",
					HttpClientHelper.params("classname", className, "id", targetId, "staffIds", staffIds[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			if (ResponseChecker.isSuccess(result)) {
				ToastUtil.show(context, R.string.df_invite_done);
				setResult(12);
				finish();
			} else {
				ToastUtil.show(context, ResponseChecker.getErrorMessage(context, result));
			}
		}
	}
}

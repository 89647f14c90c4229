package com.df.ui.util.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.util.widget.BaseActivity;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one person from the address book (the members the program keeps). Result code 20 with
 * the extras toid (the member's id), tosName (the name) and tos_type "2" (a person).
 */
public class HeadAdrBookListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_staff_pick);
		((TextView) findViewById(R.id.df_title)).setText(R.string.df_pick_staff);
		findViewById(R.id.df_invite).setVisibility(View.GONE);
		findViewById(R.id.df_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final List<MemberInfo> members = DataSupport.findAll(MemberInfo.class);
		List<String> names = new ArrayList<String>();
		for (MemberInfo member : members) {
			names.add(member.getFullName());
		}
		ListView list = (ListView) findViewById(R.id.df_staff_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("toid", members.get(position).getMemberId());
				bundle.putString("tosName", members.get(position).getFullName());
				bundle.putString("tos_type", "2");
				setResult(20, new Intent().putExtras(bundle));
				finish();
			}
		});
	}
}

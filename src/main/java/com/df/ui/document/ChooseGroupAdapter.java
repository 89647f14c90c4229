package com.df.ui.document;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.GroupInfo;

import java.util.List;

/**
 * My groups with a box each (a GroupInfo holds the name in intro, the summary in creator): a ticked
 * group is in ChooseMulGroupActivity.groupMap (by id).
 */
class ChooseGroupAdapter extends BaseAdapter {

	private final ChooseMulGroupActivity activity;
	private final Context context;
	private List groups;

	ChooseGroupAdapter(ChooseMulGroupActivity activity, Context context, List groups) {
		this.activity = activity;
		this.context = context;
		this.groups = groups;
	}

	void setData(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView name = new TextView(context);
			name.setTextSize(16);
			texts.addView(name);
			TextView intro = new TextView(context);
			intro.setTextSize(12);
			intro.setSingleLine(true);
			texts.addView(intro);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			CheckBox box = new CheckBox(context);
			row.addView(box);
		}
		final GroupInfo group = (GroupInfo) groups.get(position);
		LinearLayout texts = (LinearLayout) row.getChildAt(0);
		((TextView) texts.getChildAt(0)).setText(group.getIntro());
		((TextView) texts.getChildAt(1)).setText(group.getCreator());
		CheckBox box = (CheckBox) row.getChildAt(1);
		box.setOnCheckedChangeListener(null);
		box.setChecked(activity.groupMap.containsKey(group.getId()));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					activity.groupMap.put(group.getId(), group);
				} else {
					activity.groupMap.remove(group.getId());
				}
			}
		});
		return row;
	}
}

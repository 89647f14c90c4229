package com.df.ui.check;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.df.bg.util.InputValidator;
import com.df.bg.view.model.OvertimesInfo;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of the 调休 leave being edited: one per overtime, its start to end and the days it gives
 * this leave, and a field with the days the leave takes of it. What is typed goes to the form's
 * entryMap under the row's index ("" unless it is a number, so the form skips it).
 */
class ModItemAdapter extends BaseListAdapter {

	private final ActChkLeaveMod screen;

	ModItemAdapter(Context context, List items, ActChkLeaveMod screen) {
		super(context, items);
		this.screen = screen;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.check_lieu_item, parent, false);
		OvertimesInfo overtime = (OvertimesInfo) items.get(position);
		((TextView) row.findViewById(R.id.check_lieu_time)).setText(overtime.getEndTime() + " ~ " + overtime.getReason());
		((TextView) row.findViewById(R.id.check_lieu_left)).setText("剩余" + overtime.getLeftDays() + "天");
		EditText days = (EditText) row.findViewById(R.id.check_lieu_days);
		Object used = screen.entryMap.get(position);
		days.setText(used == null ? "" : (String) used);
		days.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				screen.entryMap.put(position, InputValidator.isNumeric(text) ? text : "");
			}
		});
		return row;
	}
}

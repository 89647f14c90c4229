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
 * Rows of the new 调休 leave: one per overtime, its start to end and the days it still gives, and
 * a field for the days to take of it. What is typed goes to the form's dayMap under the row's
 * index ("" unless it is a number, so the form skips it).
 */
class AddItemAdapter extends BaseListAdapter {

	private final ActChkLeaveAdd screen;

	AddItemAdapter(Context context, List items, ActChkLeaveAdd screen) {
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
		days.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				screen.dayMap.put(position, InputValidator.isNumeric(text) ? text : "");
			}
		});
		return row;
	}
}

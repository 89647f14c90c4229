package com.df.ui.check;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.PositionInfo;

/**
 * A position tapped in the picker goes back to the sign-in screen (result 20 with its id and
 * name).
 */
class PositionItemClickListener implements AdapterView.OnItemClickListener {

	private final ActPositionSelect select;

	PositionItemClickListener(ActPositionSelect select) {
		this.select = select;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int row = position - select.listView.getHeaderViewsCount();
		if (row < 0 || row >= select.positions.size()) {
			return;
		}
		PositionInfo info = (PositionInfo) select.positions.get(row);
		Intent data = new Intent();
		data.putExtra("id", info.getId());
		data.putExtra("name", info.getName());
		select.setResult(20, data);
		select.finish();
	}
}

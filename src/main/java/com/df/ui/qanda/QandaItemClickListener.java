package com.df.ui.qanda;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.QandaAllInfo;

/**
 * A question opens its page; the page's result 11 takes the row off, 12 reloads the list.
 */
class QandaItemClickListener implements AdapterView.OnItemClickListener {

	private final ActQandaList activity;

	QandaItemClickListener(ActQandaList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof QandaAllInfo)) {
			return;
		}
		Intent intent = new Intent(activity, ActQandaDetail.class);
		intent.putExtra("id", ((QandaAllInfo) item).getQandaId());
		intent.putExtra("rowindex", activity.items.indexOf(item));
		activity.startActivityForResult(intent, 0);
	}
}

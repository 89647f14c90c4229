package com.df.ui.trends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.TrendInfo;

/** A message opens its page; the page's result 11 takes the row off, 12 and 13 reload. */
class ItemClickHandlerTwo implements AdapterView.OnItemClickListener {

	private final TrendListActivity activity;

	ItemClickHandlerTwo(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof TrendInfo)) {
			return;
		}
		Intent intent = new Intent(activity, ActMsgDetail.class);
		intent.putExtra("infoid", ((TrendInfo) item).getId());
		intent.putExtra("rowindex", activity.dataList.indexOf(item));
		activity.startActivityForResult(intent, 0);
	}
}

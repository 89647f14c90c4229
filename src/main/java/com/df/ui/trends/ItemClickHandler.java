package com.df.ui.trends;

import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedList;

/**
 * The picked list kind: its stored messages show, then the newer ones load.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {

	private final TrendListActivity activity;

	ItemClickHandler(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.dataFlag = position;
		activity.titleView.setText((String) activity.typeList.get(position));
		activity.dataList = new LinkedList();
		activity.adapter.setItems(activity.dataList);
		activity.listType = 0;
		activity.executor.submit(new Runnable() {
			@Override
			public void run() {
				final LinkedList stored = TrendListActivity.queryFirstPage(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.dataList = stored;
						activity.adapter.setItems(stored);
						activity.executor.submit(new Runnable() {
							@Override
							public void run() {
								new LoadTask(activity).run();
							}
						});
					}
				});
			}
		});
	}
}

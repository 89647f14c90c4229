package com.df.ui.trends;

import android.view.View;

import com.df.ui.util.widget.CustomWidget;

/** Offers the list kinds (近期动态, 发给我的, ...) under the title. */
class TitleClickListener implements View.OnClickListener {

	private final TrendListActivity activity;

	TitleClickListener(TrendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.customWidget = new CustomWidget(activity, activity.typeList, activity.itemClickListener);
		activity.customWidget.show(v);
	}
}

package com.df.ui.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * The voters of a forum topic, one row per adapter item, laid out in full inside the
 * topic's scrolling page (no list scrolling of its own); each bind replaces the rows.
 */
public class TopicVotingResultListView extends LinearLayout {

	public TopicVotingResultListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TopicVotingResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final void bindAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			addView(row);
		}
	}
}

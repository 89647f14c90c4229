/*
 * LinearLayout that shows every row of a QandaReplyAdapter as its own child view, with no view
 * recycling.
 */
package com.df.ui.qanda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class QandaReplyForListView extends LinearLayout {
	private QandaReplyAdapter adapter;
	private android.view.View.OnClickListener itemClickListener = null;

	public QandaReplyForListView(Context context) {
		super(context);
	}

	public QandaReplyForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces all children. Each row comes from getView with no convert view and no parent, is
	 * given itemClickListener and is added at its own position; an empty adapter leaves the layout
	 * with no children.
	 */
	public final void setAdapter(QandaReplyAdapter adapter) {
		this.adapter = adapter;
		int size = this.adapter.getCount();
		this.removeAllViewsInLayout();
		for (int i = 0; i < size; i++) {
			View view = this.adapter.getView(i, null, null);
			view.setOnClickListener(itemClickListener);
			this.addView(view, i);
		}

	}

}

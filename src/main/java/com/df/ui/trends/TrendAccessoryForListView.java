/*
 * Lays out one child view per adapter item, all built up front rather than recycled like a list
 * row. setAdapter clears the layout and asks the adapter for every item's view.
 */
package com.df.ui.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TrendAccessoryForListView extends LinearLayout {
	private AccessoryAdapter adapter;
	private View.OnClickListener clickListener = null;

	public TrendAccessoryForListView(Context context) {
		super(context);
	}

	public TrendAccessoryForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 用适配器的全部项重新填充本布局
	 * @param adapter
	 * 
	 */
	public final void setAdapter(AccessoryAdapter adapter) {
		this.adapter = adapter;
		int count = this.adapter.getCount();
		this.adapter.notifyDataSetChanged();
		removeAllViewsInLayout();
		
		for (int i = 0; i < count; i++) {
			// A null convertView and null parent make the adapter build a fresh view for each
			// position.
			View v = this.adapter.getView(i, null, null);
			// Every child gets the same shared listener, which stays null unless it is set before
			// this call.
			v.setOnClickListener(clickListener);
			addView(v, i);
		}
	}

}

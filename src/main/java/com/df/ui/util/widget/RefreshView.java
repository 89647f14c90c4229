package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.df.ui.util.load.CustomListView;

/**
 * The pull-to-refresh list (CustomListView) under the name the group list declares it.
 */
public class RefreshView extends CustomListView {

	public RefreshView(Context context) {
		super(context);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

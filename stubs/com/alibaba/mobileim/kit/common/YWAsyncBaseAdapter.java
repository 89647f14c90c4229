// Stand-in for the OpenIM SDK kit's YWAsyncBaseAdapter: a list adapter whose rows load pictures after a refresh.
package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

public abstract class YWAsyncBaseAdapter extends BaseAdapter {

	/** Loads what the visible rows still miss (heads and the like). */
	public abstract void loadAsyncTask();

	public void notifyDataSetChangedWithAsyncLoad() {
		notifyDataSetChanged();
		loadAsyncTask();
	}
}

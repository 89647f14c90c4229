/*
 * A LinearLayout that builds one child per item of a ModItemAdapter, so the items sit inside the
 * enclosing layout instead of a scrolling ListView. setAdapter clears the current children, then
 * asks the adapter for each position once and adds the views in order.
 */
package com.df.ui.check;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 根据内部适配器动态添加布局的LinearLayout  
 * 使用此类代替ListView实现在同一布局内
 */
public class ChkLeftOtModForListView extends LinearLayout {

	/** Item条目单击事件 */
	private View.OnClickListener itemClickListener = null;
	private ModItemAdapter adapter;

	public ChkLeftOtModForListView(Context context) {
		super(context);
	}

	public ChkLeftOtModForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 绑定布局
	 */
	public final void setAdapter(ModItemAdapter adapter) {
		this.adapter = adapter;
		// 获得子Item条目的数量
		int count = this.adapter.getCount();
		removeAllViewsInLayout();
		// 循环绑定每个子Item
		for (int i = 0;i < count;i++) {
			// A null convertView and parent mean each item gets a fresh view, with no recycling.
			View view = this.adapter.getView(i, null, null);
			view.setOnClickListener(itemClickListener);
			addView(view, i);
		}
	}
}

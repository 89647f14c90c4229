/*
 * A LinearLayout that holds one child per AccessoryAdapter item instead of a scrolling list. Each
 * setAdapter call replaces every child by building all the rows at once.
 */
package com.df.ui.workflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.df.ui.trends.AccessoryAdapter;

public class WorkAccessoryForListView extends LinearLayout{
    public WorkAccessoryForListView(Context context) {
        super(context);
    }
    
    /**
     * Kept only as a reference. Children are not rebuilt when the adapter's data changes later.
     */
    private AccessoryAdapter adapter;
    private View.OnClickListener clickListener= null;
    public final void setAdapter(AccessoryAdapter adapter) {
        this.adapter = adapter;
        // The count is read once, so items added during this call are not shown.
        int count = adapter.getCount();
        adapter.notifyDataSetChanged();
        //清空所有组件
        this.removeAllViewsInLayout();
        for(int i =0;i<count;i++){
            // Each row is built with no recycled view and a null parent. It gets clickListener,
            // which is null here, so rows have no click handler.
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(clickListener);
            //将子组件加入
            addView(v, i);
        }
        
    }
    public WorkAccessoryForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}

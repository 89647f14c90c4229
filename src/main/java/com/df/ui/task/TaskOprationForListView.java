/*
 * Lays out every item of a TaskOperationAdapter as a direct child view of this LinearLayout, with
 * no scrolling or view recycling.
 */
package com.df.ui.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TaskOprationForListView extends LinearLayout {
    private TaskOperationAdapter adapter;
    private OnClickListener     itemClickListener = null;

    public TaskOprationForListView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskOprationForListView (Context context) {
        super(context);
    }

    /**
     * Builds all rows at once. notifyDataSetChanged is called before the old children are removed,
     * and getView receives no view to reuse and no parent.
     */
    public final void setAdapter (TaskOperationAdapter adapter) {
        this.adapter = adapter;
        int validItemCount = this.adapter.getCount();
        this.adapter.notifyDataSetChanged();
        removeAllViewsInLayout();
        for (int i=0; i<validItemCount; i++) {
            View v = this.adapter.getView(i, null, null);
            v.setOnClickListener(itemClickListener);
            addView(v, i);
         }
    }
}

/*
 * Renders every item of a TaskReplyAdapter as a direct child of this LinearLayout, creating a
 * fresh view per item with no recycling.
 */
package com.df.ui.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TaskReplyForListView extends LinearLayout {
    private TaskReplyAdapter adapter;
    private OnClickListener     itemClickListener = null;

    public TaskReplyForListView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskReplyForListView (Context context) {
        super(context);
    }

    /**
     * Removes all earlier children first, so the children match the new adapter's count. An empty
     * adapter leaves the layout empty.
     */
    public final void setAdapter (TaskReplyAdapter adapter) {
        this.adapter = adapter;
        int validItemCount = this.adapter.getCount();
        removeAllViewsInLayout();
        for (int i=0; i<validItemCount; i++) {
            View v = this.adapter.getView(i, null, null);
            v.setOnClickListener(itemClickListener);
            addView(v, i);
         }
    }
}

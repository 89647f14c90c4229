/*
 * A LinearLayout that shows every row of a CommentAdapter as a plain child view, with no scrolling
 * and no view recycling.
 */
package com.df.ui.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MsgCommentForListView extends LinearLayout {
    private CommentAdapter adapter;
    private OnClickListener itemClickListener = null;

    public MsgCommentForListView(Context context) {
        super(context);
    }

    public MsgCommentForListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Rebuilds all children on each call: it removes the old ones, asks the adapter for a fresh
     * view at each position with no convertView and no parent, and adds them in order, so the cost
     * grows with the item count. Every row gets itemClickListener, which stays null in this class.
     */
    public final void bindAdapter(CommentAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getCount();
        this.removeAllViewsInLayout();

        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(itemClickListener);
            addView(v, i);
        }
    }
}

/*
 * A LinearLayout that lays out every row of a ReplyAdapter as a direct child, with no scrolling
 * and no recycling.
 */
package com.df.ui.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MsgReplyForListView extends LinearLayout {
    private ReplyAdapter adapter;
    private OnClickListener itemClickListener = null;

    public MsgReplyForListView(Context context) {
        super(context);
    }

    public MsgReplyForListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Each call discards the current children and builds one new view per adapter position, in
     * adapter order, with no convertView or parent. The listener attached to every row is
     * itemClickListener, which stays null in this class.
     */
    public final void bindAdapter(ReplyAdapter adapter) {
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

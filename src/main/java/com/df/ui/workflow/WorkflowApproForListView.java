/*
 * A LinearLayout that shows every row of an AdapWorkflowApproval as a fixed child instead of a
 * scrolling list. Each setAdapter call replaces all children.
 */
package com.df.ui.workflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WorkflowApproForListView extends LinearLayout{
    public WorkflowApproForListView(Context context) {
        super(context);
    }
    
    private AdapWorkflowApproval adapter;
    private View.OnClickListener clickListener= null;
    /**
     * Unlike the accessory variants, this one does not call notifyDataSetChanged, and it reads the
     * count directly from the list.
     */
    public final void setAdapter(AdapWorkflowApproval adapter) {
        this.adapter = adapter;
        int count = adapter.getCount();
        //清空所有组件
        this.removeAllViewsInLayout();
        for(int i =0;i<count;i++){
            // Each row comes from a fresh inflate, since no convertView is passed in. This also
            // means the remark view starts from the layout's default visibility.
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(clickListener);
            //将子组件加入
            addView(v, i);
        }
        
    }
    public WorkflowApproForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}

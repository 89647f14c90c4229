package com.df.ui.util.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calretor.office.R;

/**
 * The scrolling strip of column tabs above a pager. setParam gives it the screen width and the
 * strip's layouts; while it scrolls, the screen's edge shades (shade_left, shade_right) show on
 * the sides where more tabs lie out of view.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int screenWidth;
	private LinearLayout content;
	private LinearLayout more;
	private RelativeLayout column;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int screenWidth, LinearLayout content, LinearLayout more, RelativeLayout column) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.content = content;
		this.more = more;
		this.column = column;
	}

	public void setParams(Activity activity, int screenWidth, LinearLayout content, LinearLayout more, RelativeLayout column) {
		setParam(activity, screenWidth, content, more, column);
	}

	public void setup(Activity activity, int screenWidth, LinearLayout content, LinearLayout more, RelativeLayout column) {
		setParam(activity, screenWidth, content, more, column);
	}

	public void initColumns(Activity activity, int screenWidth, LinearLayout content, LinearLayout more, RelativeLayout column) {
		setParam(activity, screenWidth, content, more, column);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (activity == null || activity.isFinishing() || content == null) {
			return;
		}
		View left = activity.findViewById(R.id.shade_left);
		View right = activity.findViewById(R.id.shade_right);
		if (left == null || right == null) {
			return;
		}
		int visible = screenWidth - (more == null ? 0 : more.getWidth()) - (column == null ? 0 : column.getLeft());
		boolean moreLeft = content.getWidth() > visible && l > 0;
		boolean moreRight = content.getWidth() > visible && l + visible < content.getWidth();
		left.setVisibility(moreLeft ? View.VISIBLE : View.GONE);
		right.setVisibility(moreRight ? View.VISIBLE : View.GONE);
	}
}

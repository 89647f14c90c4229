package com.df.ui.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.df.ui.im.PopupMenuItem;

import java.util.List;

/**
 * A drop-down menu: one row a PopupMenuItem. A tap closes the menu and hands the row, whose tag is
 * its item, to the click listener.
 */
public class PopupMenuWindow extends PopupWindow {

	private final Context context;
	private final View.OnClickListener listener;
	private final LinearLayout rows;

	public PopupMenuWindow(Context context, View.OnClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		setContentView(rows);
		setWidth(dp(140));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF393A3F")));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setItems(List items) {
		rows.removeAllViews();
		for (Object o : items) {
			PopupMenuItem item = (PopupMenuItem) o;
			TextView row = new TextView(context);
			row.setText(item.getTitle());
			row.setTag(item);
			row.setTextColor(Color.WHITE);
			row.setTextSize(16);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), 0, dp(16), 0);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onClick(v);
				}
			});
			rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
		}
	}

	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

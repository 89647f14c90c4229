package com.df.ui.report;

import android.widget.TextView;

import com.df.ui.trends.TrendAccessoryForListView;

/**
 * Caches each row's child views so recycled rows skip findViewById.
 */
class MyReportInfoAdapter$ViewHolder {
	TextView typeView; // 类型
	TextView titleView; // 标题
	TextView dateView; // 日期
	TextView statusView;
	TrendAccessoryForListView accessoryView;
}

package com.df.ui.report;

/**
 * 汇报查询: every report I wrote or received (list 3), shown as MyReportListFragment shows mine.
 */
public class ReportSchListFragment extends MyReportListFragment {

	@Override
	int listType() {
		return 3;
	}
}

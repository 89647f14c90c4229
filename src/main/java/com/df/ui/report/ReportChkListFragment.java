package com.df.ui.report;

/**
 * 汇报审核: the reports sent to me that wait for my review (list 2), shown as MyReportListFragment shows mine.
 */
public class ReportChkListFragment extends MyReportListFragment {

	@Override
	int listType() {
		return 2;
	}
}

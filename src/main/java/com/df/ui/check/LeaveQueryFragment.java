package com.df.ui.check;

/**
 * 请假查询: all leave requests (DataIflag 3), listed as LeaveFragment lists mine.
 */
public class LeaveQueryFragment extends LeaveFragment {

	@Override
	int defaultFlag() {
		return 3;
	}
}

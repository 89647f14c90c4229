package com.df.ui.check;

/**
 * 请假审核: the leave requests I am to approve (DataIflag 2), listed as LeaveFragment lists mine.
 */
public class LeaveCheckFragment extends LeaveFragment {

	@Override
	int defaultFlag() {
		return 2;
	}
}

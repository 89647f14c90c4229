package com.df.ui.check;

/**
 * 加班审核: the overtime requests I am to approve (DataIflag 2), listed as OvertimeFragment lists mine.
 */
public class OvertimeCheckFragment extends OvertimeFragment {

	@Override
	int defaultFlag() {
		return 2;
	}
}

package com.df.ui.check;

/**
 * 加班查询: all overtime requests (DataIflag 3), listed as OvertimeFragment lists mine.
 */
public class OvertimeQueryFragment extends OvertimeFragment {

	@Override
	int defaultFlag() {
		return 3;
	}
}

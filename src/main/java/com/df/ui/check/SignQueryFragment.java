package com.df.ui.check;

/**
 * 签到查询: everybody's attendance days (DataIflag 2), listed as SignInFragment lists mine.
 */
public class SignQueryFragment extends SignInFragment {

	@Override
	int defaultFlag() {
		return 2;
	}
}

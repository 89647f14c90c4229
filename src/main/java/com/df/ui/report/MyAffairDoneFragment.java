package com.df.ui.report;

/**
 * 完成事务: my finished affairs (status 2, tab 2), shown as MyAffairTodoFragment shows the ones to do.
 */
public class MyAffairDoneFragment extends MyAffairTodoFragment {

	@Override
	int status() {
		return 2;
	}

	@Override
	int currentPos() {
		return 2;
	}
}

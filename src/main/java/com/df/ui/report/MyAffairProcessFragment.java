package com.df.ui.report;

/**
 * 在办事务: my affairs in progress (status 3, tab 1), shown as MyAffairTodoFragment shows the ones to do.
 */
public class MyAffairProcessFragment extends MyAffairTodoFragment {

	@Override
	int status() {
		return 3;
	}

	@Override
	int currentPos() {
		return 1;
	}
}

package com.df.ui.workflow;

/**
 * 工作审批: the work items waiting for my approval (list 2), shown as FragWorkflowMy shows mine.
 */
public class FragWorkflowCheck extends FragWorkflowMy {

	@Override
	int listType() {
		return 2;
	}
}

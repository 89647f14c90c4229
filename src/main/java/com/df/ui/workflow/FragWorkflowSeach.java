package com.df.ui.workflow;

/**
 * 工作查询: every work item I take part in (started, approved or to approve) (list 3), shown as FragWorkflowMy shows mine.
 */
public class FragWorkflowSeach extends FragWorkflowMy {

	@Override
	int listType() {
		return 3;
	}
}

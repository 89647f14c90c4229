package com.df.ui.check;

/**
 * Rejects a pending overtime (驳回加班); see OvertimeReviewTask.
 */
class RejectOvertimeTask extends OvertimeReviewTask {

	RejectOvertimeTask(ActChkOvertimecheck screen) {
		super(screen, "reject", "驳回成功");
	}
}

package com.df.ui.check;

/**
 * Rejects a pending leave (驳回请假); see LeaveReviewTask.
 */
class RejectLeaveTask extends LeaveReviewTask {

	RejectLeaveTask(ActChkLeavecheck screen) {
		super(screen, "reject", "驳回成功");
	}
}

package com.df.ui.check;

/**
 * Approves a pending leave (请假审核); see LeaveReviewTask.
 */
class ApproveLeaveTask extends LeaveReviewTask {

	ApproveLeaveTask(ActChkLeavecheck screen) {
		super(screen, "approve", "审核成功");
	}
}

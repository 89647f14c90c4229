package com.df.ui.check;

/**
 * Approves a pending overtime (加班审核); see OvertimeReviewTask.
 */
class ApproveOvertimeTask extends OvertimeReviewTask {

	ApproveOvertimeTask(ActChkOvertimecheck screen) {
		super(screen, "approve", "审核成功");
	}
}

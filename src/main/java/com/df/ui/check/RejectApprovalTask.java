package com.df.ui.check;

/**
 * Revokes the approval of a leave (驳回审核); see LeaveReviewTask.
 */
class RejectApprovalTask extends LeaveReviewTask {

	RejectApprovalTask(ActChkLeavecheck screen) {
		super(screen, "revoke", "驳回成功");
	}
}

package com.df.ui.check;

/**
 * Revokes the approval of an overtime (驳回审核); see OvertimeReviewTask.
 */
class RejectApprovedOvertimeTask extends OvertimeReviewTask {

	RejectApprovedOvertimeTask(ActChkOvertimecheck screen) {
		super(screen, "revoke", "驳回成功");
	}
}

package com.df.bg.view.model;

/**
 * One step of a work item's approval trail: who acted, when, what they did (checkState 0 passed,
 * 1 rejected) and their remark.
 */
public class ApprovalRecord {

	String checkName;
	String checkDate;
	int checkState;
	String checkRemark;

	public final String getCheckName() {
		return checkName;
	}

	public final void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public final String getCheckDate() {
		return checkDate;
	}

	public final void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public final int getCheckState() {
		return checkState;
	}

	public final void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public final String getCheckRemark() {
		return checkRemark;
	}

	public final void setCheckRemark(String checkRemark) {
		this.checkRemark = checkRemark;
	}
}

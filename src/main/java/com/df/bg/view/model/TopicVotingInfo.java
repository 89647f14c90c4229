package com.df.bg.view.model;

/**
 * The vote of a vote topic: end time, choice mode (selType 0 single, 1 multiple), status (1 ended)
 * and the least number of choices of a multiple vote.
 */
public class TopicVotingInfo {

	String endTime;
	int selType;
	int status;
	int minSelect;

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final int getSelType() {
		return selType;
	}

	public final void setSelType(int selType) {
		this.selType = selType;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getMinSelect() {
		return minSelect;
	}

	public final void setMinSelect(int minSelect) {
		this.minSelect = minSelect;
	}
}

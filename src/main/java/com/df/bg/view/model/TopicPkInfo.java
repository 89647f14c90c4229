package com.df.bg.view.model;

/**
 * The PK of a PK topic: end time, status (1 ended), both sides' titles and votes.
 */
public class TopicPkInfo {

	String endTime;
	int status;
	String blueTitle;
	String redTitle;
	int blueVotes;
	int redVotes;

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getBlueTitle() {
		return blueTitle;
	}

	public final void setBlueTitle(String blueTitle) {
		this.blueTitle = blueTitle;
	}

	public final String getRedTitle() {
		return redTitle;
	}

	public final void setRedTitle(String redTitle) {
		this.redTitle = redTitle;
	}

	public final int getBlueVotes() {
		return blueVotes;
	}

	public final void setBlueVotes(int blueVotes) {
		this.blueVotes = blueVotes;
	}

	public final int getRedVotes() {
		return redVotes;
	}

	public final void setRedVotes(int redVotes) {
		this.redVotes = redVotes;
	}
}

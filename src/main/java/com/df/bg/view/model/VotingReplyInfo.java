package com.df.bg.view.model;

/**
 * A vote: the chosen option ids (pipe-joined), anonymity and comment; in a topic's voter list also
 * who voted and when.
 */
public class VotingReplyInfo {

	String options;
	int anonymous;
	String comment;
	String staffName;
	String postTime;

	public final String getOptions() {
		return options;
	}

	public final void setOptions(String options) {
		this.options = options;
	}

	public final int getAnonymous() {
		return anonymous;
	}

	public final void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getStaffName() {
		return staffName;
	}

	public final void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public final String getPostTime() {
		return postTime;
	}

	public final void setPostTime(String postTime) {
		this.postTime = postTime;
	}
}

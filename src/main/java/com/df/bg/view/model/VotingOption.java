package com.df.bg.view.model;

/**
 * One option of a vote topic and the votes it has.
 */
public class VotingOption {

	int id;
	String title;
	int voteCount;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getVoteCount() {
		return voteCount;
	}

	public final void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}
}

package com.df.bg.view.model;

/**
 * A topic as the add form sends it. votingType is the topic type (0 normal, 1 vote, 2 PK, 3 score);
 * for a vote votingMust is the choice mode (0 single, 1 multiple) and votingMustCount the least
 * number of choices; scoreMode is the anonymity (0 optional, 1 all anonymous, 2 all open);
 * votingOptions are pipe-joined.
 */
public class TopicInfo {

	int forumId;
	String title;
	String content;
	String endTime;
	int scoreMode;
	int votingType;
	int votingMust;
	int votingMustCount;
	String votingOptions;
	String redSide;
	String blueSide;
	double scoreStart;
	double scoreEnd;
	String staffIds;

	public final int getForumId() {
		return forumId;
	}

	public final void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final int getScoreMode() {
		return scoreMode;
	}

	public final void setScoreMode(int scoreMode) {
		this.scoreMode = scoreMode;
	}

	public final int getVotingType() {
		return votingType;
	}

	public final void setVotingType(int votingType) {
		this.votingType = votingType;
	}

	public final int getVotingMust() {
		return votingMust;
	}

	public final void setVotingMust(int votingMust) {
		this.votingMust = votingMust;
	}

	public final int getVotingMustCount() {
		return votingMustCount;
	}

	public final void setVotingMustCount(int votingMustCount) {
		this.votingMustCount = votingMustCount;
	}

	public final String getVotingOptions() {
		return votingOptions;
	}

	public final void setVotingOptions(String votingOptions) {
		this.votingOptions = votingOptions;
	}

	public final String getRedSide() {
		return redSide;
	}

	public final void setRedSide(String redSide) {
		this.redSide = redSide;
	}

	public final String getBlueSide() {
		return blueSide;
	}

	public final void setBlueSide(String blueSide) {
		this.blueSide = blueSide;
	}

	public final double getScoreStart() {
		return scoreStart;
	}

	public final void setScoreStart(double scoreStart) {
		this.scoreStart = scoreStart;
	}

	public final double getScoreEnd() {
		return scoreEnd;
	}

	public final void setScoreEnd(double scoreEnd) {
		this.scoreEnd = scoreEnd;
	}

	public final String getStaffIds() {
		return staffIds;
	}

	public final void setStaffIds(String staffIds) {
		this.staffIds = staffIds;
	}
}

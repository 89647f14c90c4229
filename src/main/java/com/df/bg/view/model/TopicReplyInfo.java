package com.df.bg.view.model;

/**
 * A side taken in a PK topic (side 0 blue, 1 red) with its words; forumId holds the topic's id, as
 * in BBSTopicInfo. In a topic's PK list it also carries who took the side and when.
 */
public class TopicReplyInfo {

	int forumId;
	int side;
	String content;
	int anonymous;
	String staffName;
	String postTime;

	public final int getForumId() {
		return forumId;
	}

	public final void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public final int getSide() {
		return side;
	}

	public final void setSide(int side) {
		this.side = side;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getAnonymous() {
		return anonymous;
	}

	public final void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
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

package com.df.bg.view.model;

/**
 * A forum board: id, name, intro, icon address, order number (smaller first), topic count and
 * the managers' names.
 */
public class ForumInfo {

	int forumId;
	String forumName;
	String intro;
	String iconUrl;
	int orderNum;
	int topicCount;
	String managers;

	public final int getForumId() {
		return forumId;
	}

	public final void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public final String getForumName() {
		return forumName;
	}

	public final void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getOrderNum() {
		return orderNum;
	}

	public final void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public final int getTopicCount() {
		return topicCount;
	}

	public final void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public final String getManagers() {
		return managers;
	}

	public final void setManagers(String managers) {
		this.managers = managers;
	}
}

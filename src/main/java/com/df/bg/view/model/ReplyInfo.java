package com.df.bg.view.model;

/**
 * A reply: to a forum topic, or an answer to a question, or a reply to a feed message. images is a
 * comma-joined list of image addresses; status is the floor label.
 */
public class ReplyInfo {

	int replyId;
	int topicId;
	String content;
	int staffId;
	String staffName;
	String faceUrl;
	String postTime;
	String status;
	String images;

	public final int getReplyId() {
		return replyId;
	}

	public final void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public final int getTopicId() {
		return topicId;
	}

	public final void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getStaffId() {
		return staffId;
	}

	public final void setStaffId(int staffId) {
		this.staffId = staffId;
	}

	public final String getStaffName() {
		return staffName;
	}

	public final void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public final String getFaceUrl() {
		return faceUrl;
	}

	public final void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public final String getPostTime() {
		return postTime;
	}

	public final void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getImages() {
		return images;
	}

	public final void setImages(String images) {
		this.images = images;
	}
}

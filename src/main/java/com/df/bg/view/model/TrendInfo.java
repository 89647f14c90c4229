package com.df.bg.view.model;

/**
 * A feed message. type 1 a post, 2 a forward (quotedTrend holds the forwarded message as a JSON
 * object), 3 a shared forum topic; title is the verb shown ("说", "转发了", ...). images is a JSON
 * array of image objects, accessories of attachment objects, receivers of staff objects; atUsers
 * the names mentioned, comma-joined. useCount counts the likes. lastUpdateTime orders and pages
 * the lists.
 */
public class TrendInfo {

	int id;
	StaffInfo sender;
	int type;
	String title;
	String content;
	String atUsers;
	String images;
	String accessories;
	String receivers;
	String quotedTrend;
	String source;
	String postTime;
	String lastUpdateTime;
	int replyCount;
	int useCount;
	int forwardCount;
	boolean collected;
	int targetUserId;
	String targetUserName;
	int groupId;
	String groupName;
	int departmentId;
	String departmentName;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final StaffInfo getSender() {
		return sender;
	}

	public final void setSender(StaffInfo sender) {
		this.sender = sender;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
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

	public final String getAtUsers() {
		return atUsers;
	}

	public final void setAtUsers(String atUsers) {
		this.atUsers = atUsers;
	}

	public final String getImages() {
		return images;
	}

	public final void setImages(String images) {
		this.images = images;
	}

	public final String getAccessories() {
		return accessories;
	}

	public final void setAccessories(String accessories) {
		this.accessories = accessories;
	}

	public final String getReceivers() {
		return receivers;
	}

	public final void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public final String getQuotedTrend() {
		return quotedTrend;
	}

	public final void setQuotedTrend(String quotedTrend) {
		this.quotedTrend = quotedTrend;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getPostTime() {
		return postTime;
	}

	public final void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final int getReplyCount() {
		return replyCount;
	}

	public final void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public final int getUseCount() {
		return useCount;
	}

	public final void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public final int getForwardCount() {
		return forwardCount;
	}

	public final void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}

	public final boolean isCollected() {
		return collected;
	}

	public final void setCollected(boolean collected) {
		this.collected = collected;
	}

	public final int getTargetUserId() {
		return targetUserId;
	}

	public final void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	public final String getTargetUserName() {
		return targetUserName;
	}

	public final void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	public final int getGroupId() {
		return groupId;
	}

	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final int getDepartmentId() {
		return departmentId;
	}

	public final void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public final String getDepartmentName() {
		return departmentName;
	}

	public final void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}

package com.calretor.office.bean;

import org.litepal.crud.DataSupport;

/**
 * 推送/拉取的消息 (LitePal表 custommessage). The callers rewrite the key "From" to "FromId" before
 * parsing. A new message is stored unread: its isread column starts as "0" and is set to "1" when
 * the user opens that entity type.
 */
public class CustomMessage extends DataSupport {

	private int FromId;
	private String Title;
	private String Summary;
	private String Link;
	private String DateTimeUtc;
	private String EntityType;
	private String EntityId;
	private int GroupId;
	private int ProjectId;
	private String IsRead = "0";

	public int getFromId() {
		return FromId;
	}

	public void setFromId(int fromId) {
		FromId = fromId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getDateTimeUtc() {
		return DateTimeUtc;
	}

	public void setDateTimeUtc(String dateTimeUtc) {
		DateTimeUtc = dateTimeUtc;
	}

	public String getEntityType() {
		return EntityType;
	}

	public void setEntityType(String entityType) {
		EntityType = entityType;
	}

	public String getEntityId() {
		return EntityId;
	}

	public void setEntityId(String entityId) {
		EntityId = entityId;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	public int getProjectId() {
		return ProjectId;
	}

	public void setProjectId(int projectId) {
		ProjectId = projectId;
	}
}

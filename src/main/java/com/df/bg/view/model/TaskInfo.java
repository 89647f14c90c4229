package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task as the task screens read it (JSON keys = the field names; see the server module
 * DfTaskRoutes for what each holds). type: 0 待接受, 1 进行中, 2 已完成, 3 被取消, 4 延期执行, 5 已确认.
 */
public class TaskInfo implements Parcelable {

	int id;
	/** 0 待接受, 1 进行中, 2 已完成, 3 被取消, 4 延期执行, 5 已确认 */
	int type;
	/** per cent done */
	int progress;
	/** the poster */
	StaffInfo user;
	/** the time it was posted */
	String name;
	/** the task title */
	String endDate;
	/** the deadline */
	String title;
	/** the tag of the last progress report */
	String remark;
	/** the project name */
	String startDate;
	/** the category name */
	String description;
	/** the time it was finished */
	String category;
	/** the finish remark */
	String reason;
	/** the time the finish was confirmed */
	String note;
	/** the confirm remark */
	String url;
	/** the attachments (a JSON array) */
	String createTime;
	/** the content (HTML) */
	String deptName;
	/** the receivers (a JSON array of staff) */
	String updateTime;
	public static final Parcelable.Creator CREATOR = new TaskInfoCreator();

	public TaskInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final StaffInfo getUser() {
		return user;
	}

	public final void setUser(StaffInfo user) {
		this.user = user;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getStartDate() {
		return startDate;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getReason() {
		return reason;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getDeptName() {
		return deptName;
	}

	public final void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/** Order: id, type, progress, user, name, endDate, title, remark, startDate, description, category, reason, note, url, createTime, deptName, updateTime. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(type);
		parcel.writeInt(progress);
		parcel.writeSerializable(user);
		parcel.writeString(name);
		parcel.writeString(endDate);
		parcel.writeString(title);
		parcel.writeString(remark);
		parcel.writeString(startDate);
		parcel.writeString(description);
		parcel.writeString(category);
		parcel.writeString(reason);
		parcel.writeString(note);
		parcel.writeString(url);
		parcel.writeString(createTime);
		parcel.writeString(deptName);
		parcel.writeString(updateTime);
	}
}

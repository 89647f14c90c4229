package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a task's history: a comment, or an operation with its text (JSON keys id, staff,
 * content, createTime).
 */
public class TaskRecordInfo implements Parcelable {

	int id;
	/** who wrote or did it */
	StaffInfo staff;
	String content;
	String createTime;
	public static final Parcelable.Creator CREATOR = new TaskRecordInfoCreator();

	public TaskRecordInfo() {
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

	public final StaffInfo getStaff() {
		return staff;
	}

	public final void setStaff(StaffInfo staff) {
		this.staff = staff;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** Order: id, staff, content, createTime. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(staff);
		parcel.writeString(content);
		parcel.writeString(createTime);
	}
}

package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A schedule. The server sends staff (the owner), typeName, status (0 正常, 1 取消), summary,
 * beginTime, endTime and remind (a RemindSetting as JSON). The add and edit forms carry their input
 * in startDate (start), endDate (end), endTime (summary), title (type name), status (lead-time id)
 * and startTime (the remind setting as JSON).
 */
public class ScheduleInfo implements Parcelable {

	int id;
	/** the owner */
	StaffInfo staff;
	String typeName;
	String title;
	int status;
	String summary;
	String beginTime;
	String endTime;
	String remind;
	String startDate;
	String endDate;
	String startTime;
	public static final Parcelable.Creator CREATOR = new ScheduleInfoCreator();

	public ScheduleInfo() {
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

	public final String getTypeName() {
		return typeName;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getBeginTime() {
		return beginTime;
	}

	public final void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getRemind() {
		return remind;
	}

	public final void setRemind(String remind) {
		this.remind = remind;
	}

	public final String getStartDate() {
		return startDate;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/** Order: id, staff, typeName, title, status, summary, beginTime, endTime, remind, startDate, endDate, startTime. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(staff);
		parcel.writeString(typeName);
		parcel.writeString(title);
		parcel.writeInt(status);
		parcel.writeString(summary);
		parcel.writeString(beginTime);
		parcel.writeString(endTime);
		parcel.writeString(remind);
		parcel.writeString(startDate);
		parcel.writeString(endDate);
		parcel.writeString(startTime);
	}
}

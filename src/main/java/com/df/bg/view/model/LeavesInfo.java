/*
 * Holds one leave request: title, reason, start and end dates, day count, approver, teacher,
 * location, a string status, note, extra and remark, plus count, priority, flag and a StaffInfo in
 * category. writeToParcel writes all 17 fields, in an order unlike the declaration order, which
 * the CREATOR's reader must follow.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeavesInfo implements Parcelable {

	StaffInfo category;
	int id;
	String title;
	String reason;
	String remark;
	String startDate;
	String endDate;
	/**
	 * Stored as set; nothing in this class computes it from startDate and endDate.
	 */
	int days;
	/**
	 * A String here, so it goes through writeString, unlike the int status fields of the other
	 * records in this package.
	 */
	String status;
	String approver;
	String extra;
	String location;
	String teacher;
	int count;
	int priority;
	int flag;
	String note;
	/**
	 * Android finds the reader for this type through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new LeavesInfoCreator();
	public LeavesInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final String getTitle() {
		return title;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final String getApprover() {
		return approver;
	}

	public final int getCount() {
		return count;
	}

	public final int getDays() {
		return days;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final int getId() {
		return id;
	}

	public final String getNote() {
		return note;
	}

	public final String getReason() {
		return reason;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getLocation() {
		return location;
	}

	public final String getStartDate() {
		return startDate;
	}

	public final String getStatus() {
		return status;
	}

	public final String getTeacher() {
		return teacher;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setApprover(String approver) {
		this.approver = approver;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setDays(int days) {
		this.days = days;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Order is id, category, title, startDate, endDate, reason, approver, status, remark, days,
	 * location, teacher, count, note, extra, priority, flag. days is the only int among the middle
	 * strings, so a reader that skips it misaligns everything after it.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(category);
		parcel.writeString(title);
		parcel.writeString(startDate);
		parcel.writeString(endDate);
		parcel.writeString(reason);
		parcel.writeString(approver);
		parcel.writeString(status);
        parcel.writeString(remark);
		parcel.writeInt(days);
        parcel.writeString(location);
		parcel.writeString(teacher);
		parcel.writeInt(count);
		parcel.writeString(note);
        parcel.writeString(extra);
        // priority and flag are the last two ints; both have setters here but no getters.
        parcel.writeInt(priority);
        parcel.writeInt(flag);
	}

}

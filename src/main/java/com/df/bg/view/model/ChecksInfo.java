/*
 * Holds one check record: title, start and end times, location and address, note and remark, a
 * status, a count and a flag, and a StaffInfo in category. All of it goes to a Parcel in the order
 * id, category, title, startTime, endTime, location, status, note, remark, count, address, flag,
 * which the CREATOR's reader must follow. count and flag have setters here but no getters.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChecksInfo implements Parcelable {

	StaffInfo category;
	int id;
	String title;
	String startTime;
	String endTime;
	String location;
	String note;
	int status;
	String remark;
	int count;
	String address;
	int flag;
	/**
	 * Android finds the reader for this type through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new ChecksInfoCreator();
	public ChecksInfo() {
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

	public final String getAddress() {
		return address;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final int getId() {
		return id;
	}

	public final String getNote() {
		return note;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getLocation() {
		return location;
	}

	public final int getStatus() {
		return status;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeInt(id);
		// writeSerializable accepts only a Serializable, so StaffInfo must stay Serializable for
		// this to compile.
		parcel.writeSerializable(category);
		parcel.writeString(title);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(location);
		// status is an int written between strings; a reader that takes a string here misaligns
		// note, remark and everything after them.
		parcel.writeInt(status);
		parcel.writeString(note);
		parcel.writeString(remark);
		parcel.writeInt(count);
		parcel.writeString(address);
		parcel.writeInt(flag);
	}

}

/*
 * Holds one affair record as plain fields with getters and setters, and flattens it into an
 * Android Parcel so it can travel between components, for example as an Intent extra.
 * writeToParcel fixes the order of the values, and the CREATOR's reader has to take them back in
 * that same order and type, because a Parcel keeps no field names.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AffairInfo implements Parcelable
{

    int count;
    String endTime;
    int id;
    String startTime;
    int status;
    String title;
    int type;
    String content;

    /**
     * Android looks up the reader of a Parcelable through a public static field with exactly this
     * name, so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new AffairInfoCreator();

	public AffairInfo() {
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public final int getCount() {
		return count;
	}

	public final String getContent() {
		return content;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final int getStatus() {
		return status;
	}

	public final String getTitle() {
		return title;
	}

	public final int getType() {
		return type;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Order is id, type, title, content, status, count, startTime, endTime. The flags argument is
	 * not consulted.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(type);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeInt(status);
		parcel.writeInt(count);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
	}

}

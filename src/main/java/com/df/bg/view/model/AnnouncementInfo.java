/*
 * Carries one announcement, with a StaffInfo record in category, its text, publisher, publish
 * time, read count, status and top value, and writes it to a Parcel for passing between Android
 * components. Four getters near the end are second names for existing fields (category,
 * publishTime, readCount, status), so each of them always returns the same value as its plain
 * counterpart.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnouncementInfo implements Parcelable {

    String content;
    int id;
    int readCount;
    String publishTime;
    int status;
    int top;
    String publisher;
    /**
     * Typed as StaffInfo although named category; getPostStaff returns this same field.
     */
    StaffInfo category;
    String title;
    String lastUpdateTime;

    public static final Parcelable.Creator CREATOR = new AnnouncementInfoCreator();
	public AnnouncementInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final String getContent() {
		return content;
	}

	public final int getId() {
		return id;
	}

	public final String getPublisher() {
		return publisher;
	}

	public final String getPublishTime() {
		return publishTime;
	}

	public final int getReadCount() {
		return readCount;
	}

	public final int getStatus() {
		return status;
	}

	public final String getTitle() {
		return title;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	/**
	 * Order is id, category, title, publisher, content, readCount, status, publishTime, top, and
	 * the reader must match it value for value. category goes through writeSerializable, which
	 * accepts only a Serializable, so StaffInfo has to stay Serializable for this to compile.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(category);
		parcel.writeString(title);
		parcel.writeString(publisher);
		parcel.writeString(content);
		parcel.writeInt(readCount);
		parcel.writeInt(status);
		parcel.writeString(publishTime);
		parcel.writeInt(top);
	}

	/** When the announcement last changed (yyyy-MM-dd HH:mm:ss): the lists page on it. Not parcelled. */
	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Reads category, so setCategory changes what both getters return.
	 */
	public final StaffInfo getPostStaff() {
		return category;
	}

	/**
	 * Returns publishTime, so it follows setPublishTime.
	 */
	public final String getPostTime() {
		return publishTime;
	}

	/**
	 * Returns readCount; there is no separate click counter field.
	 */
	public final int getClickCount() {
		return readCount;
	}

	/**
	 * Returns status, the same value as getStatus.
	 */
	public final int getCurStatus() {
		return status;
	}

	public final int getTop() {
		return top;
	}
}

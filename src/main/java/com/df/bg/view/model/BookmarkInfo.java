/*
 * Holds one bookmark: a StaffInfo in category, title, url, folder id, tags, note and remark, visit
 * and creation times, and type, position and sort numbers. writeToParcel writes all 14 fields, in
 * an order that differs from the declaration order, and the CREATOR's reader must follow it.
 * getBookmarkId is a second name for id.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookmarkInfo implements Parcelable {

	StaffInfo category;
	String title;
	int id;
	String url;
	String remark;
	int folderId;
	String lastVisitTime;
	String imageUrl;
	int type;
	String createTime;
	String tags;
	String note;
	int position;
	int sort;
    /**
     * Android finds the reader for this type through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new BookmarkInfoCreator();
	public BookmarkInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final int getFolderId() {
		return folderId;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final int getId() {
		return id;
	}

	public final String getLastVisitTime() {
		return lastVisitTime;
	}

	public final String getNote() {
		return note;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getTags() {
		return tags;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}

	public final int getType() {
		return type;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setTags(String tags) {
		this.tags = tags;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * note comes right after url, while remark is near the end. Both are strings, so a reader that
	 * swaps them still runs but exchanges the two texts.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		// writeSerializable accepts only a Serializable, so StaffInfo must stay Serializable for
		// this to compile.
		parcel.writeSerializable(category);
		parcel.writeString(title);
		parcel.writeString(url);
		parcel.writeString(note);
		parcel.writeInt(folderId);
		parcel.writeString(imageUrl);
		parcel.writeString(createTime);
		parcel.writeInt(type);
		parcel.writeString(lastVisitTime);
		parcel.writeString(tags);
		parcel.writeString(remark);
		// position and sort close the parcel as two ints, so the reader takes them last and in
		// this order.
		parcel.writeInt(position);
		parcel.writeInt(sort);
	}

	/**
	 * Returns id, the same value as getId; setId changes both.
	 */
	public final int getBookmarkId() {
		return id;
	}
}

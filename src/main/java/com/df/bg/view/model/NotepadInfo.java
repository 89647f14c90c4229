/*
 * Holds one note: a StaffInfo in category, title, content, status, creation and update times, sort
 * and color, and the sharing choice with the staff ids it is shared with. writeToParcel starts
 * with sort rather than id and places id and the two share fields after color, so the CREATOR's
 * reader must follow that order.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotepadInfo implements Parcelable {

	StaffInfo category;
	/**
	 * The only private field, so other classes reach it only through getId and setId.
	 */
	private int id;
	int sort;
	String title;
	String content;
	int status;
	String createTime;
	String updateTime;
	/**
	 * Has a setter but no getter here; it is written right after updateTime.
	 */
	int color;
	/** 0 shared with the chosen staff, 1 not shared (as the edit screen sets it) */
	int shareType;
	/** the staff the note is shared with, ids joined by commas */
	String shareStaffIds;
    /**
     * Android finds the reader for this type through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new NotepadInfoCreator();
	public NotepadInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final int getId() {
		return id;
	}

	public final int getShareType() {
		return shareType;
	}

	public final void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public final String getShareStaffIds() {
		return shareStaffIds;
	}

	public final void setShareStaffIds(String shareStaffIds) {
		this.shareStaffIds = shareStaffIds;
	}

	public final String getTitle() {
		return title;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final String getContent() {
		return content;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final int getSort() {
		return sort;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final int getStatus() {
		return status;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public void writeToParcel(Parcel parcel, int i) {
		// The first int is sort, not id; counting from here, id is the ninth value written.
		parcel.writeInt(sort);
		parcel.writeSerializable(category);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeInt(status);
		parcel.writeString(createTime);
		parcel.writeString(updateTime);
		parcel.writeInt(color);
		// id and the share fields follow, so an edited note keeps them.
		parcel.writeInt(id);
		parcel.writeInt(shareType);
		// Written as one string, so a note shared with several staff still takes a single
		// readString.
		parcel.writeString(shareStaffIds);
	}

}

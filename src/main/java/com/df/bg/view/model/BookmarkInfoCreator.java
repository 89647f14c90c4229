package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BookmarkInfo back in the order BookmarkInfo.writeToParcel wrote it.
 */
final class BookmarkInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		BookmarkInfo info = new BookmarkInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.title = parcel.readString();
		info.url = parcel.readString();
		info.note = parcel.readString();
		info.folderId = parcel.readInt();
		info.imageUrl = parcel.readString();
		info.createTime = parcel.readString();
		info.type = parcel.readInt();
		info.lastVisitTime = parcel.readString();
		info.tags = parcel.readString();
		info.remark = parcel.readString();
		info.position = parcel.readInt();
		info.sort = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new BookmarkInfo[size];
	}
}

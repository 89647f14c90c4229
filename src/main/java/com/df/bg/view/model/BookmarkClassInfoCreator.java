package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BookmarkClassInfo back in the order BookmarkClassInfo.writeToParcel wrote it.
 */
final class BookmarkClassInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		BookmarkClassInfo info = new BookmarkClassInfo();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		info.count = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new BookmarkClassInfo[size];
	}
}

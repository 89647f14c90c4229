package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GroupInfo back in the order GroupInfo.writeToParcel wrote it.
 */
final class GroupInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		GroupInfo info = new GroupInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.name = parcel.readString();
		info.intro = parcel.readString();
		info.creator = parcel.readString();
		info.memberCount = parcel.readInt();
		info.logo = parcel.readString();
		info.notice = parcel.readString();
		info.tags = parcel.readString();
		info.type = parcel.readInt();
		info.level = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new GroupInfo[size];
	}
}

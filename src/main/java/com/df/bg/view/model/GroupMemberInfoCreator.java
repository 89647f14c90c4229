package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GroupMemberInfo back in the order GroupMemberInfo.writeToParcel wrote it.
 */
final class GroupMemberInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		GroupMemberInfo info = new GroupMemberInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.status = parcel.readInt();
		info.level = parcel.readInt();
		info.name = parcel.readString();
		info.role = parcel.readInt();
		info.score = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new GroupMemberInfo[size];
	}
}

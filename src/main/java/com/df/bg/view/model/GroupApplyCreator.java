package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GroupApply back in the order GroupApply.writeToParcel wrote it.
 */
final class GroupApplyCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		GroupApply info = new GroupApply();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.count = parcel.readInt();
		info.name = parcel.readString();
		info.description = parcel.readString();
		info.size = parcel.readInt();
		info.flag = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new GroupApply[size];
	}
}

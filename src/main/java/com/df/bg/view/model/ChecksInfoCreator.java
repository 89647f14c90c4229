package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ChecksInfo back in the order ChecksInfo.writeToParcel wrote it.
 */
final class ChecksInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		ChecksInfo info = new ChecksInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.title = parcel.readString();
		info.startTime = parcel.readString();
		info.endTime = parcel.readString();
		info.location = parcel.readString();
		info.status = parcel.readInt();
		info.note = parcel.readString();
		info.remark = parcel.readString();
		info.count = parcel.readInt();
		info.address = parcel.readString();
		info.flag = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new ChecksInfo[size];
	}
}

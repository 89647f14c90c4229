package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TaskRecordInfo back in the order TaskRecordInfo.writeToParcel wrote it.
 */
final class TaskRecordInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		TaskRecordInfo info = new TaskRecordInfo();
		info.id = parcel.readInt();
		info.staff = (StaffInfo) parcel.readSerializable();
		info.content = parcel.readString();
		info.createTime = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new TaskRecordInfo[size];
	}
}

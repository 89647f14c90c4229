package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TaskInfo back in the order TaskInfo.writeToParcel wrote it.
 */
final class TaskInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		TaskInfo info = new TaskInfo();
		info.id = parcel.readInt();
		info.type = parcel.readInt();
		info.progress = parcel.readInt();
		info.user = (StaffInfo) parcel.readSerializable();
		info.name = parcel.readString();
		info.endDate = parcel.readString();
		info.title = parcel.readString();
		info.remark = parcel.readString();
		info.startDate = parcel.readString();
		info.description = parcel.readString();
		info.category = parcel.readString();
		info.reason = parcel.readString();
		info.note = parcel.readString();
		info.url = parcel.readString();
		info.createTime = parcel.readString();
		info.deptName = parcel.readString();
		info.updateTime = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new TaskInfo[size];
	}
}

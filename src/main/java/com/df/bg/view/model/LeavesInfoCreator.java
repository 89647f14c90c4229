package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a LeavesInfo back in the order LeavesInfo.writeToParcel wrote it.
 */
final class LeavesInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		LeavesInfo info = new LeavesInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.title = parcel.readString();
		info.startDate = parcel.readString();
		info.endDate = parcel.readString();
		info.reason = parcel.readString();
		info.approver = parcel.readString();
		info.status = parcel.readString();
		info.remark = parcel.readString();
		info.days = parcel.readInt();
		info.location = parcel.readString();
		info.teacher = parcel.readString();
		info.count = parcel.readInt();
		info.note = parcel.readString();
		info.extra = parcel.readString();
		info.priority = parcel.readInt();
		info.flag = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new LeavesInfo[size];
	}
}

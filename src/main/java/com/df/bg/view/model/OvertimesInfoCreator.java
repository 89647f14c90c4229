package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an OvertimesInfo back in the order OvertimesInfo.writeToParcel wrote it.
 */
final class OvertimesInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		OvertimesInfo info = new OvertimesInfo();
		info.id = parcel.readInt();
		info.user = (StaffInfo) parcel.readSerializable();
		info.hours = parcel.readInt();
		info.date = parcel.readString();
		info.startTime = parcel.readString();
		info.endTime = parcel.readString();
		info.reason = parcel.readString();
		info.approver = parcel.readString();
		info.createTime = parcel.readString();
		info.remark = parcel.readString();
		info.updateTime = parcel.readString();
		info.state = parcel.readInt();
		info.chkStaffId = parcel.readInt();
		info.leftDays = parcel.readString();
		info.usedDays = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new OvertimesInfo[size];
	}
}

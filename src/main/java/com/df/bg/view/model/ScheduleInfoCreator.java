package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ScheduleInfo back in the order ScheduleInfo.writeToParcel wrote it.
 */
final class ScheduleInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		ScheduleInfo info = new ScheduleInfo();
		info.id = parcel.readInt();
		info.staff = (StaffInfo) parcel.readSerializable();
		info.typeName = parcel.readString();
		info.title = parcel.readString();
		info.status = parcel.readInt();
		info.summary = parcel.readString();
		info.beginTime = parcel.readString();
		info.endTime = parcel.readString();
		info.remind = parcel.readString();
		info.startDate = parcel.readString();
		info.endDate = parcel.readString();
		info.startTime = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new ScheduleInfo[size];
	}
}

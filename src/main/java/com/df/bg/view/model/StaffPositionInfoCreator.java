package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a StaffPositionInfo back in the order StaffPositionInfo.writeToParcel wrote it.
 */
final class StaffPositionInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		StaffPositionInfo info = new StaffPositionInfo();
		info.positionId = parcel.readInt();
		info.staffId = parcel.readInt();
		info.staffName = parcel.readString();
		info.faceUrl = parcel.readString();
		info.address = parcel.readString();
		info.coordinate = parcel.readString();
		info.postTime = parcel.readString();
		info.remark = parcel.readString();
		info.pictureUrl = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new StaffPositionInfo[size];
	}
}

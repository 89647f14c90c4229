package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a CheckDetailInfo back in the order CheckDetailInfo.writeToParcel wrote it.
 */
final class CheckDetailInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		CheckDetailInfo info = new CheckDetailInfo();
		info.inCheckType = parcel.readString();
		info.inIp = parcel.readString();
		info.inPosition = parcel.readString();
		info.inAddress = parcel.readString();
		info.inFacePic = parcel.readString();
		info.outCheckType = parcel.readString();
		info.outIp = parcel.readString();
		info.outPosition = parcel.readString();
		info.outAddress = parcel.readString();
		info.outFacePic = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new CheckDetailInfo[size];
	}
}

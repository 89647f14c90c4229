package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an AccessoryInfo back in the order AccessoryInfo.writeToParcel wrote it.
 */
final class AccessoryInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		AccessoryInfo info = new AccessoryInfo();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		info.url = parcel.readString();
		info.size = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new AccessoryInfo[size];
	}
}

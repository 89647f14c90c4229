package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PositionInfo back in the order PositionInfo.writeToParcel wrote it.
 */
final class PositionInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		PositionInfo info = new PositionInfo();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		info.address = parcel.readString();
		info.coordinate = parcel.readString();
		info.errorScope = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new PositionInfo[size];
	}
}

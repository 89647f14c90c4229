package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a AffairInfo back in the order AffairInfo.writeToParcel wrote it.
 */
final class AffairInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		AffairInfo info = new AffairInfo();
		info.id = parcel.readInt();
		info.type = parcel.readInt();
		info.title = parcel.readString();
		info.content = parcel.readString();
		info.status = parcel.readInt();
		info.count = parcel.readInt();
		info.startTime = parcel.readString();
		info.endTime = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new AffairInfo[size];
	}
}

package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a AheadMinItem back in the order AheadMinItem.writeToParcel wrote it.
 */
final class AheadMinItemCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		AheadMinItem info = new AheadMinItem();
		info.id = parcel.readInt();
		info.minutes = parcel.readInt();
		info.name = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new AheadMinItem[size];
	}
}

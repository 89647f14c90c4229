package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a RemindSetting back in the order RemindSetting.writeToParcel wrote it.
 */
final class RemindSettingCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		RemindSetting info = new RemindSetting();
		info.remindType = parcel.readInt();
		info.aheadMinutes = parcel.readInt();
		info.phoneNumber = parcel.readString();
		info.email = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new RemindSetting[size];
	}
}

package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a AnnouncementInfo back in the order AnnouncementInfo.writeToParcel wrote it.
 */
final class AnnouncementInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		AnnouncementInfo info = new AnnouncementInfo();
		info.id = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.title = parcel.readString();
		info.publisher = parcel.readString();
		info.content = parcel.readString();
		info.readCount = parcel.readInt();
		info.status = parcel.readInt();
		info.publishTime = parcel.readString();
		info.top = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new AnnouncementInfo[size];
	}
}

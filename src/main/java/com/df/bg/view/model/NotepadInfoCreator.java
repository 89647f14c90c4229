package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a NotepadInfo back in the order NotepadInfo.writeToParcel wrote it.
 */
final class NotepadInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		NotepadInfo info = new NotepadInfo();
		info.sort = parcel.readInt();
		info.category = (StaffInfo) parcel.readSerializable();
		info.title = parcel.readString();
		info.content = parcel.readString();
		info.status = parcel.readInt();
		info.createTime = parcel.readString();
		info.updateTime = parcel.readString();
		info.color = parcel.readInt();
		info.setId(parcel.readInt());
		info.shareType = parcel.readInt();
		info.shareStaffIds = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new NotepadInfo[size];
	}
}

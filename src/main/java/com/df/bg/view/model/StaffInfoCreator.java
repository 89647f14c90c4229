package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a StaffInfo back in the order StaffInfo.writeToParcel wrote it.
 */
final class StaffInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		StaffInfo info = new StaffInfo();
		info.id = parcel.readInt();
		info.trendCount = parcel.readInt();
		info.scheduleCount = parcel.readInt();
		info.focusCount = parcel.readInt();
		info.followerCount = parcel.readInt();
		info.totalScore = parcel.readInt();
		info.usedScore = parcel.readInt();
		info.name = parcel.readString();
		info.faceUrl = parcel.readString();
		info.sex = parcel.readString();
		info.birthday = parcel.readString();
		info.nativePlace = parcel.readString();
		info.cardId = parcel.readString();
		info.school = parcel.readString();
		info.degree = parcel.readString();
		info.tel = parcel.readString();
		info.qq = parcel.readString();
		info.officeTel = parcel.readString();
		info.address = parcel.readString();
		info.email = parcel.readString();
		info.intro = parcel.readString();
		info.remark = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new StaffInfo[size];
	}
}

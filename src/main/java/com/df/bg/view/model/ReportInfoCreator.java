package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ReportInfo back in the order ReportInfo.writeToParcel wrote it.
 */
final class ReportInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		ReportInfo info = new ReportInfo();
		info.id = parcel.readInt();
		info.title = parcel.readString();
		info.state = parcel.readInt();
		info.content = parcel.readString();
		info.createTime = parcel.readString();
		info.amount = parcel.readInt();
		info.code = parcel.readString();
		info.department = parcel.readString();
		info.score = parcel.readDouble();
		info.attachment = parcel.readString();
		info.level = parcel.readInt();
		info.updateTime = parcel.readString();
		info.remark = parcel.readString();
		info.user = (StaffInfo) parcel.readSerializable();
		return info;
	}

	public Object[] newArray(int size) {
		return new ReportInfo[size];
	}
}

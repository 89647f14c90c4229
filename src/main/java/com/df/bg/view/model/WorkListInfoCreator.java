package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a WorkListInfo back in the order WorkListInfo.writeToParcel wrote it.
 */
final class WorkListInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		WorkListInfo info = new WorkListInfo();
		info.id = parcel.readInt();
		info.workflowId = parcel.readInt();
		info.name = parcel.readString();
		info.title = parcel.readString();
		info.content = parcel.readString();
		info.state = parcel.readInt();
		info.status = parcel.readInt();
		info.type = parcel.readInt();
		info.level = parcel.readInt();
		info.count = parcel.readInt();
		info.sortIndex = parcel.readInt();
		info.code = parcel.readString();
		info.startTime = parcel.readString();
		info.endTime = parcel.readString();
		info.createTime = parcel.readString();
		info.department = parcel.readString();
		info.attachment = parcel.readString();
		info.owner = parcel.readString();
		info.remark = parcel.readString();
		info.user = (StaffInfo) parcel.readSerializable();
		return info;
	}

	public Object[] newArray(int size) {
		return new WorkListInfo[size];
	}
}

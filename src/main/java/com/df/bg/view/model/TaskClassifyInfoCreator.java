package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TaskClassifyInfo back in the order TaskClassifyInfo.writeToParcel wrote it.
 */
final class TaskClassifyInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		TaskClassifyInfo info = new TaskClassifyInfo();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		info.projectId = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new TaskClassifyInfo[size];
	}
}

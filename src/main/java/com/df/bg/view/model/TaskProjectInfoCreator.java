package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TaskProjectInfo back in the order TaskProjectInfo.writeToParcel wrote it.
 */
final class TaskProjectInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		TaskProjectInfo info = new TaskProjectInfo();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new TaskProjectInfo[size];
	}
}

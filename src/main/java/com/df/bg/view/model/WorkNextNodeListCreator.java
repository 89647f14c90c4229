package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a WorkNextNodeList back in the order WorkNextNodeList.writeToParcel wrote it.
 */
final class WorkNextNodeListCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		WorkNextNodeList node = new WorkNextNodeList();
		node.id = parcel.readInt();
		node.name = parcel.readString();
		node.passType = parcel.readInt();
		node.approveMode = parcel.readInt();
		node.staffs = parcel.readString();
		return node;
	}

	public Object[] newArray(int size) {
		return new WorkNextNodeList[size];
	}
}

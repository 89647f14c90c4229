package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TemplateInfo back in the order TemplateInfo.writeToParcel wrote it.
 */
final class TemplateInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		TemplateInfo info = new TemplateInfo();
		info.name = parcel.readString();
		info.title = parcel.readString();
		info.content = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new TemplateInfo[size];
	}
}

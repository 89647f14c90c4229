package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BBSTopicScoreInfo back in the order BBSTopicScoreInfo.writeToParcel wrote it.
 */
final class BBSTopicScoreInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		BBSTopicScoreInfo info = new BBSTopicScoreInfo();
		info.id = parcel.readInt();
		info.scoreValue = parcel.readDouble();
		info.name = parcel.readString();
		info.averageScore = parcel.readDouble();
		info.weight = parcel.readDouble();
		info.rank = parcel.readInt();
		info.score = parcel.readDouble();
		info.endTime = parcel.readString();
		info.status = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new BBSTopicScoreInfo[size];
	}
}

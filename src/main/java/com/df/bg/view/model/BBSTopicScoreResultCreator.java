package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BBSTopicScoreResult back in the order BBSTopicScoreResult.writeToParcel wrote it.
 */
final class BBSTopicScoreResultCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		BBSTopicScoreResult info = new BBSTopicScoreResult();
		info.id = parcel.readInt();
		info.name = parcel.readString();
		info.score = parcel.readDouble();
		info.comment = parcel.readString();
		info.grade = parcel.readString();
		info.rank = parcel.readInt();
		return info;
	}

	public Object[] newArray(int size) {
		return new BBSTopicScoreResult[size];
	}
}

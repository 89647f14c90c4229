package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a QandaAllInfo back in the order QandaAllInfo.writeToParcel wrote it.
 */
final class QandaAllInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		QandaAllInfo info = new QandaAllInfo();
		info.qandaId = parcel.readInt();
		info.user = (StaffInfo) parcel.readSerializable();
		info.question = parcel.readString();
		info.createTime = parcel.readString();
		info.answer = parcel.readString();
		info.status = parcel.readInt();
		info.replies = parcel.readInt();
		info.views = parcel.readInt();
		info.updateTime = parcel.readString();
		info.title = parcel.readString();
		info.rank = parcel.readInt();
		info.lastUpdateTime = parcel.readString();
		info.classId = parcel.readInt();
		info.groupId = parcel.readInt();
		info.curStatus = parcel.readInt();
		info.replyList = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new QandaAllInfo[size];
	}
}

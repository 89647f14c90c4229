package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BBSTopicInfo back in the order BBSTopicInfo.writeToParcel wrote it.
 */
final class BBSTopicInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		BBSTopicInfo info = new BBSTopicInfo();
		info.topicId = parcel.readInt();
		info.forumId = parcel.readInt();
		info.author = (StaffInfo) parcel.readSerializable();
		info.isEssence = parcel.readInt();
		info.title = parcel.readString();
		info.status = parcel.readInt();
		info.summary = parcel.readString();
		info.createTime = parcel.readString();
		info.updateTime = parcel.readString();
		info.hits = parcel.readInt();
		info.lastReplier = parcel.readString();
		info.lastReplyTime = parcel.readString();
		info.imageUrl = parcel.readString();
		info.isLocked = parcel.readInt();
		info.score = parcel.readInt();
		info.sort = parcel.readInt();
		info.tag = parcel.readString();
		info.attachment = parcel.readString();
		info.sourceName = parcel.readString();
		info.pictureA = parcel.readString();
		info.pictureB = parcel.readString();
		info.pictureC = parcel.readString();
		info.link = parcel.readString();
		info.extra = parcel.readString();
		info.rating = parcel.readDouble();
		info.replyCount = parcel.readInt();
		info.likeCount = parcel.readInt();
		info.favoriteCount = parcel.readInt();
		info.shareUrl = parcel.readString();
		info.arrayTime = parcel.readString();
		return info;
	}

	public Object[] newArray(int size) {
		return new BBSTopicInfo[size];
	}
}

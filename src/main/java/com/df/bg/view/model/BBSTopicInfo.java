/*
 * Holds one forum topic: an author as a StaffInfo, title and summary, counters for hits, replies,
 * likes and favourites, essence and lock flags kept as ints, up to three picture strings, a double
 * rating, and the time lists are ordered by. writeToParcel puts 30 of the 31 instance fields into
 * a Parcel in a fixed order that the CREATOR's reader must mirror. level is the one value left out
 * of that order.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BBSTopicInfo implements Parcelable {
	int topicId;
	int forumId;
	StaffInfo author;
	/**
	 * Kept as an int rather than a boolean, like isLocked, so both go through writeInt.
	 */
	int isEssence;
	String title;
	int status;
	String summary;
	String createTime;
	String updateTime;
	int hits;
	String lastReplyTime;
	String lastReplier;
	String imageUrl;
	int isLocked;
	int sort;
	int score;
	String tag;
	String attachment;
	String sourceName;
	String pictureA;
	String pictureB;
	String pictureC;
	String extra;
	/**
	 * The only double in the class; it goes through writeDouble, so a reader taking an int here
	 * would shift every value after it.
	 */
	double rating;
	String link;
	int replyCount;
	int likeCount;
	int favoriteCount;
	String shareUrl;
	/** The time the lists are ordered and paged by ("yyyy-MM-dd HH:mm:ss"). */
	String arrayTime;

	/**
	 * Android finds the reader for this type through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new BBSTopicInfoCreator();
	/**
	 * Private, unlike the other fields, and not written by writeToParcel, so it is not among the
	 * parcelled values.
	 */
	private int level;
	public BBSTopicInfo() {
		
	}

	public final StaffInfo getAuthor() {
		return author;
	}

	public final String getAttachment() {
		return attachment;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final int getForumId() {
		return forumId;
	}

	public final int getHits() {
		return hits;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final int getLevel() {
		return level;
	}

	public final String getLink() {
		return link;
	}

	public final String getExtra() {
		return extra;
	}

	
	public final String getShareUrl() {
		return shareUrl;
	}

	public final String getLastReplier() {
		return lastReplier;
	}

	public final String getLastReplyTime() {
		return lastReplyTime;
	}


	public final int getLikeCount() {
		return likeCount;
	}

	public final int getFavoriteCount() {
		return favoriteCount;
	}

	public final int getIsEssence() {
		return isEssence;
	}

	public final int getIsLocked() {
		return isLocked;
	}

	public final String getPictureA() {
		return pictureA;
	}

	public final String getPictureB() {
		return pictureB;
	}

	public final String getPictureC() {
		return pictureC;
	}

	public final double getRating() {
		return rating;
	}

	
	public final int getReplyCount() {
		return replyCount;
	}

	public final int getScore() {
		return score;
	}

	public final int getSort() {
		return sort;
	}

	public final int getStatus() {
		return status;
	}

	public final String getSourceName() {
		return sourceName;
	}

	public final String getSummary() {
		return summary;
	}

	public final String getTag() {
		return tag;
	}

	public final int getTopicId() {
		return topicId;
	}

	public final String getArrayTime() {
		return arrayTime;
	}

	public final void setArrayTime(String arrayTime) {
		this.arrayTime = arrayTime;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public final void setAuthor(StaffInfo author) {
		this.author = author;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public final void setHits(int hits) {
		this.hits = hits;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}

	public final void setIsLocked(int isLocked) {
		this.isLocked = isLocked;
	}

	public final void setLastReplier(String lastReplier) {
		this.lastReplier = lastReplier;
	}

	public final void setLastReplyTime(String lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public final void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	
	public final void setPictureA(String pictureA) {
		this.pictureA = pictureA;
	}

	public final void setPictureB(String pictureB) {
		this.pictureB = pictureB;
	}

	public final void setPictureC(String pictureC) {
		this.pictureC = pictureC;
	}

	public final void setRating(double rating) {
		this.rating = rating;
	}

	public final void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The writes do not follow declaration order: lastReplier comes before lastReplyTime, score
	 * before sort, and link and extra come after the three pictures. The reader must use this
	 * order, not the field list. Swapping two reads of the same type still runs but exchanges the
	 * values; for example, lastReplier and lastReplyTime swapped would show the reply time as the
	 * replier's name. A mismatched type, such as rating's double, misaligns everything after it.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(topicId);
		parcel.writeInt(forumId);
		// writeSerializable accepts only a Serializable, so StaffInfo must stay Serializable for
		// this line to compile.
		parcel.writeSerializable(author);
        parcel.writeInt(isEssence);
		parcel.writeString(title);
        parcel.writeInt(status);
		parcel.writeString(summary);
		parcel.writeString(createTime);
        parcel.writeString(updateTime);
        parcel.writeInt(hits);
		parcel.writeString(lastReplier);
        parcel.writeString(lastReplyTime);
        parcel.writeString(imageUrl);
        parcel.writeInt(isLocked);
        parcel.writeInt(score);
        parcel.writeInt(sort);
		parcel.writeString(tag);
		parcel.writeString(attachment);
        parcel.writeString(sourceName);
        parcel.writeString(pictureA);
        parcel.writeString(pictureB);
        parcel.writeString(pictureC);
        parcel.writeString(link);
        parcel.writeString(extra);        
        // rating is written between the extra string and the replyCount int; the reader needs
        // readDouble at exactly this point.
        parcel.writeDouble(rating);
        parcel.writeInt(replyCount);
        parcel.writeInt(likeCount);
        parcel.writeInt(favoriteCount);
        parcel.writeString(shareUrl);
        // arrayTime is the last value, so a value appended after it must also be read last.
        parcel.writeString(arrayTime);
	}

}

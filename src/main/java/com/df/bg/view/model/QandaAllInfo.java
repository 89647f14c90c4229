package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question as the Q&A screens read it: question holds the class name, createTime the title,
 * answer the time it was asked, status the reward points, replies the times it was viewed, views
 * the number of answers, updateTime the content (HTML), title the supplement, rank 1 for a common
 * question, curStatus 0 open / 1 solved / 2 closed, replyList the answers (a JSON array of reply
 * objects). lastUpdateTime orders and pages the lists.
 */
public class QandaAllInfo implements Parcelable {

	int qandaId;
	StaffInfo user;
	String question;
	String createTime;
	String answer;
	int status;
	int replies;
	int views;
	String updateTime;
	String title;
	int rank;
	String lastUpdateTime;
	int classId;
	int groupId;
	int curStatus;
	String replyList;

	public static final Parcelable.Creator CREATOR = new QandaAllInfoCreator();

	public int describeContents() {
		return 0;
	}

	/** Order: the fields as declared; user as a Serializable. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(qandaId);
		parcel.writeSerializable(user);
		parcel.writeString(question);
		parcel.writeString(createTime);
		parcel.writeString(answer);
		parcel.writeInt(status);
		parcel.writeInt(replies);
		parcel.writeInt(views);
		parcel.writeString(updateTime);
		parcel.writeString(title);
		parcel.writeInt(rank);
		parcel.writeString(lastUpdateTime);
		parcel.writeInt(classId);
		parcel.writeInt(groupId);
		parcel.writeInt(curStatus);
		parcel.writeString(replyList);
	}

	public final int getQandaId() {
		return qandaId;
	}

	public final void setQandaId(int qandaId) {
		this.qandaId = qandaId;
	}

	public final StaffInfo getUser() {
		return user;
	}

	public final void setUser(StaffInfo user) {
		this.user = user;
	}

	public final String getQuestion() {
		return question;
	}

	public final void setQuestion(String question) {
		this.question = question;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getReplies() {
		return replies;
	}

	public final void setReplies(int replies) {
		this.replies = replies;
	}

	public final int getViews() {
		return views;
	}

	public final void setViews(int views) {
		this.views = views;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final int getClassId() {
		return classId;
	}

	public final void setClassId(int classId) {
		this.classId = classId;
	}

	public final int getGroupId() {
		return groupId;
	}

	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public final int getCurStatus() {
		return curStatus;
	}

	public final void setCurStatus(int curStatus) {
		this.curStatus = curStatus;
	}

	public final String getReplyList() {
		return replyList;
	}

	public final void setReplyList(String replyList) {
		this.replyList = replyList;
	}
}

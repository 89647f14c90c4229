package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work report, or a report type in the type lists (title = the type's name, state = its id).
 * For a report: content is its title, title and state its type, createTime the body (html),
 * amount the recipient's id (the checker), user the writer, updateTime the time it was handed in,
 * level its state (0 waiting for review, 1 reviewed, 2 cancelled), remark its attachments (JSON),
 * and the review: code the checker's name, department the review time, score, attachment the
 * checker's remark. The list screens read some of these under the second names below.
 */
public class ReportInfo implements Parcelable {

	int id;
	String title;
	int state;
	String content;
	String createTime;
	int amount;
	String code;
	String department;
	double score;
	String attachment;
	int level;
	String updateTime;
	String remark;
	StaffInfo user;

	public static final Parcelable.Creator CREATOR = new ReportInfoCreator();

	public ReportInfo() {
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order: id, title, state, content, createTime, amount, code, department, score, attachment,
	 * level, updateTime, remark, user; ReportInfoCreator reads them back in the same order.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(title);
		parcel.writeInt(state);
		parcel.writeString(content);
		parcel.writeString(createTime);
		parcel.writeInt(amount);
		parcel.writeString(code);
		parcel.writeString(department);
		parcel.writeDouble(score);
		parcel.writeString(attachment);
		parcel.writeInt(level);
		parcel.writeString(updateTime);
		parcel.writeString(remark);
		parcel.writeSerializable(user);
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final int getAmount() {
		return amount;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getDepartment() {
		return department;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final double getScore() {
		return score;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final String getAttachment() {
		return attachment;
	}

	public final void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final StaffInfo getUser() {
		return user;
	}

	public final void setUser(StaffInfo user) {
		this.user = user;
	}

	/** The type's name (title). */
	public final String getType() {
		return title;
	}

	/** The writer (user). */
	public final StaffInfo getSender() {
		return user;
	}

	/** The time it was handed in (updateTime). */
	public final String getSubmitTime() {
		return updateTime;
	}

	/** The state (level). */
	public final int getStatus() {
		return level;
	}

	/** The attachments (remark). */
	public final String getAttachments() {
		return remark;
	}
}

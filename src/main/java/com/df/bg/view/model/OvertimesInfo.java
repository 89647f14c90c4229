package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable overtime request, its fields as the overtime screens read them: user the applicant,
 * hours the state (0 待审核, 1 已批准, 2 被取消, 3 被驳回), date the request date (yyyy-MM-dd...),
 * startTime the days, endTime the start and reason the end (yyyy-MM-dd HH:mm), approver the
 * content, createTime the approver's name, remark the review time, updateTime the review remark,
 * state and chkStaffId the approver's id. For time off in lieu, leftDays is what the overtime still
 * gives and usedDays what the leave being edited takes of it. user is written as a Serializable,
 * so StaffInfo must stay Serializable.
 */
public class OvertimesInfo implements Parcelable {

	StaffInfo user;
	int id;
	int hours;
	String date;
	String startTime;
	String endTime;
	String reason;
	String approver;
	String createTime;
	String remark;
	String updateTime;
	int state;
	int chkStaffId;
	String leftDays;
	String usedDays;
	public static final Parcelable.Creator CREATOR = new OvertimesInfoCreator();

	public OvertimesInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final StaffInfo getUser() {
		return user;
	}

	public final void setUser(StaffInfo user) {
		this.user = user;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getHours() {
		return hours;
	}

	public final void setHours(int hours) {
		this.hours = hours;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getReason() {
		return reason;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final String getApprover() {
		return approver;
	}

	public final void setApprover(String approver) {
		this.approver = approver;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getChkStaffId() {
		return chkStaffId;
	}

	public final void setChkStaffId(int chkStaffId) {
		this.chkStaffId = chkStaffId;
	}

	public final String getLeftDays() {
		return leftDays;
	}

	public final void setLeftDays(String leftDays) {
		this.leftDays = leftDays;
	}

	public final String getUsedDays() {
		return usedDays;
	}

	public final void setUsedDays(String usedDays) {
		this.usedDays = usedDays;
	}

	/**
	 * Order: id, user, hours, date, startTime, endTime, reason, approver, createTime, remark,
	 * updateTime, state, chkStaffId, leftDays, usedDays.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(user);
		parcel.writeInt(hours);
		parcel.writeString(date);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(reason);
		parcel.writeString(approver);
		parcel.writeString(createTime);
		parcel.writeString(remark);
		parcel.writeString(updateTime);
		parcel.writeInt(state);
		parcel.writeInt(chkStaffId);
		parcel.writeString(leftDays);
		parcel.writeString(usedDays);
	}
}
